/*
 * Forwards to the builder's setMessage and returns the same builder, so calls chain.
 */
package com.allenex.syrefen.registration.common

import androidx.appcompat.app.AlertDialog

/** Dialog helpers of the sign-in screens, also used by alert notifications. */
object DialogUtils {

    fun setMessage(builder: AlertDialog.Builder, message: CharSequence?): AlertDialog.Builder = builder.setMessage(message)
}
