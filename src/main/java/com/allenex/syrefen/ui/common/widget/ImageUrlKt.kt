/*
 * Loads an image URL into an ImageView with Picasso, first cancelling any request already bound to
 * that view. A null or empty URL skips Picasso: the placeholder resource, if given, is set
 * directly and errorCallback is invoked. Otherwise the request gets optional placeholder and error
 * drawables plus fit, centerCrop and noFade, and it starts with a Callback only when at least one
 * callback was supplied.
 */
package com.allenex.syrefen.ui.common.widget

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.drawableFactory

/**
 * The defaults chain: error falls back to placeholder and errorCallback to successCallback, so a
 * lone successCallback also fires on failure and on an empty URL.
 */
@Suppress("LongParameterList")
fun android.widget.ImageView.setImageUrl(
    url: String?,
    @DrawableRes placeholder: Int? = null,
    @DrawableRes error: Int? = placeholder,
    fit: Boolean = true,
    centerCrop: Boolean = true,
    noFade: Boolean = false,
    successCallback: ((android.widget.ImageView) -> Unit)? = null,
    errorCallback: ((android.widget.ImageView) -> Unit)? = successCallback
) {
    Picasso.get()
        .apply { cancelRequest(this@setImageUrl) }
        .run { if (url.isNullOrEmpty()) null else load(url) }
        ?.apply {
            placeholder?.let {
                // A resource id that resolves to no drawable throws IllegalArgumentException
                // instead of loading without a placeholder.
                placeholder(
                    AppCompatResources.getDrawable(this@setImageUrl.context, it)
                        ?: throw IllegalArgumentException("Unable to find drawable resource")
                )
            }
        }
        ?.apply {
            error?.let {
                error(
                    AppCompatResources.getDrawable(this@setImageUrl.context, it)
                        ?: throw IllegalArgumentException("Unable to find drawable resource")
                )
            }
        }
        ?.apply { if (fit) fit() }
        ?.apply { if (centerCrop) centerCrop() }
        ?.apply { if (noFade) noFade() }
        // The app's own ImageView is handed to the request as well
        ?.apply { if (this@setImageUrl is ImageView) drawableFactory(this@setImageUrl as com.squareup.picasso.DrawableFactory) }
        ?.run {
            if (successCallback != null || errorCallback != null) {
                into(
                    this@setImageUrl,
                    object : Callback {
                        override fun onSuccess() {
                            successCallback?.invoke(this@setImageUrl)
                        }

                        override fun onError(e: Exception) {
                            errorCallback?.invoke(this@setImageUrl)
                        }
                    }
                )
            } else {
                into(this@setImageUrl)
            }
        }
        ?: run {
            placeholder
                ?.apply(this::setImageResource)

            errorCallback?.invoke(this@setImageUrl)
        }
}
