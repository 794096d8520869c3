/*
 * Shows an attendee's meetings in a list and forwards user actions to the presenter. The init
 * block inflates the layout, builds one adapter module per item kind and wires each click to a
 * presenter method. The presenter then drives the view through the contract methods for items,
 * loading state and dialogs. Both lateinit presenters must be set before the view appears or any
 * click arrives. onViewAppeared attaches the presenter and onViewDisappeared detaches it.
 */
package com.allenex.syrefen.attendees.ui.details.meetings

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.attendees.R
import com.allenex.syrefen.meetings.ui.ContextAction
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.adapter.ItemSpacing
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.ui.common.options.OptionsModel
import com.allenex.syrefen.ui.common.view.LoadingView
import com.allenex.syrefen.ui.common.widget.RecyclerView
import com.allenex.syrefen.utils.KeyboardUtils
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.AdapterItems

class AttendeeMeetingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    AttendeeMeetingContract,
    ViewLifecycle,
    EnabledChangeListener {

    lateinit var meetingsPresenter: ContextAction
    lateinit var presenter: AttendeeMeetingPresenter
    private val adapter = AdapterItems<AdapterItem>()
    private val waitConfirmationModule: AttendeeMeetingItemWaitConfirmationModule

    init {
        inflate(context, R.layout.v_attendee_meeting, this)
        val list = findViewById<RecyclerView>(R.id.attendeeMeetingView)
        // Kept in a field, unlike the other modules, so setOptionsModel can hand it an options
        // model after construction; its cancel click passes the item's id to the presenter.
        waitConfirmationModule = object : AttendeeMeetingItemWaitConfirmationModule(list) {
            override fun onCancelClick(item: WaitConfirmationItem) {
                presenter.onCancelAttendance(item.id)
            }

            override fun onChatClick(item: WaitConfirmationItem) {
                presenter.onChatClick()
            }
        }
        val modules = arrayOf(
            waitConfirmationModule,
            AttendeeConfirmationAdapter { _, _ -> presenter.onAddAttendeeClick() },
            MeetingAdapter { item, _ -> presenter.onAttendeeClick(item.meetingId) },
            MeetingItemAdapter { item, _ -> presenter.onAttendeeClick(item.meetingId) },
            ConfirmedMeetingModule { item, _ -> presenter.onMeetingClick(item.id) },
            EmptyMeetingModule { presenter.onAddAttendeeClick() },
            FinishedMeetingModule(),
            CanceledMeetingModule()
        )
        // The modules array is spread into varargs, and the shared AdapterItems instance is what
        // setItems later updates.
        list.adapter = ModularAdapter.create(adapter, *modules)
        list.layoutManager = context.createLayoutManager()

        val heightPadding = resources.getDimensionPixelOffset(R.dimen.space_16)
        val widthPadding = resources.getDimensionPixelOffset(R.dimen.space_20)

        // The 16 spacing is passed in the first, third and fourth positions and the 20 spacing in
        // the second.
        val spacing = ItemSpacing.Decoration(
            heightPadding,
            widthPadding, heightPadding,
            heightPadding
        )

        list.addItemDecoration(spacing)
    }

    /**
     * Replaces the list contents held by the adapter's item store.
     */
    override fun setItems(items: List<AdapterItem>) {
        adapter.setItems(items)
    }

    override fun showLoading() {
        findViewById<LoadingView>(R.id.attendeeMeetingLoadingView).showLoading()
        findViewById<FrameLayout>(R.id.attendeeMeetingLoadingContainer).visibility = VISIBLE
    }

    fun setOptionsModel(model: OptionsModel) {
        waitConfirmationModule.optionsMenuModel = model
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the layout.
     */
    override fun hideLoading() {
        findViewById<LoadingView>(R.id.attendeeMeetingLoadingView).hideLoading()
        findViewById<FrameLayout>(R.id.attendeeMeetingLoadingContainer).visibility = INVISIBLE
    }

    /**
     * The OK button has no listener, so it only closes the dialog.
     */
    override fun showMessage(messageId: Int) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(messageId)
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()
    }

    /**
     * Only the positive button reaches the presenter; cancel just closes the dialog.
     */
    override fun showAuthorizeInviteDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.meetings_alert_authorize_invite)
        builder.setPositiveButton(
            R.string.auth_enter,
            { dialog, which ->
                presenter.onAuthorizeInvite()
            }
        )
        builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }

    override fun showCancelDialog() {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.meetings_alert_cancel)
        builder.setPositiveButton(
            R.string.common_yes,
            { dialog, which -> presenter.onCancelConfirmed() }
        )
        builder.setNegativeButton(R.string.common_no, null)
        builder.show()
    }

    /**
     * The interval check is handed to meetingsPresenter with a callback that reports confirmation
     * back to this view's presenter.
     */
    override fun showIntervalsAlert() {
        meetingsPresenter.run(context) {
            presenter.onIntervalsConfirmed()
        }
    }

    /**
     * Attaching here pairs with detach in onViewDisappeared, so the presenter stays attached for
     * the span between the two calls.
     */
    override fun onViewAppeared() {
        presenter.attach(this)
        KeyboardUtils.setupKeyboard(this)
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }

    /**
     * The enabled argument is not forwarded: every call sets the app bar behavior to enabled.
     */
    override fun onEnabledChanged(appBar: AppBarLayout, enabled: Boolean) {
        AppBarLayoutBehavior.setEnabled(appBar, true)
    }
}
