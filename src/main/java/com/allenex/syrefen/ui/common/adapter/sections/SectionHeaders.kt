package com.allenex.syrefen.ui.common.adapter.sections

/**
 * The sections of a list: ranges of adapter positions under one header.
 */
interface SectionHeaders {
    /** The range of the section that holds [position], or null outside every section. */
    fun findSection(position: Int): IntRange?
}
