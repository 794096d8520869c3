/*
 * Builds a RichTextStyle around a pixel position: 2 dp either side, plus a 20 dp gap, all
 * converted to pixels for these display metrics.
 */
package com.allenex.syrefen.ui.animation

import android.util.DisplayMetrics
import android.util.TypedValue
import com.allenex.syrefen.services.richtext.RichTextService

/**
 * Creates a rich text style.
 */
fun DisplayMetrics.createRichTextStyle(position: Int): RichTextService.RichTextStyle {

    val shift = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this).toInt()
    val keywordsGap = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this).toInt()

    // At density 3, position 100 gives 94, 100, 106 and a gap of 60.
    return RichTextService.RichTextStyle(position - shift, position, position + shift, keywordsGap)
}
