/*
 * Shows and edits one meeting's details as a full-screen ConstraintLayout: it forwards user
 * actions to a presenter and exposes visibility, text and dialog setters that the presenter calls
 * back. The presenter must be assigned before any listener fires. It is attached in onViewAppeared
 * and detached in onViewDisappeared, not on window attach. All child lookups go through
 * findCachedView and its shared map. While attached to a window, an Rx chain combines keyboard
 * height with theme edits to scroll the caret above the keyboard, and dispatchTouchEvent drops the
 * keyboard on taps away from the theme area.
 */
package com.allenex.syrefen.meetings.ui.details

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.meetings.DrawableIds
import com.allenex.syrefen.meetings.LayoutIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.ViewIds
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.common.view.ErrorView
import com.allenex.syrefen.ui.common.view.LoadingView
import com.allenex.syrefen.ui.common.widget.ActionSheet
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.allenex.syrefen.utils.KeyboardUtils
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable

import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class MeetingDetailsView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), MeetingDetailsScreen, ViewLifecycle, ScreenNamed {

    /**
     * Maps a view id to the View found for it; findCachedView fills it lazily and entries stay for
     * the life of this view.
     */
    private val viewCache = HashMap<Int, View>()

    override val screenName = "Meetings: Details"

    /**
     * Listeners set in init call this, so it must be assigned before the first user interaction or
     * text change, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: MeetingDetailsContract

    /**
     * Both formats use the GMT zone, so setDate shows the Date's UTC wall-clock values whatever
     * the device zone is.
     */
    private val dateFormat: SimpleDateFormat = context.createDateFormat(StringRes.dateformat_day_month, TimeZone.getTimeZone("GMT"))
    /**
     * Built from both a 12-hour and a 24-hour pattern resource, with the same GMT zone as
     * dateFormat.
     */
    private val timeFormat: TimeFormat = context.createTimeFormat(StringRes.dateformat_time_12h_am, StringRes.dateformat_time_24h, TimeZone.getTimeZone("GMT"))

    /**
     * Created with a default Unit, so each new subscriber gets one item at once; in
     * onAttachedToWindow this lets a new keyboard height through switchMap even when no text
     * changed.
     */
    private val textChangeRelay: BehaviorRelay<Unit> = BehaviorRelay.createDefault(Unit)

    /**
     * Cleared rather than disposed on detach, so the same container can take the next subscription
     * after reattach.
     */
    private val subscriptions = CompositeDisposable()

    init {
        // -1 is MATCH_PARENT, so this view fills its parent on both axes.
        layoutParams = ConstraintLayout.LayoutParams(-1, -1)
        fitsSystemWindows = true

        // Passing this as root adds the layout's children directly to this view; every
        // findCachedView call below depends on this having run first.
        inflate(context, LayoutIds.meeting_details_view, this)

        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).setRawInputType(
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        )

        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Fires for every change, including setText from setTheme; it reports the new text and
            // ticks textChangeRelay so the keyboard chain rechecks the caret after its 200 ms
            // debounce.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                presenter.onInputChanged(text.toString())
                textChangeRelay.accept(Unit)
            }
        })

        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).setOnFocusChangeListener { _, hasFocus ->
            presenter.onToggle(hasFocus)
        }

        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                (findCachedView(ViewIds.meetingDetailsScroll) as ScrollView).scrollTo(0, 0)
                (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).clearFocus()
                KeyboardUtils.hideKeyboard(findCachedView(ViewIds.meetingDetailsThemeInput) as EditText)
                // Done is consumed; clearFocus above also triggers the focus listener, so
                // presenter.onToggle(false) runs before the keyboard is hidden.
                return@setOnEditorActionListener true
            }

            // Other IME actions return false so the EditText's default handling still runs.
            return@setOnEditorActionListener false
        }

        // The filled and empty date rows call different presenter methods, unlike the two location
        // rows below.
        findCachedView(ViewIds.meetingDetailsDate).setOnClickListener {
            presenter.onChangeClick()
        }

        findCachedView(ViewIds.meetingDetailsDateEmpty).setOnClickListener {
            presenter.onReplyClick()
        }

        // Filled and empty location rows share onEditClick.
        findCachedView(ViewIds.meetingDetailsLocation).setOnClickListener {
            presenter.onEditClick()
        }

        findCachedView(ViewIds.meetingDetailsLocationEmpty).setOnClickListener {
            presenter.onEditClick()
        }

        (findCachedView(ViewIds.meetingDetailsButtonActionMore) as Button).setOnClickListener {
            presenter.onAdvancedClick()
        }

        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).setRefreshButtonOnClickListener {
            // The error view's refresh button is the only route to onRetryClick.
            presenter.onRetryClick()
        }
    }

    /**
     * Presenter calls to this screen are expected only between this and onViewDisappeared.
     */
    override fun onViewAppeared() {
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // distinctUntilChanged drops repeated heights and delay holds each new one 300 ms;
        // switchMap then re-emits that height on every theme edit, debounced 200 ms, and drops the
        // old inner stream when a newer height arrives. Example: a height change from 0 to 800
        // reaches adjustForKeyboard(800) about 500 ms later, and each later burst of typing
        // re-emits 800 200 ms after it stops. post moves the work back to the UI thread, since
        // delay and debounce run on RxJava's computation scheduler.
        val disposable = KeyboardHeightObservable(findCachedView(ViewIds.meetingDetailsContent) as ConstraintLayout).distinctUntilChanged()
                .delay(300L, TimeUnit.MILLISECONDS)
                .switchMap { height: Int -> textChangeRelay.map { height }.debounce(200L, TimeUnit.MILLISECONDS) }
                .subscribe { height: Int -> post { adjustForKeyboard(height) } }

        // Held so onDetachedFromWindow can stop it; each reattach builds a fresh chain.
        subscriptions.add(disposable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes the chain but keeps the container usable, whereas dispose would make
        // later adds dispose at once.
        subscriptions.clear()
    }

    override fun showMessage(builder: ActionSheet.Builder) {
        // The builder shows itself using this view's context.
        builder.show(context)
    }

    /**
     * The loading view and error view share the info container; this shows the container with
     * loading and hides the error view, the mirror of showErrorContent.
     */
    override fun showLoadingIndicator() {
        (findCachedView(ViewIds.meetingDetailsLoading) as LoadingView).show()
        (findCachedView(ViewIds.meetingDetailsInfoContainer) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsLoading) as LoadingView).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).visibility = View.GONE
    }

    /**
     * Hiding the whole info container hides the error view as well; clearForm runs the same two
     * steps.
     */
    override fun hideLoadingIndicator() {
        (findCachedView(ViewIds.meetingDetailsLoading) as LoadingView).hide()
        (findCachedView(ViewIds.meetingDetailsInfoContainer) as FrameLayout).visibility = View.GONE
    }

    override fun clearForm() {
        (findCachedView(ViewIds.meetingDetailsLoading) as LoadingView).hide()
        (findCachedView(ViewIds.meetingDetailsInfoContainer) as FrameLayout).visibility = View.GONE
    }

    /**
     * Fades out the theme hints and their shadow, reversing the end of showHints.
     */
    override fun showDeleteButton() {
        (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout).fadeOut()
        findCachedView(ViewIds.meetingDetailsThemeHintsShadow).fadeOut()
    }

    /**
     * hideDeleteButton, hideSaveProgress and showTimePicker each relabel the same action button
     * and replace its single click listener, so whichever ran last decides what the tap does.
     */
    override fun hideDeleteButton() {
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setText(StringRes.meetings_invite)
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsButtonActionMore) as Button).visibility = View.GONE

        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setOnClickListener {
            presenter.onInviteClick()
        }
    }

    /**
     * showSaveButton and showKeyboard toggle the date hint; hideSaveButton and hideRetry toggle
     * the empty location row; hideKeyboard and showSaveProgress toggle the date barrier.
     */
    override fun showSaveButton() {
        (findCachedView(ViewIds.meetingDetailsDateHint) as TextView).visibility = View.VISIBLE
    }

    override fun hideSaveButton() {
        (findCachedView(ViewIds.meetingDetailsLocationEmpty)).visibility = View.GONE
    }

    override fun hideRetry() {
        (findCachedView(ViewIds.meetingDetailsLocationEmpty)).visibility = View.VISIBLE
    }

    override fun showKeyboard() {
        (findCachedView(ViewIds.meetingDetailsDateHint) as TextView).visibility = View.GONE
    }

    override fun hideKeyboard() {
        (findCachedView(ViewIds.meetingDetailsDateBarrier) as Barrier).visibility = View.GONE
    }

    override fun showSaveProgress() {
        (findCachedView(ViewIds.meetingDetailsDateBarrier) as Barrier).visibility = View.VISIBLE
    }

    /**
     * Label meetings_apply with the more button shown; a tap goes to onSaveClick.
     */
    override fun hideSaveProgress() {
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setText(StringRes.meetings_apply)
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsButtonActionMore) as Button).visibility = View.VISIBLE

        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setOnClickListener {
            presenter.onSaveClick()
        }
    }

    /**
     * Removing old children first makes repeated calls replace the hints; an empty list leaves the
     * container empty but still fades it in.
     */
    override fun showHints(hints: List<String>) {
        (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout).removeAllViews()

        // Each hint is inflated with the container as parent for layout params but not attached,
        // then added in list order.
        hints.map { hint ->
            (LayoutInflater.from(context).inflate(LayoutIds.meeting_details_theme_hint,
                    (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout), false) as TextView).apply {
                text = hint
                setOnClickListener {
                    // Each hint view captures its own string, so a tap applies exactly that text.
                    presenter.applyTheme(hint)
                }
            }
        }.forEach {
            (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout).addView(it)
        }

        (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout).fadeIn()
        findCachedView(ViewIds.meetingDetailsThemeHintsShadow).fadeIn()
    }

    /**
     * Server-error icon and title; showRetry uses the no-connection pair; both then swap the info
     * container to the error view.
     */
    override fun showConfirmation() {
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).setIcon(DrawableIds.placeholder_server_error)
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).setTitle(StringRes.error_api)
        showErrorContent()
    }

    override fun showRetry() {
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).setIcon(DrawableIds.placeholder_no_connection)
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).setTitle(StringRes.error_network)
        showErrorContent()
    }

    /**
     * Fades the content in; showEditor fades the same view out.
     */
    override fun hideConfirmation() {
        (findCachedView(ViewIds.meetingDetailsContent) as ConstraintLayout).fadeIn()
    }

    override fun showAttendees() {
        (findCachedView(ViewIds.meetingDetailsThemeGroup) as Group).visibility = View.VISIBLE
    }

    override fun hideAttendees() {
        (findCachedView(ViewIds.meetingDetailsDateTitle) as TextView).visibility = View.GONE
    }

    override fun showAlert() {
        (findCachedView(ViewIds.meetingDetailsDateTitle) as TextView).visibility = View.VISIBLE
    }

    override fun hideAlert() {
        (findCachedView(ViewIds.meetingDetailsLocation)).visibility = View.VISIBLE
    }

    override fun showAlertMessage() {
        (findCachedView(ViewIds.meetingDetailsDateEmpty)).visibility = View.VISIBLE
    }

    /**
     * getString fills the day-month part and the time part into the dateformat_day_time resource;
     * both parts are in GMT.
     */
    override fun setDate(date: Date) {
        (findCachedView(ViewIds.meetingDetailsDateText) as TextView).text = String.format(context.getString(StringRes.dateformat_day_time,
                dateFormat.format(date), timeFormat.format(date)))
    }

    /**
     * Sets the activated state on icon and text together so they change as one.
     */
    override fun setDateHighlighted(value: Boolean) {
        (findCachedView(ViewIds.meetingDetailsDateIcon) as android.widget.ImageView).isActivated = value
        (findCachedView(ViewIds.meetingDetailsDateText) as TextView).isActivated = value
    }

    override fun setLocation(location: String) {
        (findCachedView(ViewIds.meetingDetailsLocationText) as TextView).text = location
    }

    override fun setLocationHighlighted(value: Boolean) {
        (findCachedView(ViewIds.meetingDetailsLocationIcon) as android.widget.ImageView).isActivated = value
        (findCachedView(ViewIds.meetingDetailsLocationText) as TextView).isActivated = value
    }

    /**
     * avatarUrl may be null; it is passed to setImageUrl together with icon_attendee_56.
     */
    override fun showLocationSuggestion(name: String, avatarUrl: String?) {
        (findCachedView(ViewIds.meetingDetailsAttendeeName) as TextView).text = name
        (findCachedView(ViewIds.meetingDetailsAttendeeAvatar) as ImageView).setImageUrl(avatarUrl, DrawableIds.icon_attendee_56)
    }

    /**
     * Affects only the main action button, not the more button.
     */
    override fun setPositiveButtonEnabled(isEnabled: Boolean) {
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).isEnabled = isEnabled
    }

    /**
     * setText fires the TextWatcher, so the presenter gets onInputChanged(theme) here too; the
     * selection puts the caret at the end, e.g. offset 5 for "Lunch".
     */
    override fun setTheme(theme: String) {
        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).setText(theme)
        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).setSelection(theme.length)
    }

    override fun setThemeEditable(editable: Boolean) {
        (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).isEnabled = editable
    }

    override fun showEditor() {
        (findCachedView(ViewIds.meetingDetailsContent) as ConstraintLayout).fadeOut()
    }

    override fun hideEditor() {
        findCachedView(ViewIds.meetingDetailsDate).visibility = View.GONE
    }

    override fun showDatePicker() {
        findCachedView(ViewIds.meetingDetailsLocation).visibility = View.GONE
    }

    /**
     * Asks for confirmation: Yes calls onCancelClick, and No has no listener, so it only
     * dismisses.
     */
    override fun hideDatePicker() {
        AlertDialog.Builder(context).apply {
            setMessage(StringRes.meetings_alert_cancel)

            setPositiveButton(StringRes.common_yes) { _, _ ->
                presenter.onCancelClick()
            }

            setNegativeButton(StringRes.common_no, null)

            show()
        }
    }

    /**
     * Label meetings_offer with the more button shown; a tap goes to onCloseClick.
     */
    override fun showTimePicker() {
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setText(StringRes.meetings_offer)
        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsButtonActionMore) as Button).visibility = View.VISIBLE

        (findCachedView(ViewIds.meetingDetailsButtonAction) as Button).setOnClickListener {
            presenter.onCloseClick()
        }
    }

    override fun showThemePicker() {
        findCachedView(ViewIds.meetingDetailsDateEmpty).visibility = View.GONE
    }

    override fun hideThemePicker() {
        (findCachedView(ViewIds.meetingDetailsThemeGroup) as Group).visibility = View.GONE
    }

    override fun showLocationInput() {
        (findCachedView(ViewIds.meetingDetailsButtons) as ConstraintLayout).fadeIn()
    }

    override fun hideLocationInput() {
        findCachedView(ViewIds.meetingDetailsDate).visibility = View.VISIBLE
    }

    /**
     * Yes-style button calls onAttendeeClick; cancel only dismisses.
     */
    override fun showAlert(error: Alert) {
        AlertDialog.Builder(context).apply {
            setMessage(error.messageResId)

            setPositiveButton(StringRes.meetings_chat_with_attendee) { _, _ ->
                presenter.onAttendeeClick()
            }

            setNegativeButton(StringRes.common_cancel, null)

            show()
        }
    }

    /**
     * The message is shown with a single OK that only dismisses.
     */
    override fun showAlertMessage(error: Alert) {
        AlertDialog.Builder(context).apply {
            setMessage(error.messageResId)

            setPositiveButton(StringRes.common_ok, null)

            show()
        }
    }

    /**
     * Fades in the placeholder container over the screen.
     */
    override fun finish() {
        (findCachedView(ViewIds.meetingDetailsPlaceholderContainer) as FrameLayout).fadeIn()
    }

    /**
     * Shows the error view inside the info container and hides the loading view, so at most one of
     * them is visible there.
     */
    private fun showErrorContent() {
        (findCachedView(ViewIds.meetingDetailsInfoContainer) as FrameLayout).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsErrorView) as ErrorView).visibility = View.VISIBLE
        (findCachedView(ViewIds.meetingDetailsLoading) as LoadingView).visibility = View.GONE
    }

    /**
     * A null event goes straight to super; only ACTION_DOWN can drop the keyboard.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        return if (ev == null) {
            super.dispatchTouchEvent(ev)
        } else if (ev.action == MotionEvent.ACTION_DOWN && (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).hasFocus()
                && isTouchOutside(ev, (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText)) && isTouchOutside(ev, (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout))
                && isTouchOutside(ev, findCachedView(ViewIds.meetingDetailsLocation))) {
            (findCachedView(ViewIds.meetingDetailsScroll) as ScrollView).scrollTo(0, 0)
            (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).clearFocus()
            // Runs only when the theme input is focused and the touch misses the input, the hints
            // container and the location row, so tapping a hint or the location row keeps the
            // keyboard up.
            KeyboardUtils.hideKeyboard(findCachedView(ViewIds.meetingDetailsThemeInput) as EditText)

            if (isTouchOutside(ev, (findCachedView(ViewIds.meetingDetailsThemeHintsContainer) as LinearLayout)))
                // The touch is still dispatched, so the tap that closed the keyboard also reaches
                // the view it hit.
                super.dispatchTouchEvent(ev)
            else
                true
        } else {
            super.dispatchTouchEvent(ev)
        }
    }

    private fun View.fadeIn() {
        // Cancelling first stops a pending fadeOut, whose end action runs only when an animation
        // ends normally, from setting GONE after this fade-in.
        animate().cancel()
        // Visibility becomes VISIBLE when the animation starts, then alpha rises to 1.
        animate().withStartAction { visibility = View.VISIBLE }.alpha(1f)
    }

    private fun View.fadeOut() {
        animate().cancel()
        // Alpha drops to 0 and only then is the view set GONE, so it stays laid out while fading.
        animate().withEndAction { visibility = View.GONE }.alpha(0f)
    }

    // A view that is not visible counts as touched outside.
    private fun isTouchOutside(event: MotionEvent, view: View): Boolean {
        if (view.visibility != VISIBLE) return true

        val rect = Rect()
        val location = IntArray(2)

        view.getLocationOnScreen(location)

        rect.left = location[0]
        rect.top = location[1]
        rect.right = location[0] + view.width
        rect.bottom = location[1] + view.height

        // The rect spans the view's screen position and size; e.g. a view at (40, 300) of 200 by
        // 50 gives 40..240 by 300..350, and Rect.contains excludes the right and bottom edges, so
        // x = 240 counts as outside.
        return !rect.contains(event.x.toInt(), event.y.toInt())
    }

    private fun adjustForKeyboard(keyboardHeight: Int) {
        // A zero height or an unfocused theme input means no scroll.
        if (keyboardHeight > 0 && (findCachedView(ViewIds.meetingDetailsThemeInput) as EditText).hasFocus()) {
            with(findCachedView(ViewIds.meetingDetailsThemeInput) as EditText) {
                val cursorPos = selectionStart
                val cursorLine = layout.getLineForOffset(cursorPos)
                // Adds the EditText's top within its parent to the caret line's baseline.
                val cursorY = layout.getLineBaseline(cursorLine) + top
                // The visible bottom is the scroll view's bottom minus the keyboard height; e.g.
                // baseline 60 plus top 900 gives 960, bottom 1600 minus keyboard 800 gives 800, so
                // overlap is 160.
                val overlap = cursorY - ((findCachedView(ViewIds.meetingDetailsScroll) as ScrollView).bottom - keyboardHeight)

                // Scrolls only when the caret lies deeper than the current scroll offset, so it
                // moves the content down and never back up.
                if (overlap > 0 && overlap > (findCachedView(ViewIds.meetingDetailsScroll) as ScrollView).scrollY) {
                    (findCachedView(ViewIds.meetingDetailsScroll) as ScrollView).smoothScrollTo(0, overlap)
                }
            }
        }
    }

    // Looks views up by id once and keeps them for later calls.
    fun findCachedView(id: Int): View {
        // getOrPut stores the findViewById result under its id the first time it is asked for.
        return viewCache.getOrPut(id) { findViewById(id) }
    }
}
