/*
 * Toolbar widget tied to a ToolbarPresenter through window attachment: it binds on attach,
 * disposes on detach, and applies state where a zero id means none.
 */
package com.allenex.syrefen.registration.common

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.allenex.syrefen.ui.common.widget.Toolbar

/**
 * The toolbar of the auth screens, drawn from the states its presenter sends while attached.
 */
class AuthToolbarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : Toolbar(context, attrs), ToolbarView {

    private var presenter: ToolbarPresenter? = null

    fun setPresenter(presenter: ToolbarPresenter) {
        // The old presenter is disposed first. The new one binds now only if the view is already
        // attached, otherwise at onAttachedToWindow.
        this.presenter?.dispose()
        this.presenter = presenter
        if (isAttachedToWindow) {
            presenter.bind(this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.bind(this)
    }

    override fun onDetachedFromWindow() {
        // The reference is kept, so re-attaching binds the same presenter again.
        presenter?.dispose()
        super.onDetachedFromWindow()
    }

    override fun setToolbarVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setNavigationButton(drawable: Int) {
        // 0 removes the icon instead of passing an invalid id.
        if (drawable != 0) setNavigationIcon(drawable) else navigationIcon = null
    }

    override fun setToolbarMenu(layout: Int) {
        if (layout != 0) setMenu(layout) else clearMenu()
    }

    override fun setToolbarNavigationVisible(visible: Boolean) {
        setNavigationVisible(visible)
    }

    override fun setToolbarColor(color: Int) {
        setBackgroundColor(color)
    }
}
