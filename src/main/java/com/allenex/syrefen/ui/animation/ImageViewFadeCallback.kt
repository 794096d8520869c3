/*
 * Fades the image view in once Picasso finishes loading, whether the load succeeded or failed.
 */
package com.allenex.syrefen.ui.animation

import android.widget.ImageView
import com.squareup.picasso.Callback

class ImageViewFadeCallback(private val imageView: ImageView) : Callback {

    override fun onSuccess() {

        show(imageView)
    }

    override fun onError(e: Exception) {

        show(imageView)
    }
}
