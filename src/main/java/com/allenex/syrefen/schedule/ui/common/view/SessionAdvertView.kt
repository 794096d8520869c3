/*
 * Shows one image advertisement either as a remote image loaded by Picasso or as a two-colour
 * vertical gradient, chosen by the item's background style. setAdvertisement first cancels any
 * Picasso request and pending relayout and clears both drawables, so a reused view does not show
 * the previous ad. An image load needs a known width, so it starts at once when the image view is
 * already measured and otherwise waits for its next layout pass. A successful load posts a layout
 * request through the main-thread handler and hides the gradient view, while a failed load shows
 * the gradient view.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.schedule.Dimen
import com.allenex.syrefen.schedule.Id
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.schedule.Styleable
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.common.widget.ImageView
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.DrawableFactory
import com.squareup.picasso.drawableFactory

internal class SessionAdvertView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int,
    defStyleRes: Int
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Runs relayoutRunnable on the main thread; kept as a field so setAdvertisement can cancel a
     * pending post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val imageView: ImageView
    private val gradientView: ImageView
    /**
     * One shared instance, so removeCallbacks can match the exact Runnable posted after a load.
     */
    private val relayoutRunnable: Runnable

    init {
        // A style may supply its own layout through android:layout; otherwise
        // i_session_advert_image is inflated into this view, and the TypedArray is recycled once
        // read.
        context.obtainStyledAttributes(attrs, Styleable.SessionAdvertImageView, defStyleAttr, defStyleRes).run {
            inflate(context, getResourceId(Styleable.SessionAdvertImageView_android_layout, LayoutIds.i_session_advert_image), this@SessionAdvertView)
            recycle()
        }

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        imageView = findViewById(Id.session_advert_image)
        gradientView = findViewById(Id.session_advert_image_gradient)
        relayoutRunnable = Runnable { imageView.requestLayout() }
    }

    fun setAdvertisement(item: ScheduleItem.AdvertisementItem.Image) {
        Picasso.get().cancelRequest(imageView)

        mainHandler.removeCallbacks(relayoutRunnable)
        imageView.setImageDrawable(null)
        gradientView.setImageDrawable(null)

        // Styles other than IMAGE and GRADIENT fall to the empty branch, where both drawables stay
        // cleared and both visibilities keep whatever the previous bind set.
        when (item.backgroundStyle) {
            AdvertisementBackgroundStyle.IMAGE -> {
                gradientView.visibility = View.INVISIBLE
                imageView.visibility = View.VISIBLE

                if (imageView.width > 0) {
                    startImageLoad(item.image)
                } else {
                    // A view that is laid out with no pending layout already has its final width,
                    // so the load proceeds now; startImageLoad still skips it if that width is
                    // zero.
                    if (ViewCompat.isLaidOut(imageView) && !imageView.isLayoutRequested) {
                        startImageLoad(item.image)
                    } else {
                        imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View,
                                left: Int,
                                top: Int,
                                right: Int,
                                bottom: Int,
                                oldLeft: Int,
                                oldTop: Int,
                                oldRight: Int,
                                oldBottom: Int
                            ) {
                                // Removed on the first callback, so each listener starts the load
                                // only once.
                                v.removeOnLayoutChangeListener(this)
                                startImageLoad(item.image)
                            }
                        })
                    }
                }
            }
            AdvertisementBackgroundStyle.GRADIENT -> {
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = item.startColor
                val endColor = item.endColor

                // If either colour is null, no drawable is set and the gradient view stays visible
                // but empty.
                if (startColor != null && endColor != null) {
                    GradientDrawable(
                        GradientDrawable.Orientation.TOP_BOTTOM,
                        intArrayOf(startColor, endColor)
                    ).run {
                        // The corner radius comes from the rounded_corner_radius dimension, in
                        // pixels.
                        cornerRadius = resources.getDimension(Dimen.rounded_corner_radius)
                        gradientView.setImageDrawable(this)
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun startImageLoad(image: String?) {
        // Checked again because the layout-listener path can still report zero width; no request
        // is made in that case.
        if (imageView.width > 0) {
            Picasso.get().load(image).run {
                // Height 0 keeps the aspect ratio while scaling to the view's width
                resize(imageView.width, 0)
                // Images narrower than the view keep their own size: a 400 px wide image in a 1080
                // px view is not enlarged, while a 2160 px wide one is scaled down to 1080 px.
                onlyScaleDown()
                drawableFactory(imageView as DrawableFactory)
                into(imageView, object : Callback {
                    override fun onSuccess() {
                        // Requests layout after the new drawable is set, so the view is measured
                        // again around the loaded image.
                        mainHandler.post(relayoutRunnable)
                        gradientView.visibility = View.INVISIBLE
                    }

                    override fun onError(e: Exception) {
                        gradientView.visibility = View.VISIBLE
                    }
                })
            }
        }
    }
}
