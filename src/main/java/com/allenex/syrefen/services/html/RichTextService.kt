package com.allenex.syrefen.services.richtext

import io.reactivex.Single

interface RichTextService {

    /**
     * Converts an HTML string into a span sequence.
     * @param html    HTML to convert.
     * @param style   Styles to apply.
     * @return        Converted spannable string.
     */
    fun render(html: String?, style: RichTextStyle): Single<CharSequence>

    fun toRichText(html: String?, style: RichTextStyle): Single<CharSequence> = render(html, style)

    fun fromHtml(html: String?, style: RichTextStyle): Single<CharSequence> = render(html, style)

    /**
     * All four values are pixel counts, written into the generated style sheet as px.
     */
    data class RichTextStyle(
        val textSizeSmall: Int,
        val textSizeNormal: Int,
        val textSizeLarge: Int,
        val listContentInset: Int
    ) {
        // The printed name is Style, not RichTextStyle.
        override fun toString() =
            "Style(textSizeSmall=$textSizeSmall, textSizeNormal=$textSizeNormal, textSizeLarge=$textSizeLarge, listContentInset=$listContentInset)"
    }

}
