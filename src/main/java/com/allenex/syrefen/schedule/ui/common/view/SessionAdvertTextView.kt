/*
 * Renders a text-style advertisement card with an optional title, an optional logo and a
 * background. The background comes either from an image URL or from a two-color gradient.
 * setAdvertisement sets the title first and then handles the logo. The background is applied only
 * once the logo branch settles: at once when there is no logo, otherwise from Picasso's success or
 * error callback. Depending on the style and on the image load result, contentView's background
 * switches between a transparent drawable and none.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.withStyledAttributes
import com.allenex.syrefen.db.sqldelight.AdvertisementBackgroundStyle
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

internal class SessionAdvertTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView: LinearLayout
    private val titleView: TextView
    private val logoView: ImageView
    private val gradientView: ImageView
    private val imageView: ImageView

    init {
        // The layout can be replaced through the android:layout attribute and falls back to
        // i_session_advert_text. Any replacement layout must contain every id looked up below,
        // because the results go into non-null fields.
        context.withStyledAttributes(attrs, R.styleable.SessionAdvertTextView, defStyleAttr, defStyleRes) {
            val layoutId = getResourceId(R.styleable.SessionAdvertTextView_android_layout, R.layout.i_session_advert_text)
            inflate(context, layoutId, this@SessionAdvertTextView)
        }

        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)

        contentView = findViewById(R.id.session_advert_text_content)
        titleView = findViewById(R.id.session_advert_text_title)
        logoView = findViewById(R.id.session_advert_text_logo)
        gradientView = findViewById(R.id.session_advert_image_gradient)
        imageView = findViewById(R.id.session_advert_image)
    }

    private fun setBackground(advertisement: ScheduleItem.AdvertisementItem.Text) {
        imageView.requestLayout()

        // Styles other than IMAGE and GRADIENT return early and leave both image views and
        // contentView's background as they were.
        when (advertisement.backgroundStyle) {
            AdvertisementBackgroundStyle.IMAGE -> {
                gradientView.visibility = View.GONE
                imageView.visibility = View.VISIBLE

                // If the load fails, contentView's background is cleared; if it succeeds, the
                // transparent drawable is set again.
                imageView.setImageUrl(advertisement.image,
                    errorCallback = {
                        contentView.background = null
                    },
                    successCallback = {
                        contentView.setBackgroundResource(R.drawable.session_item_transparent_background)
                    })
            }
            AdvertisementBackgroundStyle.GRADIENT -> {
                imageView.visibility = View.GONE
                gradientView.visibility = View.VISIBLE

                val startColor = advertisement.startColor
                val endColor = advertisement.endColor
                // If either color is missing, gradientView keeps whatever drawable it already had,
                // but contentView's background is still cleared.
                if (startColor != null && endColor != null) {
                    val drawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(startColor, endColor))
                    drawable.cornerRadius = resources.getDimension(R.dimen.rounded_corner_radius)
                    gradientView.setImageDrawable(drawable)
                }

                contentView.background = null
            }
            else -> return
        }
    }

    fun setAdvertisement(advert: ScheduleItem.AdvertisementItem.Text) {
        // Reset on every call, so a background cleared by an earlier advertisement does not last
        // until setBackground runs again.
        contentView.setBackgroundResource(R.drawable.session_item_transparent_background)

        // The title needs both the flag and non-empty text. A null titleColor leaves the current
        // text color unchanged.
        if (advert.showTitle && advert.title.isNotEmpty()) {
            titleView.visibility = View.VISIBLE
            titleView.text = advert.title
            advert.titleColor?.let { titleView.setTextColor(it) }
        } else {
            titleView.visibility = View.GONE
        }

        val logo = advert.logo
        if (logo.isNullOrEmpty()) {
            // Cancels any pending logo load on this view, so an earlier advertisement's callback
            // cannot set the logo or apply its background afterwards.
            Picasso.get().cancelRequest(logoView)
            logoView.visibility = View.GONE
            setBackground(advert)
        } else {
            logoView.visibility = View.VISIBLE
            Picasso.get().load(logo).into(logoView, object : Callback {
                override fun onSuccess() {
                    setBackground(advert)
                }

                // A failed logo is hidden, but the background is still applied.
                override fun onError(e: Exception) {
                    logoView.visibility = View.GONE
                    setBackground(advert)
                }
            })
        }
    }
}
