package com.allenex.syrefen.ui.attributes

/**
 * Exposes a read-only flag telling whether the implementer is selected.
 */
interface Selectable {
    val isSelected: Boolean
}
