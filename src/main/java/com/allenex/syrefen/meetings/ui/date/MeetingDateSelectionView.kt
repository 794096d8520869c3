/*
 * A date-selection screen view that inflates its layout and forwards user input to a
 * DateSelectionPresenter: retry, toggling unavailable dates, save, and day and time picks. It also
 * exposes the display operations the presenter calls back through DateSelectionView. The presenter
 * must be assigned before the view appears, because onViewAppeared binds it and every listener
 * reads it. onViewDisappeared unbinds it. Loading and error states share one info container, which
 * switches between the spinner and the error view, while content, placeholder and hint views
 * change through the private fade helpers.
 */
package com.allenex.syrefen.meetings.ui.date

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.allenex.syrefen.meetings.DrawableIds
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import kotlinx.android.synthetic.main.meeting_date_selection_view.view.*

/**
 * Meeting date selection view
 */
internal class MeetingDateSelectionView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    ViewLifecycle,
    DateSelectionView,
    ScreenNamed {

    // Name reported to ScreenNamed for this screen.
    override val screenName = "Meetings: Select meeting time"

    // Reading this before assignment throws UninitializedPropertyAccessException, so a click or
    // onViewAppeared before setup fails.
    lateinit var presenter: DateSelectionPresenter

    init {
        fitsSystemWindows = true

        orientation = VERTICAL

        // Passing this as root attaches the layout's children to this LinearLayout, which the
        // synthetic view references below depend on.
        View.inflate(context, LayoutIds.meeting_date_selection_view, this)

        // The listeners read presenter at click time, so it can be assigned after construction as
        // long as that happens before any interaction.
        meetingDateSelectionErrorView.setRefreshButtonOnClickListener { presenter.retry() }

        meetingDateSelectionButtonUnavailableDates.setOnClickListener { presenter.reset() }

        meetingDateSelectionButtonSave.setOnClickListener { presenter.save() }

        meetingDateSelectionPicker.setOnDaySelectedListener { presenter.selectDay(it) }
        meetingDateSelectionPicker.setOnTimeSelectedListener { presenter.selectTime(it) }
    }

    override fun onViewAppeared() {
        presenter.bind(this)
    }

    override fun onViewDisappeared() {
        presenter.unbind()
    }

    @Suppress("TooManyFunctions")
    override fun setName(name: String) { meetingDateSelectionToolbar.title = name }

    override fun showContent() {
        meetingDateSelectionContent.fadeIn()
    }

    override fun hideDataViews() {
        meetingDateSelectionContent.fadeOut()
    }

    // Clears the placeholder, spinner and info container together, whichever state showed them.
    override fun hideMessage() {
        meetingDateSelectionPlaceholder.fadeOut()
        meetingDateSelectionLoading.hide()
        meetingDateSelectionInfoContainer.visibility = View.GONE
    }
    // Shows the info container with the spinner on and the error view off. showErrorState swaps
    // these two inside the same container.
    override fun showProgress() {
        meetingDateSelectionLoading.show()
        meetingDateSelectionInfoContainer.visibility = View.VISIBLE
        meetingDateSelectionLoading.visibility = View.VISIBLE
        meetingDateSelectionErrorView.visibility = View.GONE
    }

    override fun hideProgress() {
        meetingDateSelectionLoading.hide()
        meetingDateSelectionInfoContainer.visibility = View.GONE
    }

    // Shared by both error methods, which set the icon and title before revealing the container.
    private fun showErrorState() {
        meetingDateSelectionInfoContainer.visibility = View.VISIBLE
        meetingDateSelectionErrorView.visibility = View.VISIBLE
        meetingDateSelectionLoading.visibility = View.GONE
    }

    override fun showServerError() {
        meetingDateSelectionErrorView.setIcon(DrawableIds.placeholder_server_error)
        meetingDateSelectionErrorView.setTitle(StringRes.error_api)
        showErrorState()
    }

    override fun showLoadingError() {
        meetingDateSelectionErrorView.setIcon(DrawableIds.placeholder_no_connection)
        meetingDateSelectionErrorView.setTitle(StringRes.error_network)
        showErrorState()
    }

    override fun showEmptyState() {
        meetingDateSelectionContent.fadeOut()
    }

    override fun showEmptyMessage() {
        meetingDateSelectionPlaceholder.fadeIn()
    }

    override fun setDays(days: List<Day>) {
        meetingDateSelectionPicker.setDays(days)
    }

    override fun setTime(time: List<TimeSlot>) {
        meetingDateSelectionPicker.setTime(time)
    }

    // Works in two passes. The first sets the hint text for the four non-available statuses. The
    // second shows the icon, disabled for unavailable statuses and enabled for scheduled ones.
    // AVAILABLE and AVAILABLE_CURRENT_MEETING change neither the text nor the icon.
    override fun showStatus(status: MeetingDateSelection.Status) {
        when (status) {
            MeetingDateSelection.Status.UNAVAILABLE_BY_USER ->
                meetingDateSelectionHintText.text = resources.getString(StringRes.meetings_status_unavailable_by_user)
            MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE ->
                meetingDateSelectionHintText.text = resources.getString(StringRes.meetings_status_unavailable_by_attendee)
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER ->
                meetingDateSelectionHintText.text = resources.getString(StringRes.meetings_status_scheduled_by_user)
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE ->
                meetingDateSelectionHintText.text = resources.getString(StringRes.meetings_status_scheduled_by_attendee)
            else -> Unit
        }

        when (status) {
            MeetingDateSelection.Status.UNAVAILABLE_BY_USER,
            MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE -> {
                meetingDateSelectionHintIcon.fadeIn()
                meetingDateSelectionHintIcon.isEnabled = false
            }
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER,
            MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE -> {
                meetingDateSelectionHintIcon.fadeIn()
                meetingDateSelectionHintIcon.isEnabled = true
            }
            else -> Unit
        }

        // Runs for every status, including the available ones, so their earlier hint text is faded
        // back in.
        meetingDateSelectionHintText.fadeIn()
        meetingDateSelectionHintBackground.fadeIn()
    }

    override fun hideAttendeeAvatar() {
        meetingDateSelectionPicker.clearAvatar()
    }

    override fun showAttendeeAvatar(name: String?) {
        meetingDateSelectionPicker.showAvatar(name)
    }

    override fun showAvailable() {
        meetingDateSelectionHintText.fadeOut()
        meetingDateSelectionHintIcon.fadeOut()
        meetingDateSelectionHintBackground.fadeOut()
    }

    override fun showAvailabilityActions() {
        meetingDateSelectionButtonSave.isEnabled = true
    }

    override fun showMeetingScheduled() {
        meetingDateSelectionButtonSave.isEnabled = false
    }

    // VISIBLE labels the button to hide unavailable dates, and HIDDEN labels it to show them.
    // ALWAYS_VISIBLE falls to else, which gives blank text while still making the button visible.
    override fun showUnavailableDates(unavailableDates: MeetingDateSelection.UnavailableDates) {
        when (unavailableDates) {
            MeetingDateSelection.UnavailableDates.VISIBLE ->
                meetingDateSelectionButtonUnavailableDates.text = resources.getString(StringRes.meetings_date_selection_hide_unavailable)
            MeetingDateSelection.UnavailableDates.HIDDEN ->
                meetingDateSelectionButtonUnavailableDates.text = resources.getString(StringRes.meetings_date_selection_show_unavailable)
            else ->
                meetingDateSelectionButtonUnavailableDates.text = ""
        }
        meetingDateSelectionButtonUnavailableDates.visibility = View.VISIBLE
    }

    // INVISIBLE rather than GONE keeps the button's space in the layout.
    override fun showAlwaysVisibleUnavailable() {
        meetingDateSelectionButtonUnavailableDates.visibility = View.INVISIBLE
    }

    // Cancelling first stops any fade still running on this view, so the newest call decides the
    // final alpha. The view becomes INVISIBLE only after alpha reaches 0, so it keeps its layout
    // space.
    private fun View.fadeOut() {
        animate().cancel()
        animate()
            .alpha(0f)
            .withEndAction { visibility = View.INVISIBLE }
    }

    // Visibility is set to VISIBLE when the animation starts, so the rise from the current alpha
    // to 1 can be seen.
    private fun View.fadeIn() {
        animate().cancel()
        animate()
            .alpha(1f)
            .withStartAction { visibility = View.VISIBLE }
    }
}
