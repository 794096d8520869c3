/*
 * Maps a view name to a replacement view built from the given context and attributes; the parent
 * is not used.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import dalbezo.appcompat.widget.AppCompatProgressBar
import j.d.a.a

class CustomViewFactory : a.b {

    override fun a(context: Context, parent: View?, name: String, attrs: AttributeSet?): View? {

        // Names must match exactly, so any other string, including other qualified forms, yields
        // null.
        return when (name) {

            "TextView" -> com.allenex.syrefen.ui.common.widget.TextView(context, attrs)
            "ImageView" -> com.allenex.syrefen.ui.common.widget.ImageView(context, attrs)
            "androidx.appcompat.widget.Toolbar" -> Toolbar(context, attrs)
            "ProgressBar" -> AppCompatProgressBar(context, attrs)
            else -> null
        }
    }
}
