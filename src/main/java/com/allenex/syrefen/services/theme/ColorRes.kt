/*
 * Exposes colour resource ids to the theme code; @JvmField lets Java read them as fields without
 * getters.
 */
package com.allenex.syrefen.services.theme

import ru.dumpkazan.R

/** Colours of the theme transformers. */
internal object ColorRes {
    /**
     * These hold resource ids, not colour values, so resolve them through a context before use.
     */
    @JvmField val blue_grey = R.color.blue_grey
    @JvmField val blue_grey_30 = R.color.blue_grey_30
    @JvmField val blue_grey_50 = R.color.blue_grey_50
    @JvmField val blue_grey_90 = R.color.blue_grey_90
    @JvmField val dark = R.color.dark
    @JvmField val dark_10 = R.color.dark_10
    @JvmField val dark_50 = R.color.dark_50
    @JvmField val sunflower_yellow = R.color.sunflower_yellow
    @JvmField val white = R.color.white
    @JvmField val white_30 = R.color.white_30
    @JvmField val white_40 = R.color.white_40
    @JvmField val white_90 = R.color.white_90
}
