/*
 * A custom toolbar view that inflates its own layout and offers a title plus a start and an end
 * button. Each button shows either an icon or a text title. The setters look up child views by id
 * on every call, so they rely on the inflation done in the constructor. An optional presenter is
 * bound while the view is attached to a window and unbound on detach. The presenter also decorates
 * each icon before it is tinted.
 */
package com.allenex.syrefen.web

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.DrawableCompat
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

class WebToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.toolbarStyle
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null until setPresenter is called, and while null the bind, unbind and badge calls are
     * skipped. Setting it while already attached does not call bind until the next attach.
     */
    private var presenter: NavigationIconHost.BadgeCallbacks? = null

    init {
        // Inflates with this view as an attached parent, so the layout's views become children
        // that the findViewById calls below can reach.
        ViewGroup.inflate(context, R.layout.v_web_toolbar, this)
    }

    // Shows the icon, lets the presenter decorate it and tints it with the primary text color.
    private fun ImageView.applyIcon(@DrawableRes iconRes: Int) {
        visibility = View.VISIBLE
        // mutate gives this drawable its own state, so the badge and tint do not change other
        // users of the same resource. If getDrawable returns null, nothing more happens, but the
        // view has already been made visible.
        AppCompatResources.getDrawable(context, iconRes)?.mutate()?.also { icon ->
            presenter?.setBadge(icon)
            // Tints from the text_color_primary state list, so the icon can follow the enabled
            // state set by the enable setters.
            DrawableCompat.wrap(icon)?.also { coloredIcon ->
                DrawableCompat.setTintList(coloredIcon, AppCompatResources.getColorStateList(context, R.color.text_color_primary))
                setImageDrawable(coloredIcon)
            }
        }
    }

    /**
     * Fires whatever click listener the start button has, as if it were tapped.
     */
    fun performStartClick() {
        findViewById<View>(R.id.webToolbarButtonStartView).performClick()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.bind()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.unbind()
    }

    /**
     * A null action removes the listener.
     */
    fun setEndButtonClickListener(action: ((View) -> Unit)?) {
        findViewById<View>(R.id.webToolbarButtonEndView)
            .setOnClickListener(action)
    }

    /**
     * The container and both of its children are switched together, so the disabled look applies
     * to whichever of icon or text is showing.
     */
    fun setEndButtonEnabled(enabled: Boolean) {
        findViewById<View>(R.id.webToolbarButtonEndView).isEnabled = enabled
        findViewById<ImageView>(R.id.webToolbarButtonEndImageView).isEnabled = enabled
        findViewById<TextView>(R.id.webToolbarButtonEndTitleView).isEnabled = enabled
    }

    /**
     * Icon and text are exclusive: the title is hidden before the icon is shown, and
     * setEndButtonText does the reverse.
     */
    fun setEndButtonImage(@DrawableRes imageResId: Int) {
        findViewById<TextView>(R.id.webToolbarButtonEndTitleView).visibility = View.GONE
        findViewById<ImageView>(R.id.webToolbarButtonEndImageView).applyIcon(imageResId)
    }

    fun setEndButtonText(text: CharSequence?) {
        findViewById<ImageView>(R.id.webToolbarButtonEndImageView).visibility = View.GONE
        findViewById<TextView>(R.id.webToolbarButtonEndTitleView).apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    /**
     * GONE takes the button out of layout entirely, so ConstraintLayout does not keep its space.
     */
    fun setEndButtonVisible(visible: Boolean) {
        findViewById<ViewGroup>(R.id.webToolbarButtonEndView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Only stores the presenter. Binding happens in onAttachedToWindow.
     */
    fun setPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        this.presenter = presenter
    }

    fun setStartButtonClickListener(action: ((View) -> Unit)?) {
        findViewById<View>(R.id.webToolbarButtonStartView)
            .setOnClickListener(action)
    }

    fun setStartButtonEnabled(enabled: Boolean) {
        findViewById<View>(R.id.webToolbarButtonStartView).isEnabled = enabled
        findViewById<ImageView>(R.id.webToolbarButtonStartImageView).isEnabled = enabled
        findViewById<TextView>(R.id.webToolbarButtonStartTitleView).isEnabled = enabled
    }

    fun setStartButtonImage(@DrawableRes imageResId: Int) {
        findViewById<TextView>(R.id.webToolbarButtonStartTitleView).visibility = View.GONE
        findViewById<ImageView>(R.id.webToolbarButtonStartImageView).applyIcon(imageResId)
    }

    fun setStartButtonText(text: CharSequence?) {
        findViewById<ImageView>(R.id.webToolbarButtonStartImageView).visibility = View.GONE
        findViewById<TextView>(R.id.webToolbarButtonStartTitleView).apply {
            visibility = View.VISIBLE
            this.text = text
        }
    }

    fun setStartButtonVisible(visible: Boolean) {
        findViewById<ViewGroup>(R.id.webToolbarButtonStartView).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Passing null clears the title text.
     */
    fun setTitle(title: String?) {
        findViewById<TextView>(R.id.webToolbarTitleView).text = title
    }

    /**
     * These overloads accept a View.OnClickListener and write to the same listener slot as the
     * lambda versions, so the last call of either wins.
     */
    fun setEndButtonClickListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.webToolbarButtonEndView).setOnClickListener(listener)
    }

    fun setStartButtonClickListener(listener: View.OnClickListener?) {
        findViewById<View>(R.id.webToolbarButtonStartView).setOnClickListener(listener)
    }
}
