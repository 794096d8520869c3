/*
 * Shows one Q&A question. It inflates session_question_view into this ConstraintLayout and exposes
 * setters that fill in the text, author, photo, time or status, likes and delete button. Clicks on
 * the photo, like and delete controls go to the one QuestionViewListener held in listener, with
 * this view passed back. Several setters touch the same child views, so the last call wins:
 * setAnonymous(false) shows the username, but a later setAttendeeName with an empty name hides it
 * again.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.schedule.DrawableIds
import com.allenex.syrefen.schedule.Dimen
import com.allenex.syrefen.schedule.LayoutIds
import com.allenex.syrefen.ui.animation.setupDefaultTouchDelegates
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.session_question_view.view.*

/**
 * A view to show a question on Q&A
 */
class QuestionView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Nullable; while it is unset, photo, like and delete clicks do nothing beyond their local
    // view changes.
    var listener: QuestionViewListener? = null

    init {
        inflate(context, LayoutIds.session_question_view, this)
        sessionQuestionPhotoView.setOnClickListener {
            listener?.onPhotoClicked(this)
        }
    }

    // INVISIBLE rather than GONE keeps the layout space of the hidden view, so swapping between
    // time and status does not move the views around them.
    fun showStatusHideTime() {
        sessionQuestionTime.visibility = View.INVISIBLE

        sessionQuestionStatus.visibility = View.VISIBLE
    }

    fun showTime(time: String) {
        sessionQuestionTime.text = time
        sessionQuestionTime.visibility = View.VISIBLE

        sessionQuestionStatus.visibility = View.INVISIBLE
    }

    // Anonymous mode first cancels any pending Picasso load, so a photo that arrives late cannot
    // replace the anonymous icon. The non-anonymous branch does not restore a photo;
    // setAttendeePhoto must be called for that.
    fun setAnonymous(anonymous: Boolean) {
        sessionQuestionPhotoView.isClickable = !anonymous
        sessionQuestionUsername.visibility = if (!anonymous) View.VISIBLE else View.GONE
        if (anonymous) {
            Picasso.get().cancelRequest(sessionQuestionPhotoView)
            sessionQuestionPhotoView.setImageResource(DrawableIds.icon_anonymous_32)
        }
    }

    fun setAttendeeName(attendeeName: String?) {
        sessionQuestionUsername.text = attendeeName
        sessionQuestionUsername.visibility = if (!attendeeName.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    fun setAttendeePhoto(attendeePhoto: String?) {
        (sessionQuestionPhotoView as ImageView).setImageUrl(attendeePhoto,
                DrawableIds.icon_attendee_32)
    }

    fun setLike(question: SessionQuestion) {
        sessionQuestionLike.isSelected = question.likeId != null
    }

    // The toggle is worked out from the bound question, not from the button's current state. With
    // likesCount 3 and likeId null, a click selects the button and shows 4. With likeId set, a
    // click deselects it and shows 2. The listener is then told with this view.
    fun setLikeListener(question: SessionQuestion) {
        sessionQuestionLike.setOnClickListener {
            val selected = question.likeId == null

            // Ignore further clicks until a listener is set again
            sessionQuestionLike.setOnClickListener(null)
            sessionQuestionLike.isSelected = selected
            setLikesCount(question.likesCount + if (selected) 1 else -1)

            listener?.onLikeClicked(this)
        }
    }

    // A count of zero or below shows an empty label instead of a number.
    fun setLikesCount(likesCount: Int) {
        sessionQuestionLike.text = if (likesCount > 0) likesCount.toString() else ""
    }

    // Clearing the parent's touchDelegate first removes any delegate left from an earlier binding,
    // so a question that cannot be removed does not keep it.
    fun setRemovable(question: SessionQuestion) {
        val parent = sessionQuestionDelete.parent as View

        parent.touchDelegate = null

        if (question.isRemovable) {
            sessionQuestionDelete.setOnClickListener(deleteClickListener)
            sessionQuestionDelete.visibility = View.VISIBLE

            // with makes the parent the receiver of setupDefaultTouchDelegates, which is given
            // Dimen.space_16 and both the like and delete views.
            with(sessionQuestionDelete.parent) {
                setupDefaultTouchDelegates(Dimen.space_16, sessionQuestionLike, sessionQuestionDelete)
            }
        } else {
            sessionQuestionDelete.setOnClickListener(null)
            sessionQuestionDelete.visibility = View.GONE
        }
    }

    fun setText(text: String?) {
        sessionQuestionText.text = text
    }

    // Held as one field so every removable binding reuses the same listener. It is initialised
    // after the init block runs, so init must not use it.
    private val deleteClickListener = OnClickListener {
        listener?.onDeleteClicked(this)
    }

    interface QuestionViewListener {
        fun onDeleteClicked(view: QuestionView)

        fun onPhotoClicked(view: QuestionView)

        fun onLikeClicked(view: QuestionView)
    }
}
