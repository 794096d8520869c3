/*
 * Shows a session's polls in a horizontal list and passes clicks, attach and detach on to a
 * presenter. The presenter pushes content back through showItems and showError. The list data
 * lives in one data source that is shared with the RecyclerView adapter, so replacing its items
 * refreshes the list.
 */
package com.allenex.syrefen.schedule.ui.details.polls

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.adapter.decoration.ItemSpacingDecoration
import com.allenex.syrefen.ui.common.adapter.horizontalLayoutManager
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.ui.common.widget.RecyclerView
import com.allenex.syrefen.utils.KeyboardUtils

class SessionPollsView constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ItemInfo, EnabledChangeListener, ViewLifecycle {

    /**
     * Must be assigned before the view is attached or a poll is clicked, otherwise the lateinit
     * access throws.
     */
    lateinit var presenter: SessionPollsPresenter
    private val adapter = com.minyushov.adapter.ListDataSource<com.minyushov.adapter.AdapterItem>()

    init {
        inflate(context, R.layout.session_polls_view, this)

        findViewById<RecyclerView>(R.id.sessionPollsView).run {
            layoutManager = horizontalLayoutManager(context)

            // Converts dp to pixels with the system density, so 16dp at density 2.0 gives 32px;
            // toInt drops any fraction.
            val horizontalSpacing = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics).toInt()
            val verticalSpacing = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt()
            addItemDecoration(ItemSpacingDecoration(horizontalSpacing, verticalSpacing, horizontalSpacing, verticalSpacing))

            // The qualified name is needed because inside run the bare name adapter means the
            // RecyclerView's own adapter.
            adapter = com.minyushov.adapter.ModularAdapter.create(
                    this@SessionPollsView.adapter,
                    ItemClickModule { item, _ -> presenter.onPollClick(item) }
            )
        }
    }

    override fun showItems(items: List<com.minyushov.adapter.AdapterItem>) {
        adapter.setItems(items)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // attach and detach follow the window lifecycle, so the presenter only talks to this view
        // while it is attached.
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    override fun onViewAppeared() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun onEnabledChanged(appBar: AppBarLayout, enabled: Boolean) {
        // The enabled argument is ignored and true is always passed.
        AppBarLayoutBehavior.setEnabled(appBar, true)
    }

    /**
     * error is a string resource id, and the OK button has no listener, so it only closes the
     * dialog.
     */
    override fun showError(error: Int) {
        AlertDialog.Builder(context)
                .setMessage(error)
                .setPositiveButton(R.string.common_ok, null)
                .show()
    }

}
