/*
 * Toolbar that keeps a saved copy of its navigation icon so the icon can be hidden and restored,
 * and inflates menus through an optional MenuInflater. Menu clicks go to a ToolbarController when
 * setMenuPresenter is given a listener, and installing a plain OnMenuItemClickListener or calling
 * inflateMenu drops that controller. Both controllers get navigate on attach and detach on detach.
 * With defaultNavigationEnabled set, navigation clicks reach the host's onBackPressed through
 * NavigationClickListener.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MenuInflater
import androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
import com.allenex.syrefen.ui.attributes.Attr
import com.allenex.syrefen.ui.attributes.StyleableIds
import com.allenex.syrefen.ui.attributes.services.getNavigationHost
import com.allenex.syrefen.ui.common.view.Tintable
import com.allenex.syrefen.ui.common.widget.compat.setTintCompat

open class Toolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = Attr.toolbarStyle
) : androidx.appcompat.widget.Toolbar(context, attrs, defStyleAttr),
    NavigationIconHost,
    ToolbarHost,
    Tintable
{
    private var menuInflater: MenuInflater? = null

    // Assigned only in init, so it is still null if the superclass constructor calls
    // setNavigationIcon; hence the safe calls.
    private val navigationPresenter: NavigationController?
    private var menuPresenter: ToolbarController? = null

    private var savedNavigationIcon: Drawable? = null

    override fun setTint(tint: ColorStateList) {
        setTintCompat(tint)
    }

    open fun clearMenu() {
        menu.clear()
    }

    // Items are cleared first so repeated calls replace the menu instead of adding to it.
    // super.inflateMenu bypasses this class's override, which would drop the menu controller.
    override fun setMenu(menuRes: Int) {
        clearMenu()

        val inflater = menuInflater
        if (inflater != null) {
            inflater.inflate(menuRes, menu)
        } else {
            super.inflateMenu(menuRes)
        }
    }

    fun setMenuInflater(inflater: MenuInflater?) {
        menuInflater = inflater
    }

    fun hasNavigationIcon(): Boolean {
        return navigationIcon != null
    }

    override fun setNavigationIcon(drawable: Drawable?) {
        super.setNavigationIcon(drawable)
        savedNavigationIcon = drawable
        navigationPresenter?.refreshNavigationIcon()
    }

    fun setNavigationVisible(visible: Boolean) {
        if (visible) {
            // Showing goes through the setter, which saves the same icon again and refreshes the
            // navigation controller.
            navigationIcon = savedNavigationIcon
        } else {
            // Hiding saves the current icon after the setter has saved null; calling it twice in a
            // row would save null and lose the icon.
            val icon = navigationIcon
            navigationIcon = null
            savedNavigationIcon = icon
        }
    }

    open fun setNavigationPresenter(listener: NavigationIconHost.BadgeCallbacks?) {
        with(navigationPresenter) {
            this?.setListener(listener)
        }
    }

    override fun setOnMenuItemClickListener(listener: OnMenuItemClickListener) {
        menuPresenter?.setListener(null)
        menuPresenter = null
        super.setOnMenuItemClickListener(listener)
    }

    // With a null listener, any existing controller is kept but loses its listener. The click
    // wrapper is installed either way and reports the click as unhandled when no controller
    // exists.
    open fun setMenuPresenter(listener: ToolbarHost.Listener?) {
        if (null != listener) {
            with(menuPresenter) {
                this?.setListener(null)
            }
            menuPresenter = ToolbarController(this)
        }

        with(menuPresenter) {
            this?.setListener(listener)
        }

        super.setOnMenuItemClickListener(
            OnMenuItemClickListener { item ->
                menuPresenter?.dispatchMenuItemClick(item) ?: false
            }
        )
    }

    override fun inflateMenu(menuRes: Int) {
        menuPresenter?.setListener(null)
        menuPresenter = null
        setMenu(menuRes)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        navigationPresenter?.navigate()
        menuPresenter?.navigate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        navigationPresenter?.detach()
        menuPresenter?.detach()
    }

    init {
        if (!isInEditMode) {
            with(StyleableIds.Toolbar) {
                val attributes: TypedArray = context.obtainStyledAttributes(attrs, this, defStyleAttr, 0)

                if (attributes.getBoolean(StyleableIds.Toolbar_defaultNavigationEnabled, false)) {
                    setNavigationOnClickListener(NavigationClickListener(context.getNavigationHost()))
                }

                attributes.recycle()
            }
        }

        navigationPresenter = NavigationController(this)

        // The property initializer for savedNavigationIcon runs after the superclass constructor
        // and resets it to null, so any icon the superclass constructor set is captured again
        // here.
        savedNavigationIcon = navigationIcon
    }
}
