/*
 * Shows a session's questions in a reversed RecyclerView above a text input, and implements
 * QuestionsView so that a QuestionsPresenter can push items, dialogs, hints and button states into
 * it. Clicks, scrolling, text edits and lifecycle events are forwarded to that presenter, so
 * `presenter` must be assigned before the view is attached or any listener fires. A shared Handler
 * holds the delayed `tooltipHelper` calls and is cleared in onViewDestroyed. The input container's
 * layout listener is added in onViewAppeared and removed in onViewDisappeared, and it keeps the
 * list's bottom padding equal to the input's height.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.ui.common.adapter.space.SpaceModule
import com.allenex.syrefen.ui.common.behaviour.AppBarLayoutBehavior
import com.allenex.syrefen.ui.common.behaviour.EnabledChangeListener
import com.allenex.syrefen.utils.KeyboardUtils

import kotlinx.android.synthetic.main.session_questions_view.view.*

import java.util.concurrent.TimeUnit

internal class SessionQuestionsView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), QuestionsView, ViewLifecycle, BackHandler, EnabledChangeListener {

    /**
     * Set from outside and never checked, so any use before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: QuestionsPresenter

    private val tooltipHelper = j.f.a.j_2()

    /**
     * Item store shared by the ModularAdapter and SessionQuestionAdapterModule built in init.
     */
    private val adapter = com.minyushov.adapter.ListDataSource<com.minyushov.adapter.AdapterItem>()
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which is the main
     * thread for a view. It only carries the delayed tooltip callbacks posted by showMaxLength and
     * showQuestionCount.
     */
    private val handler = Handler()

    init {
        // Fills the parent both ways unless a parent supplies its own params when adding the view.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Passing `this` as root attaches the layout's children directly to this ConstraintLayout,
        // which makes the synthetic view properties below usable.
        inflate(context, R.layout.session_questions_view, this)

        // With a reversed layout, adapter position 0 is drawn at the bottom, so "first visible"
        // and "position 0" both refer to the bottom end of the list.
        sessionQuestionsRecycler.layoutManager = linearLayoutManager(context, reverseLayout = true)
        sessionQuestionsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // A null position is passed when the manager is not a LinearLayoutManager, and
                // `let` then skips the presenter call.
                val position = when (val layoutManager = sessionQuestionsRecycler.layoutManager) {
                    is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                    else -> null
                }

                position?.let(presenter::onQuestionLikeClicked)
            }
        })

        sessionQuestionsInputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Trimming means whitespace-only input counts as empty: "  " gives a length of 0
                // and deselects the button, while " a " gives 1.
                val textLength = s.toString().trim().length

                sessionQuestionsInputSendButton.isSelected = textLength > 0

                tooltipHelper.a(sessionQuestionsInputAnonymousButton)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        sessionQuestionsInputSendButton.setOnClickListener { presenter.onQuestionTextEntered(sessionQuestionsInputView.text.toString()) }
        sessionQuestionsInputAnonymousButton.setOnClickListener { tooltipHelper.a(sessionQuestionsInputAnonymousButton); presenter.onRetryClicked() }

        // The list gets a spacing module plus the question module, whose three lambdas forward
        // question, like and attendee taps to the presenter.
        sessionQuestionsRecycler.adapter = com.minyushov.adapter.ModularAdapter.create(adapter,
                SpaceModule(),
                SessionQuestionAdapterModule(
                        context, adapter,
                        { question -> presenter.onQuestionSelected(question) },
                        { question -> presenter.onQuestionLikeRequested(question) },
                        { attendee -> presenter.onAttendeeSelected(attendee) })
        )
    }

    override fun clearText() {
        // Clearing the text also fires afterTextChanged with empty text, so the send button ends
        // up deselected.
        sessionQuestionsInputView.setText(null)
    }

    override fun showAuthAlert() {
        AlertDialog.Builder(context)
                .setMessage(R.string.question_alert_auth)
                .setPositiveButton(R.string.auth_enter, { _, _ -> presenter.onAnonymousToggled() })
                .setNegativeButton(R.string.common_not_now, null)
                .show()
    }

    override fun showQuestionItems(questions: List<com.minyushov.adapter.AdapterItem>, scrollToBottom: Boolean) {
        // The scroll is requested inside the block given to setItems rather than right after the
        // call. Position 0 is the bottom of the reversed list.
        adapter.setItems(questions) {
            if (scrollToBottom) {
                sessionQuestionsRecycler.smoothScrollToPosition(0)
            }
        }
    }

    override fun scrollToTop() {
        sessionQuestionsRecycler.scrollToPosition(0)
    }

    override fun showProgress() {
        KeyboardUtils.showKeyboard(sessionQuestionsInputView)
    }

    override fun hideRetry() {
        KeyboardUtils.hideKeyboard(this)
    }

    override fun setAnonymousButtonEnabled(enabled: Boolean) {
        sessionQuestionsInputAnonymousButton.isSelected = enabled
    }

    override fun setSendButtonEnabled(enabled: Boolean) {
        sessionQuestionsInputSendButton.isEnabled = enabled
    }

    override fun setAnonymousHintEnabled(enabled: Boolean) {
        sessionQuestionsInputView.setHint(if (enabled) R.string.question_anonymous_hint else R.string.common_enter_message)
    }

    override fun addQuestion(question: SessionQuestion) {
        AlertDialog.Builder(context)
                .setMessage(R.string.question_alert_delete)
                .setPositiveButton(R.string.common_delete) { _, _ -> presenter.onQuestionRemoveRequested(question) }
                .setNegativeButton(R.string.common_cancel, null)
                .show()
    }

    override fun showAnonymousButton() {
        sessionQuestionsInputAnonymousButton.apply {
            // Cancelling first stops a running fade-out whose end action would otherwise set GONE
            // after this show. The view becomes VISIBLE when the fade-in starts.
            animate().cancel()
            animate().withStartAction { visibility = android.view.View.VISIBLE }.alpha(1f)
        }
    }

    override fun hideEmptyState() {
        sessionQuestionsInputAnonymousButton.apply {
            animate().cancel()
            // GONE is applied only once alpha reaches 0, so the button keeps its space while it
            // fades.
            animate().withEndAction { visibility = android.view.View.GONE }.alpha(0f)
        }
    }

    override fun showRetry() {
        sessionQuestionsRecycler.adapter?.notifyDataSetChanged()
    }

    override fun showMaxLength(color: Int) {
        val text = context.resources.getString(R.string.question_anonymous_disabled)
        // The tooltip is built with an offset of 4 dp converted through the system display metrics
        // and truncated by toInt. For example, at density 2.75 this gives 11 px. The resulting
        // view is passed back to tooltipHelper.a with false after TOOLTIP_DELAY.
        tooltipHelper.a(j.f.a.f_2.a(context, sessionQuestionsInputAnonymousButton, this@SessionQuestionsView, text, 0)
                .a(5f)
                .d(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
                .b(color)
                .a(2)
                .c(0)
                .a()
        ).also { tooltipView ->
            handler.postDelayed({ tooltipHelper.a(tooltipView, false) }, TOOLTIP_DELAY)
        }
    }

    override fun showQuestionCount(color: Int) {
        val text = context.resources.getString(R.string.question_anonymous_enabled)
        tooltipHelper.a(j.f.a.f_2.a(context, sessionQuestionsInputAnonymousButton, this@SessionQuestionsView, text, 0)
                .a(5f)
                .d(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, Resources.getSystem().displayMetrics).toInt())
                .b(color)
                .a(2)
                .c(0)
                .a()
        ).also { tooltipView ->
            handler.postDelayed({ tooltipHelper.a(tooltipView, false) }, TOOLTIP_DELAY)
        }
    }


    override fun showLikesCount(stringRes: Int) {
        Toast.makeText(context, stringRes, Toast.LENGTH_LONG).show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attachView(this)
    }

    override fun onViewAppeared() {
        presenter.onViewAppeared()

        // Pairs with the removal in onViewDisappeared, so repeated appear and disappear cycles
        // never register the listener twice.
        sessionQuestionsInputContainer.addOnLayoutChangeListener(inputLayoutListener)
    }

    override fun onViewDisappeared() {
        sessionQuestionsInputContainer.removeOnLayoutChangeListener(inputLayoutListener)

        presenter.onViewDisappeared()

        KeyboardUtils.hideKeyboard(this)
    }

    override fun onViewDestroyed() {
        // Passing null drops every pending delayed tooltip callback, so none runs on a destroyed
        // view.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onBackPressed(): Boolean {
        tooltipHelper.a(sessionQuestionsInputAnonymousButton)

        // Returning false leaves the back press unconsumed, so the next handler still receives it.
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.onSendClicked()
    }

    private val inputLayoutListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            if (bottom != oldBottom) {
                tooltipHelper.a(sessionQuestionsInputAnonymousButton)
            }

            // Bottom padding tracks the input container's height, so the bottom rows stay
            // reachable above the input. For example, an input 56 px tall gives 56 px of padding.
            sessionQuestionsRecycler.setPadding(
                    sessionQuestionsRecycler.paddingStart,
                    sessionQuestionsRecycler.paddingTop,
                    sessionQuestionsRecycler.paddingEnd,
                    v.height
            )
        }
    }

    override fun onEnabledChanged(appBar: AppBarLayout, enabled: Boolean) {
        with(appBar) {
            // Each call registers a fresh OffsetHandler. The handler removes itself after its
            // first full collapse.
            addOnOffsetChangedListener(OffsetHandler(this, presenter))
            // Collapses the app bar, animating only when `enabled` is true, and then turns off the
            // bar's scroll behaviour.
            setExpanded(false, enabled)
            AppBarLayoutBehavior.setEnabled(this, false)
        }
    }

    private class OffsetHandler(
            private val appBar: AppBarLayout,
            private val questionsPresenter: QuestionsPresenter?
    ) : Handler(Looper.getMainLooper()), AppBarLayout.OnOffsetChangedListener {
        /**
         * Runs later on the main looper, outside onOffsetChanged, and unregisters this listener,
         * so onDetach is called once per handler.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_TIME_IS_OVER -> {
                    appBar.removeOnOffsetChangedListener(this)
                    questionsPresenter?.onDetach()
                }
            }
        }

        override fun onOffsetChanged(appBarLayout: AppBarLayout, offset: Int) {
            // A collapsed bar has offset == -totalScrollRange, for example range 300 with offset
            // -300. The hasMessages check stops repeated offset callbacks from queuing a second
            // message before the first one is handled.
            if (appBarLayout.totalScrollRange == -offset && !hasMessages(MSG_TIME_IS_OVER)) {
                sendEmptyMessage(MSG_TIME_IS_OVER)
            }
        }

        companion object {
            private const val MSG_TIME_IS_OVER = 1;
        }
    }

    companion object {
        /**
         * 4 seconds expressed in milliseconds (4000) for Handler.postDelayed.
         */
        private val TOOLTIP_DELAY = TimeUnit.SECONDS.toMillis(4L)
    }
}
