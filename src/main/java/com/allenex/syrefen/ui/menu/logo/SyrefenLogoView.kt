/*
 * FrameLayout that inflates the logo layout, keeps a reference to its ImageView and sets a
 * drawable resource on it.
 */
package com.allenex.syrefen.ui.menu.logo

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import ru.dumpkazan.R

class SyrefenLogoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.v_menu_syrefen_logo, this)
        // The lookup must come after inflate, because the image view exists only once the layout
        // has been added.
        imageView = findViewById(R.id.menu_syrefen_logo_image)
    }

    fun setImage(image: Int) = imageView.setImageResource(image)
}
