/*
 * Gives text views tappable links. Linkify marks the web addresses, e-mail addresses and phone
 * numbers as links, and the movement method makes taps on them open.
 */
package com.allenex.syrefen.text

import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView

/**
 * Links in shown texts: web addresses, e-mail addresses and phone numbers become tappable.
 */
object TextLinks {

    /** Turns the addresses and numbers in the view's text into links, and makes them tappable. */
    @JvmStatic
    fun linkify(textView: TextView) {
        Linkify.addLinks(textView, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
        addLinkMovementMethod(textView)
    }

    /** Makes the links already in the view's text tappable. */
    @JvmStatic
    fun addLinkMovementMethod(textView: TextView) {
        // Without this movement method the link spans are drawn, but taps on them do nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
