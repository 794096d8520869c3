/*
 * Shows the attendee info rows in a RecyclerView and relays their clicks to a presenter.
 * ModularAdapter dispatches the rows to modules, one for each item type. Social, text and session
 * rows call onFieldClicked or onLinkClicked. The presenter must be assigned after construction. It
 * is attached when the view appears and detached when it disappears, and it drives the rows, the
 * empty view and at most one action sheet through the AttendeeInfoScreen methods.
 */
package com.allenex.syrefen.attendees.ui.details.info

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.AttrRes
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeFieldAdapterModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeSessionAdapterModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.AttendeeSocialFieldAdapterModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.IconItemModule
import com.allenex.syrefen.attendees.ui.details.info.adapter.TextItemModule
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.allenex.syrefen.ui.common.adapter.space.SpaceModule as CommonItemModule
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.ui.common.widget.ActionSheet
import com.allenex.syrefen.utils.KeyboardUtils
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterItems
import com.minyushov.adapter.ModularAdapter

internal class AttendeeInfoView(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AttendeeInfoScreen, ViewLifecycle,
    EnabledChangeListener {

    private val list: RecyclerView
    private val emptyView: View

    /**
     * Backing item list that ModularAdapter renders; showItems replaces its whole contents.
     */
    private val adapter = AdapterItems<AdapterItem>()

    /**
     * This must be set before the view appears or any row is clicked. The click lambdas read it
     * only at click time, so assigning it after the adapter is built, as AttendeeInfoTab does, is
     * enough.
     */
    lateinit var presenter: AttendeeInfoActions

    /**
     * Holds the sheet now on screen so that a new sheet, or the view disappearing, can close it;
     * it is null when no sheet is showing.
     */
    private var sheetDialog: Dialog? = null

    init {
        inflate(context, AttendeeLayouts.attendee_info_view, this)

        list = findViewById(AttendeeIds.attendee_info)
        list.layoutManager = createLayoutManager(context)
        // Social and text rows report their id and value, and session rows report their server id
        // and title. The space and icon modules get no click action, so those rows send nothing to
        // the presenter.
        list.adapter = ModularAdapter.create(
            adapter,
            CommonItemModule(),
            IconItemModule(),
            AttendeeFieldAdapterModule(),
            AttendeeSocialFieldAdapterModule { item, _ ->
                presenter.onFieldClicked(
                    item.id,
                    item.value
                )
            },
            TextItemModule { item, _ ->
                presenter.onFieldClicked(
                    item.id,
                    item.value
                )
            },
            AttendeeSessionAdapterModule { item, _ ->
                presenter.onLinkClicked(
                    item.serverId,
                    item.title
                )
            }
        )

        emptyView = findViewById(AttendeeIds.attendee_info_empty)
    }

    override fun showEmpty() {
        emptyView.visibility = View.VISIBLE
    }

    override fun hideEmpty() {
        emptyView.visibility = View.GONE
    }

    override fun showList() {
        list.visibility = View.VISIBLE
    }

    override fun hideList() {
        list.visibility = View.GONE
    }

    /**
     * Attaching here rather than in init limits presenter callbacks to the time the view is shown,
     * and the soft keyboard is hidden on each appearance.
     */
    override fun onViewAppeared() {
        presenter.attachView(this)

        KeyboardUtils.hideKeyboard(this)
    }

    /**
     * Dismissing the sheet here keeps a dialog from staying open after the tab disappears and the
     * presenter is detached.
     */
    override fun onViewDisappeared() {
        presenter.detachView()

        dismissSheet()
    }

    override fun showItems(items: List<AdapterItem>) {
        adapter.setItems(items)
    }

    override fun showSheet(sheet: ActionSheet.Builder) {
        // Closing the previous sheet first means only one dialog is ever referenced.
        dismissSheet()

        // When the user dismisses the sheet, the field goes back to null, so a later dismissSheet
        // has nothing stale to close.
        sheet.setOnDismissListener { dismissSheet() }

        sheetDialog = sheet.show(context)
    }

    override fun onEnabledChanged(appBar: AppBarLayout, isEnabled: Boolean) {
        // The app bar behavior is always kept enabled for this tab.
        AppBarLayoutBehavior.setEnabled(appBar, true)
    }

    /**
     * Clears the field even when no sheet is showing; a null dialog makes the dismiss call a
     * no-op.
     */
    private fun dismissSheet()
    {
        sheetDialog?.dismiss()
        sheetDialog = null
    }
}
