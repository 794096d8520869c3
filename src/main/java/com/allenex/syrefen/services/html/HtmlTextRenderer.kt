/*
 * Converts HTML text into a styled CharSequence and delivers it through a Single. Null or empty
 * input gives an empty string at once. Any other input first gets a generated style sheet, plus a
 * UTF-8 meta tag and a body wrapper where they are missing, and is then passed to the cleaner. The
 * cleaner is given a LinkTagHandler for "a" tags, which attaches a LinkSpan to each anchor that
 * has an href. A LinkSpan opens its url through BrowserUtils when clicked.
 */
package com.allenex.syrefen.services.html

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.style.URLSpan
import android.view.View
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.services.richtext.RichTextService.RichTextStyle
import io.reactivex.Single
import k.a.a.c
import k.a.a.e
import k.a.a.g_2
import org.htmlcleaner.TagNode
import java.util.Locale

class HtmlTextRenderer(context: Context) : RichTextService {

    private class LinkSpan(private val url: String) : URLSpan(url) {

        override fun onClick(view: View) {
            BrowserUtils.openUrl(view.context, url)
        }

        /**
         * Only the url goes into the parcel, so the CREATOR below must read exactly one string
         * back.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LinkSpan> = LinkSpanCreator()
        }

        class LinkSpanCreator : Parcelable.Creator<LinkSpan> {
            /**
             * A parcel holding a null string here throws at the !! instead of producing a span.
             */
            override fun createFromParcel(source: Parcel): LinkSpan? = LinkSpan(source.readString()!!)

            override fun newArray(size: Int): Array<LinkSpan?> = arrayOfNulls(size)
        }

    }

    private class LinkTagHandler : g_2() {

        override fun a(node: TagNode, builder: SpannableStringBuilder, start: Int, end: Int, spanStack: e) {
            // Anchors without an href attribute get no span; the start and end offsets pass
            // through unchanged.
            node.getAttributeByName("href")?.let { spanStack.a(LinkSpan(it), start, end) }
        }

    }

    private val cleaner = c(context).apply {
        a("a", LinkTagHandler())
    }

    override fun render(html: String?, style: RichTextStyle): Single<CharSequence> = when {
        html.isNullOrEmpty() -> Single.just("")
        else -> Single.just(html)
                .map { wrapDocument(it, style) }
                .map { cleaner.a(it) }
    }

    private fun wrapDocument(content: String, style: RichTextStyle): String {
        // Lowercasing with Locale.US makes the tag checks case-insensitive whatever the device
        // locale is.
        val lcContent = content.toLowerCase(Locale.US)

        // Only the exact tags match, so a body written as <body class="x"> is not detected and
        // gets wrapped again.
        val hasBody = ("<body>" in lcContent) && ("</body>" in lcContent)
        val hasMeta = "meta charset" in lcContent

        // The content is returned untouched only when both checks pass; otherwise the style sheet
        // is always prepended. For example, "<p>Hi</p>" becomes the style sheet, then the meta
        // tag, then "<body><p>Hi</p></body>".
        return if (hasMeta && hasBody) content else {
            StringBuilder()
                .append(buildStyleSheet(style))
                .append(if (hasMeta) "" else "<meta charset=\"UTF-8\">")
                .append(if (hasBody) content else "<body>$content</body>")
                .toString()
        }
    }

    /**
     * Each RichTextStyle value is written as pixels, so textSizeNormal = 14 gives "font-size:
     * 14px". trimMargin strips everything up to each "|" and drops the blank first and last lines.
     */
    private fun buildStyleSheet(style: RichTextStyle) =
            """
              |<style>
              |  * { margin: 0px; font-size: ${style.textSizeNormal}px; }
              |  ol, ul { margin-left: ${style.listContentInset}px; }
              |  .textlarge, .textlarge * { font-size: ${style.textSizeLarge}px; }
              |  .textsmall, .textsmall * { font-size: ${style.textSizeSmall}px; }
              |  .textheader, .textheader * { font-weight: bold; }
              |</style>
              """.trimMargin()
}
