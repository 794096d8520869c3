/*
 * Operations the presenter calls on the view; setProgress takes a fraction from 0 to 1.
 */
package com.allenex.syrefen.web

import android.net.Uri

interface WebViewContract {

    fun showPlaceholder()

    fun setTitle(title: String?)

    fun showMenuButton()

    fun showBackButton()

    fun hideKeyboard()

    fun setupChromeClient()

    fun loadUrl(uri: Uri)

    fun setProgress(progress: Float)

    fun hideProgress()

}
