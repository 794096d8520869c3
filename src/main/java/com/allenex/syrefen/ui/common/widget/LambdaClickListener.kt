/*
 * Adapts a Kotlin lambda to View.OnClickListener and passes each clicked view to it.
 */
package com.allenex.syrefen.ui.common.widget

import android.view.View

internal class LambdaClickListener(private val callback: (View) -> Unit) : View.OnClickListener {
    override fun onClick(view: View) = callback(view)
}
