package com.allenex.syrefen.web.js

import android.webkit.JavascriptInterface
import com.allenex.syrefen.services.web.PresentationStyle

/**
 * Provides [JavascriptInterface] method of the presentation environment.
 *
 * @param style Presentation style provider
 */
internal class JsEnvironment(
    private val style: () -> PresentationStyle
) : JsComponent {

    /**
     * The page reads getEnvironment() as the PresentationStyle ordinal, so reordering that enum
     * changes the numbers the page sees.
     */
    override val name = "JsEnvironment"

    @JavascriptInterface
    fun getEnvironment() = style().ordinal
}
