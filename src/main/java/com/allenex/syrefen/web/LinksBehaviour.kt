/*
 * Decides how a link tapped in a web view is handled, returning true when the link is consumed so
 * the view does not load it itself. The base handleLink covers the mailto, tel and intent schemes
 * for every variant. Each singleton subclass first defers to it and then applies its own rule to
 * the remaining links. Both singletons are parcelable by writing a single marker int, and their
 * creators return the same object instance when reading it back.
 */
package com.allenex.syrefen.web

import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.webkit.WebView
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.log.Logger2
import java.net.URISyntaxException

sealed class LinksBehaviour : Parcelable {

    /**
     * Returns false only for schemes other than mailto, tel and intent; those three always return
     * true, even when no app can take the resulting intent.
     */
    open fun handleLink(webView: WebView, link: Uri): Boolean {

        val context = webView.context
        var intent: Intent

        when {

            link.scheme.equals("mailto", true) -> {

                val address = link.schemeSpecificPart
                intent = BrowserUtils.createEmailIntent(address)

                if (BrowserUtils.canHandle(context, intent)) {

                    context.startActivity(intent)
                }

                return true
            }

            link.scheme.equals("tel", true) -> {

                val phone = link.schemeSpecificPart
                intent = BrowserUtils.createDialIntent(phone)

                if (BrowserUtils.canHandle(context, intent)) {

                    context.startActivity(intent)
                }

                return true
            }

            // The intent URI is parsed, restricted to browsable targets and stripped of any
            // explicit component and selector, so only implicit resolution can pick the handler.
            link.scheme.equals("intent", true) -> {

                intent = Intent()

                try {

                    intent = Intent.parseUri(link.toString(), Intent.URI_INTENT_SCHEME)
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    intent.component = null
                    intent.selector = null

                    when {

                        // Tries in order: an installed activity for the intent, then an http or
                        // https browser_fallback_url extra loaded in the same view, then the
                        // target package through a package intent.
                        intent.resolveActivity(context.packageManager) != null -> {

                            context.startActivity(intent)
                            return true
                        }

                        // A missing extra yields a URI with no scheme, so this case is skipped.
                        Uri.parse(intent.getStringExtra("browser_fallback_url") ?: "").scheme.let { it.equals("http", true) || it.equals("https", true) } -> {

                            webView.loadUrl(intent.getStringExtra("browser_fallback_url"))
                            return true
                        }

                        intent.`package` != null -> {

                            intent = BrowserUtils.createPackageIntent(intent.`package`!!)

                            if (BrowserUtils.canHandle(context, intent)) {

                                context.startActivity(intent)
                            }

                            return true
                        }
                    }

                    return true
                } catch (e: URISyntaxException) {

                    // A malformed intent URI is logged and still reported as handled, so the view
                    // never navigates to it.
                    Logger2.warn("WebViewClient", "Cannot start activity with intent: $intent")
                    return true
                }

            }
        }

        return false
    }

    object BrowserLinksBehaviour : LinksBehaviour() {

        /**
         * Opens every link the base class leaves over in an external activity and always returns
         * true, so the web view itself never navigates.
         */
        override fun handleLink(webView: WebView, link: Uri): Boolean {
            if (super.handleLink(webView, link)) {
                return true
            }

            val intent = Intent(Intent.ACTION_VIEW, link)
            val context = webView.context

            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                Logger2.warn("WebViewClient", "Cannot start activity with intent: $intent")
            }

            return true
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            // Only a marker int is written; the creator returns the singleton when it reads a
            // nonzero value and null otherwise.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BrowserLinksBehaviour?> = BrowserCreator()

        class BrowserCreator : Parcelable.Creator<BrowserLinksBehaviour?> {

            override fun createFromParcel(source: Parcel): BrowserLinksBehaviour? {
                return if (source.readInt() != 0) BrowserLinksBehaviour else null
            }

            override fun newArray(size: Int): Array<BrowserLinksBehaviour?> = arrayOfNulls(size)
        }
    }

    object PdfLinksBehaviour : LinksBehaviour() {

        override fun handleLink(webView: WebView, link: Uri): Boolean {
            if (super.handleLink(webView, link)) {
                return true
            }

            val uri = link.toString()

            // The check matches .pdf anywhere in the URI, including the query string; a matching
            // link is rewritten to an online viewer URL that carries the original URI
            // percent-encoded as a parameter.
            if (uri.contains(".pdf")) {
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=${Uri.encode(uri)}")
                return true
            }

            // Any other link returns false, letting the web view load it normally.
            return false
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {

            // Uses the same marker scheme as BrowserLinksBehaviour, so reading 1 back yields
            // PdfLinksBehaviour.
            parcel.writeInt(1)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<PdfLinksBehaviour?> = PdfCreator()

        class PdfCreator : Parcelable.Creator<PdfLinksBehaviour?> {

            override fun createFromParcel(source: Parcel): PdfLinksBehaviour? {
                return if (source.readInt() != 0) PdfLinksBehaviour else null
            }

            override fun newArray(size: Int): Array<PdfLinksBehaviour?> = arrayOfNulls(size)
        }
    }
}
