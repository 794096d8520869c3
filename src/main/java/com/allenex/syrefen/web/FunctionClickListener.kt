/*
 * Adapts a Kotlin lambda into a click listener, passing each clicked view to it.
 */
package com.allenex.syrefen.web

import android.view.View

internal class FunctionClickListener(

        private val action: ((view: View) -> Unit)
) : View.OnClickListener {
    override fun onClick(v: View) {
        action.invoke(v)
    }
}
