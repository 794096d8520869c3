/*
 * Shows the tag selection screen: it inflates its layout, sets up a RecyclerView with a header
 * module and a tag module, and forwards clicks and back presses to the presenter. The presenter
 * must be assigned before the view appears, because onViewAppeared attaches it and every listener
 * calls it. The presenter drives the TagsView methods, which switch between the list, the empty
 * message and the two action labels by setting alpha values and running appear animations.
 */
package com.allenex.syrefen.schedule.ui.filters

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.ui.common.widget.ProgressButton
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.navigation.animation.ViewAnimations
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.DiffDataSource

internal class TagsSelectionView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr), TagsView, ViewLifecycle, BackHandler, ScreenNamed {

    override val screenName = "Tags list"

    /**
     * Accessing this before assignment throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: TagsPresenter

    private val itemsList: RecyclerView
    private val actionView: TextView
    private val emptyView: View
    private val confirmButton: ProgressButton

    /**
     * This item source is handed to ModularAdapter below; showItems replaces its contents.
     */
    private val adapter = DiffDataSource<AdapterItem>()

    init {

        fitsSystemWindows = true
        inflate(context, R.layout.v_tags_selection, this)

        itemsList = findViewById(R.id.tags_selection_items)
        actionView = findViewById(R.id.tags_selection_action)
        emptyView = findViewById(R.id.tags_selection_empty_view)
        confirmButton = findViewById(R.id.tags_selection_confirm)

        confirmButton.setOnClickListener {
            // Progress shows at once on tap; no method in this class hides it again.
            confirmButton.showProgress()
            presenter.onConfirmClicked()
        }

        itemsList.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // Tag clicks go straight to the presenter; the second lambda argument is ignored.
        itemsList.adapter = ModularAdapter.create(
            adapter,
            FiltersHeaderModule(),
            TagItemAdapterModule { item, _ ->

                presenter.selectItem(item)
            }
        )
    }

    override fun showItems(items: List<AdapterItem>) {
        adapter.setItems(items)
        ViewAnimations.appearDown(itemsList)
        ViewAnimations.appearDown(confirmButton)
    }

    override fun showEmptyMessage() {
        ViewAnimations.appearDown(emptyView)
    }

    override fun hideTagList() {
        // Alpha 0 hides the views but keeps them in the layout, and they still receive touches.
        itemsList.alpha = 0f
        confirmButton.alpha = 0f
    }

    override fun showActionEnabled() {
        // Each call replaces the previous click listener, so the label and its action always
        // change together.
        actionView.text = context.resources.getText(R.string.common_not_now)
        actionView.setOnClickListener { presenter.onCloseClicked() }
        ViewAnimations.appearDown(actionView)
    }

    override fun showActionDisabled() {
        actionView.text = context.resources.getText(R.string.schedule_filters_all)
        actionView.setOnClickListener { presenter.onClearClicked() }
        ViewAnimations.appearDown(actionView)
    }

    override fun showTagList() {
        emptyView.alpha = 0f
    }

    override fun showSelectedCount(count: Int) {
        confirmButton.setButtonEnabled(true)
        // The count is appended in parentheses, so a count of 3 shows the confirm text followed by
        // " (3)".
        confirmButton.setText(resources.getString(R.string.schedule_filters_confirm) + " ($count)")
    }

    override fun hideSelectedCount() {
        confirmButton.setText(resources.getString(R.string.schedule_filters_confirm))
        confirmButton.setButtonEnabled(false)
    }

    /**
     * Returning true consumes every back press and leaves closing to the presenter.
     */
    override fun onBackPressed(): Boolean {

        presenter.onCloseClicked()
        return true
    }

    /**
     * The presenter is attached only while the view is visible and detached when it disappears.
     */
    override fun onViewAppeared() = presenter.attach(this)

    override fun onViewDisappeared() = presenter.detach()
}
