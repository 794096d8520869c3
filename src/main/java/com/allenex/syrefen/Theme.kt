/*
 * Adding a value after DARK leaves the stored ordinals 0 and 1 meaning the same.
 */
package com.allenex.syrefen

/** The colour scheme an event's screens use; stored by ordinal, so the order stays. */
enum class Theme {
    LIGHT,
    DARK
}
