/*
 * Lets page JavaScript open native alert dialogs and learn how each one was closed. Bridge calls
 * post dialog creation to the main looper. The host keeps open dialogs in a set, so dispose can
 * dismiss them and drop any posts that have not yet run. The result goes back to the page through
 * the WebView, keyed by the caller's callback id.
 */
package com.allenex.syrefen.web.js

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.web.WebResources
import java.lang.ref.WeakReference

class JsAlerts(context: Context, private val webView: WebView) : JsComponent {

    enum class Result {
        POSITIVE, CANCELED
    }

    override val name: String = "JsAlerts"

    private val alertHost = AlertDialogHost(context)

    override fun dispose() {
        alertHost.destroy()
    }

    @JavascriptInterface
    fun showAlert(title: String, message: String, callbackId: String) {
        alertHost.showDialog(title, message) {
            // Only the OK button counts as true; a cancel reports false.
            val positiveResult = it == JsAlerts.Result.POSITIVE
            webView.evaluateCallback(callbackId, positiveResult)
        }
    }

    private class AlertDialogHost(context: Context) {
        private val handler = Handler(Looper.getMainLooper())
        private val dialogs = HashSet<Dialog>()
        private val contextRef = WeakReference(context)

        fun showDialog(title: String, message: String, action: (result: Result) -> Unit) {
            // The context is read on the calling thread. If it has been collected, the request is
            // dropped and the page gets no callback.
            val ctx = contextRef.get() ?: return
            handler.post {
                // Failures while building or showing the dialog are swallowed, and then no
                // callback fires.
                runCatching {
                    val builder = AlertDialog.Builder(ctx)
                    builder.setTitle(title)
                    builder.setMessage(message)
                    builder.setPositiveButton(WebResources.common_ok) { _, _ ->
                        action(Result.POSITIVE)
                    }
                    builder.setOnCancelListener {
                        action(Result.CANCELED)
                    }
                    builder.setOnDismissListener {
                        // The OK and cancel paths both end in a dismiss, so the set holds only
                        // dialogs still on screen.
                        dialogs.remove(it)
                    }
                    val dialog = builder.create()
                    dialogs.add(dialog)
                    dialog.show()
                }
            }
        }

        fun destroy() {
            // Drops posts not yet run, so no dialog appears after dispose.
            handler.removeCallbacksAndMessages(null)
            dialogs.forEach {
                it.dismiss()
            }
            dialogs.clear()
        }
    }
}
