/*
 * Image view that rounds bitmap images when a positive cornerRadius is styled. Bitmaps Picasso
 * hands to newDrawable and BitmapDrawables set directly both become RoundedDrawables. Other
 * drawables, or all of them when the radius is 0, pass through unchanged.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.makeramen.roundedimageview.RoundedDrawable
import com.allenex.syrefen.ui.attributes.StyleableIds
import com.squareup.picasso.DrawableFactory

class ImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(
    context,
    attrs,
    defStyleAttr
),
    DrawableFactory
{
    private val cornerRadius: Float

    private fun createDrawable(bitmap: Bitmap?): Drawable =
        if (cornerRadius > 0) RoundedDrawable.fromBitmap(bitmap).apply(::applyRoundingStyle) else BitmapDrawable(resources, bitmap)

    override fun newDrawable(bitmap: Bitmap?): Drawable = createDrawable(bitmap)

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(roundDrawable(drawable))
    }

    private fun roundDrawable(drawable: Drawable?): Drawable? =
        if (cornerRadius > 0 && drawable is BitmapDrawable) {
            (RoundedDrawable.fromDrawable(drawable) as RoundedDrawable).apply(::applyRoundingStyle)
        } else {
            drawable
        }

    // The current scale type is copied at rounding time; changing it later does not update
    // drawables already set.
    private fun  applyRoundingStyle(drawable: RoundedDrawable) {
        drawable.setCornerRadius(cornerRadius)
        drawable.setScaleType(scaleType)
    }

    init {
        val array = context.obtainStyledAttributes(attrs, StyleableIds.ImageView, defStyleAttr, 0)
        cornerRadius = array.getDimension(StyleableIds.ImageView_cornerRadius, 0f)
        array.recycle()
        // While the superclass constructor set any XML image, cornerRadius still held 0, so that
        // drawable was not rounded; setting it again here rounds it.
        if (cornerRadius > 0) setImageDrawable(drawable)
    }
}
