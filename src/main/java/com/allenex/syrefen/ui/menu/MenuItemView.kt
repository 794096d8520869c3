/*
 * A square menu tile that applies a dynamic theme style, inflates a title, icon and badge layout
 * into itself and keeps references to those three views. Callers set the text and icon from
 * resources or direct values, toggle the badge and tint the background through the Tintable
 * contract.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.allenex.syrefen.services.badge.Badge
import com.allenex.syrefen.services.theme.ThemeManager
import com.allenex.syrefen.ui.attributes.drawable.tintDrawable
import com.allenex.syrefen.ui.common.view.Tintable
import com.allenex.syrefen.withAlpha
import androidx.core.view.ViewCompat
import org.koin.core.KoinComponent
import org.koin.core.inject
import ru.dumpkazan.R

class MenuItemView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = R.attr.menuItemStyle
) : FrameLayout(context, attrs, defStyle), Tintable, KoinComponent {
    private val themeManager by inject<ThemeManager>()

    private val titleView: TextView
    private val iconView: ImageView
    private val badgeView: ImageView

    init {
        // Runs before inflation, with the same attrs and defStyle the frame was built with.
        themeManager.applyDynamicStyle(this, attrs, defStyle, 0)

        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        inflate(context, R.layout.v_menu_item, this)

        // Overrides any padding the attributes or style gave the frame.
        setPadding(0, 0, 0, 0)

        titleView = findViewById(R.id.menu_item_title)
        iconView = findViewById(R.id.menu_item_icon)
        badgeView = findViewById(R.id.menu_item_badge)
    }

    // The width spec is used for both dimensions to keep the item square
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // heightMeasureSpec is ignored entirely: with an exact 120 px width spec, the frame is
        // also measured 120 px tall.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }

    fun setBadge(badge: Badge<*>) {
        // Only visibility changes here. INVISIBLE keeps the badge's space in the layout.
        if (badge.isEmpty()) {
            badgeView.visibility = View.INVISIBLE
        } else {
            badgeView.visibility = View.VISIBLE
        }
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }

    override fun setTint(tint: ColorStateList) {
        // The full state list goes to the background tint. tintDrawable gets only the default
        // colour passed through withAlpha(0.3f), so other states reach only the first call.
        ViewCompat.setBackgroundTintList(this, tint)
        tintDrawable(background, tint.defaultColor.withAlpha(0.3f))
    }

    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }

    fun setIcon(icon: Drawable) {
        iconView.setImageDrawable(icon)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }
}
