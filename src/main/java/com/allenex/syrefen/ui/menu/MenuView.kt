/*
 * Builds the menu screen inside a menuTheme-wrapped context: a toolbar over a grid RecyclerView
 * whose adapter draws dividers, logos, and component and application items through modules.
 * Toolbar and item clicks go to the presenter, which drives the view back through MenuScreen.
 * showItems resizes the grid, sets the list width and swaps items, and the selectedItem setter
 * moves the highlight. The presenter must be assigned before the view is attached or clicked.
 */
package com.allenex.syrefen.ui.menu

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.animateHide
import com.allenex.syrefen.ui.attributes.animation.animateShow
import com.allenex.syrefen.ui.common.adapter.decoration.ItemSpacing
import com.allenex.syrefen.ui.common.widget.FrameLayout
import com.allenex.syrefen.ui.menu.divider.DividerModule
import com.allenex.syrefen.ui.menu.items.MenuApplicationItem
import com.allenex.syrefen.ui.menu.items.MenuApplicationItemModule
import com.allenex.syrefen.ui.menu.items.MenuComponentItem
import com.allenex.syrefen.ui.menu.items.MenuComponentModule
import com.allenex.syrefen.ui.menu.items.MenuItem
import com.allenex.syrefen.ui.menu.logo.SyrefenLogoModule
import com.allenex.syrefen.ui.menu.logo.MenuLogoModule
import com.allenex.syrefen.ui.menu.logo.PartnerLogoModule
import com.allenex.syrefen.camera.BrowserUtils
import com.allenex.syrefen.theme.resolveResourceId
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.ListDataSource
import ru.dumpkazan.R

/**
 * Default implementation of the menu screen.
 */
class MenuView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    ContextThemeWrapper(context, context.resolveResourceId(R.attr.menuTheme)),
    attrs,
    defStyle
), MenuScreen, ScreenNamed, ViewLifecycle {
    override val screenName = "Menu"
    /**
     * Reading it unassigned throws UninitializedPropertyAccessException, first reached in
     * onAttachedToWindow.
     */
    lateinit var presenter: MenuPresenter

    private val toolbar: Toolbar

    private val recyclerView: RecyclerView

    private val layoutManager: MenuLayoutManager

    private val adapter: MenuAdapter

    override var selectedItem: MenuItem?
        get() = adapter.getSelectedItem()
        set(value) {
            // Null does not clear the highlight. It only rebinds the row already selected, which
            // stays activated.
            value?.apply(adapter::selectItem) ?: adapter.refreshSelection()
        }

    init {
        // this.context is the menuTheme wrapper. A bare context in this block, including in the
        // click lambdas below, names the constructor argument.
        inflate(this.context, R.layout.v_menu, this)

        toolbar = findViewById(R.id.menu_toolbar)
        toolbar.setNavigationOnClickListener {
            presenter.onBackPressed()
        }

        recyclerView = findViewById(R.id.menu_view)
        val spacing = resources.getDimensionPixelOffset(R.dimen.menu_component_item_margin)
        recyclerView.addItemDecoration(ItemSpacing(spacing))

        // One list is shared by the span lookup and the adapter, so getSpanSize sees the same
        // positions the adapter binds.
        val items = ListDataSource<AdapterItem>()
        layoutManager = MenuLayoutManager(this.context)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = items.getItem(position)
                // Application and component items take one cell, and every other item spans the
                // full row, for example all 4 cells of a 4-column grid. getSpanCount() is the
                // grid's count, not the manager's private stored value.
                return when (item) {
                    is MenuApplicationItem, is MenuComponentItem -> 1
                    else -> layoutManager.getSpanCount()
                }
            }
        })
        recyclerView.layoutManager = layoutManager
        // With no animator, the notifyItemChanged calls from selection changes rebind rows without
        // change animations.
        recyclerView.itemAnimator = null
        // Logo items open their targetUrl only when it is non-null, and the logo's second handler
        // shows a send-logs popup. Partner items open their url. Both item kinds only report to
        // the presenter, and highlighting comes later through selectedItem.
        adapter = createAdapter(items,
            arrayOf(
                DividerModule(),
                MenuLogoModule(
                    { item, _ ->
                        item.targetUrl?.let { BrowserUtils.openUrl(context, it) }
                    },
                    { view ->
                        PopupMenu(context, view).apply {
                            inflate(R.menu.m_send_logs)
                            setOnMenuItemClickListener {
                                presenter.onSendLogsClicked()
                                true
                            }
                            show()
                        }
                    }
                ),
                PartnerLogoModule { item, _ ->
                    item.url?.let { BrowserUtils.openUrl(context, it) }
                },
                SyrefenLogoModule { _, _ ->
                    BrowserUtils.openUrl(context, context.getString(R.string.link_syrefen))
                },
                MenuComponentModule { item, _ ->
                    presenter.onItemSelected(item)
                },
                MenuApplicationItemModule { item, _ ->
                    presenter.onItemSelected(item)
                }
            )
        )
        recyclerView.adapter = adapter
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attachView can arrive twice without a detach in between: here and from onViewAppeared.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    override fun onViewAppeared() {
        presenter.attachView(this)
        // attachView comes first so the presenter holds the view when onViewAppeared runs.
        presenter.onViewAppeared()
    }

    override fun onViewDisappeared() {
        presenter.detachView()
    }

    override fun showToolbar() {
        toolbar.animateShow()
    }

    override fun hideToolbar() {
        toolbar.animateHide()
    }

    override fun showItems(items: List<AdapterItem>, spanCount: Int) {
        // Must run before the width is read, since preferredWidth depends on the count stored
        // here.
        layoutManager.updateSpanCount(spanCount)

        recyclerView.updateLayoutParams<ViewGroup.LayoutParams> {
            width = layoutManager.preferredWidth.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT
        }

        // onItemsShown fires only after the data source applies the list and the adapter reselects
        // the prior item.
        adapter.setItems(items) {
            presenter.onItemsShown()
        }
    }
}
