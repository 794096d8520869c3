/*
 * A ConstraintLayout that inflates a placeholder layout holding an icon, a title and a
 * description, then fills them from XML attributes or from the setters below. A resource id of 0
 * stands for "none": it hides the title and leaves the description and icon as the layout set
 * them. Through Tintable, one color list tints all three children at different opacities.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import androidx.core.widget.ImageViewCompat
import com.allenex.syrefen.ui.R
import kotlinx.android.synthetic.main.v_placeholder.view.*

class PlaceholderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), Tintable {

    override fun setTint(tint: ColorStateList) {
        // withAlpha sets this alpha on every state's color: 127 of 255 is about 50% for the icon,
        // and 178 is about 70% for the two texts.
        val colorFaded = tint.withAlpha(127)
        val colorDense = tint.withAlpha(178)

        ImageViewCompat.setImageTintList(this.placeholderViewIcon, colorFaded)
        this.placeholderViewTitle.setTextColor(colorDense)
        this.placeholderViewDescription.setTextColor(colorDense)
    }

    init {
        // Inflating must come first, since the synthetic child properties used below resolve only
        // after the layout is attached to this view.
        ViewGroup.inflate(this.context, R.layout.v_placeholder, this)

        context.withStyledAttributes(attrs, R.styleable.PlaceholderView, defStyleAttr) {
            val title = getResourceId(R.styleable.PlaceholderView_placeholderTitle, 0)
            // getResourceId returns the 0 default when the attribute is absent, so a title left
            // out of XML removes the title view from the layout.
            if (title == 0) {
                this@PlaceholderView.placeholderViewTitle.visibility = View.GONE
            } else {
                this@PlaceholderView.placeholderViewTitle.visibility = View.VISIBLE
                this@PlaceholderView.placeholderViewTitle.setText(title)
            }

            val description = getResourceId(R.styleable.PlaceholderView_placeholderDescription, 0)
            // The description only changes when set; its visibility is never touched, unlike the
            // title's.
            if (description != 0) {
                this@PlaceholderView.placeholderViewDescription.setText(description)
            }

            val iconRes = getResourceId(R.styleable.PlaceholderView_placeholderIcon, 0)
            if (iconRes != 0) {
                this@PlaceholderView.placeholderViewIcon.setImageResource(iconRes)
            }

            // The tint runs after the other attributes and only when the attribute is given;
            // otherwise the layout's own colors stay.
            getColorStateList(R.styleable.PlaceholderView_placeholderTint)?.let {
                setTint(it)
            }
        }
    }

    // Each field holds a resource id, with 0 meaning none, like the checks in init and setTitle.
    @Suppress("unused")
    data class PlaceholderModel(
        @StringRes
        val title: Int = 0,
        @StringRes
        val description: Int = 0,
        @DrawableRes
        val icon: Int = 0,
        @DrawableRes
        val background: Int = 0,
        @ColorRes
        val tint: Int = 0
    )

    // Follows the init rule: 0 hides the title, any other id shows it.
    fun setTitle(@StringRes title: Int) {
        if (title != 0) {
            this.placeholderViewTitle.setText(title)
            this.placeholderViewTitle.visibility = View.VISIBLE
        } else {
            this.placeholderViewTitle.visibility = View.GONE
        }
    }

    // Unlike setTitle, this passes the id straight on and leaves visibility unchanged.
    fun setDescription(@StringRes description: Int) {
        this.placeholderViewDescription.setText(description)
    }

    fun setIcon(@DrawableRes icon: Int) {
        this.placeholderViewIcon.setImageResource(icon)
    }
}
