/*
 * An image view that pairs with an OptionsPresenter: it attaches the presenter while in a window,
 * stores the option list the presenter pushes, and on click builds a popup from that list and
 * reports the chosen option back.
 */
package com.allenex.syrefen.ui.common.options

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.PopupMenu

/** An icon that opens a popup menu of the presenter's options. */
class OptionsMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr), OptionsView {

    private var presenter: OptionsPresenter? = null
    private var options: List<Option> = emptyList()
    private var popup: PopupMenu? = null

    init {
        setOnClickListener { showMenu() }
    }

    /**
     * Swapping presenters detaches the old one; the new one is attached now only if the view is
     * already in a window, otherwise onAttachedToWindow does it.
     */
    fun setPresenter(presenter: OptionsPresenter) {
        this.presenter?.detach()
        this.presenter = presenter
        if (isAttachedToWindow) presenter.attach(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detach()
        super.onDetachedFromWindow()
    }

    override fun showOptions(options: List<Option>) {
        this.options = options
        // An empty list disables the icon, so clicks stop reaching showMenu.
        isEnabled = options.isNotEmpty()
    }

    override fun showError(message: Int) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun closeMenu() {
        popup?.dismiss()
    }

    private fun showMenu() {
        if (options.isEmpty()) return
        popup = PopupMenu(context, this).apply {
            // Each menu item's id and order are the option's list index, so the click maps back by
            // index; Option.id plays no part here.
            options.forEachIndexed { index, option -> menu.add(0, index, index, option.title) }
            setOnMenuItemClickListener { item ->
                presenter?.onOptionSelected(options[item.itemId])
                true
            }
        }.also { it.show() }
    }
}
