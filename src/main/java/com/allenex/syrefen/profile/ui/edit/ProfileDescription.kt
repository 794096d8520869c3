/*
 * A spannable builder whose equality and hash come only from the plain text of the value it was
 * built from, so spans are ignored and later edits to the builder don't change either.
 */
package com.allenex.syrefen.profile.ui.edit

import android.text.SpannableStringBuilder

class ProfileDescription(
    private val value: CharSequence
) : SpannableStringBuilder(value.toString()) {

    override fun get(index: Int) = super.get(index)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileDescription

        if (value.toString() != other.value.toString()) return false

        return true
    }

    override val length: Int get() = super.length
    override fun hashCode(): Int = value.toString().hashCode()
}
