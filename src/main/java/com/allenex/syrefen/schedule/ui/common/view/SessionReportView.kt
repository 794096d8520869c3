/*
 * Shows one Report session as a card with title, time range, locations, speakers, tags and a
 * favorite checkbox. Each part is set through its own setter, which touches only its own views and
 * resets their visibility or content, so a new session does not inherit the previous one's state.
 * Favorite changes go through one FavoriteChangeListener, which holds both the current session and
 * the outer callback. setFavorite rebinds the session and setOnFavoriteChangedListener swaps the
 * callback. The time, location and content views are nullable lookups, so layouts can omit them
 * and the matching setters then do nothing.
 */
package com.allenex.syrefen.schedule.ui.common.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.withStyledAttributes
import com.allenex.syrefen.attendees.NameJoiner.join
import com.allenex.syrefen.db.sqldelight.ScheduleSpeaker
import com.allenex.syrefen.db.sqldelight.ScheduleTag
import com.allenex.syrefen.schedule.R
import com.allenex.syrefen.schedule.ui.common.data.ScheduleItem
import com.allenex.syrefen.ui.animation.setupDefaultTouchDelegate
import com.allenex.syrefen.ui.common.widget.ImageView
import com.allenex.syrefen.ui.common.widget.setImageUrl
import com.squareup.picasso.Picasso

class SessionReportView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), FavoriteChangeSource {

    private val favoriteListener = FavoriteChangeListener()

    /**
     * Nullable because the inflated layout may not contain this view; findViewById then returns
     * null.
     */
    private val contentView: ConstraintLayout?
    private val titleView: TextView
    private val timeView: TextView?
    private val locationView: TextView?
    private val speakerNameView: TextView
    private val speakerCompanyView: TextView
    private val speakersView: TextView
    private val speakerAvatarView: ImageView
    private val speakerIconView: ImageView
    private val favoriteView: CheckBox
    private val tagsView: SessionTagsView

    init {
        // The android:layout attribute can replace the default i_session_report layout. The
        // non-null fields below still require their ids to exist in it.
        context.withStyledAttributes(attrs, R.styleable.SessionReportView, defStyleAttr, defStyleRes) {
            val layoutId = getResourceId(R.styleable.SessionReportView_android_layout, R.layout.i_session_report)
            inflate(context, layoutId, this@SessionReportView)
        }

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

        titleView = findViewById(R.id.session_report_title)
        speakerNameView = findViewById(R.id.session_report_speaker_name)
        speakerCompanyView = findViewById(R.id.session_report_speaker_company)
        speakersView = findViewById(R.id.session_report_speakers)
        speakerAvatarView = findViewById(R.id.session_report_speaker_avatar)
        speakerIconView = findViewById(R.id.session_report_speaker_icon)
        favoriteView = findViewById(R.id.session_report_favorite)
        contentView = findViewById(R.id.session_report_content)
        timeView = findViewById(R.id.session_report_time)
        locationView = findViewById(R.id.session_report_location)
        tagsView = findViewById(R.id.session_report_tags)

        favoriteView.parent.setupDefaultTouchDelegate(R.dimen.space_16, favoriteView)
    }

    /**
     * Does nothing when the layout has no location view. With locations, the text reads for
     * example "Hall A, Hall B" and the content's minimum height is set to 0. Without locations,
     * the minimum height is set back to schedule_report_minimum_height and the line is hidden.
     */
    fun setLocations(locations: List<String>) {
        locationView?.let {
            if (locations.isNotEmpty()) {
                it.visibility = View.VISIBLE
                it.text = locations.joinToString(separator = ", ")

                contentView?.minHeight = 0
            } else {
                contentView?.let { content ->
                    content.minHeight = content.context.resources.getDimensionPixelSize(R.dimen.schedule_report_minimum_height)
                }

                it.visibility = View.GONE
            }
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setTimeRange(start: String, end: String) {
        // Start and end are passed as format arguments to rangeformat_time; nothing happens if the
        // layout has no time view.
        timeView?.text = context.getString(R.string.rangeformat_time, start, end)
    }

    fun setSpeakers(speakers: List<ScheduleSpeaker>) {
        // Cancels any pending avatar load and clears the image before choosing a branch, so a
        // previous speaker's avatar cannot appear here.
        Picasso.get().cancelRequest(speakerAvatarView)
        speakerAvatarView.setImageDrawable(null)

        // With no speakers everything is hidden. With one, the avatar, name and optional company
        // are shown. With more, the icon and a comma-separated name list are shown.
        when {
            speakers.isEmpty() -> {
                speakerIconView.visibility = View.GONE
                speakerAvatarView.visibility = View.GONE
                speakerNameView.visibility = View.GONE
                speakerCompanyView.visibility = View.GONE
                speakersView.visibility = View.GONE
            }

            speakers.size == 1 -> {
                speakerIconView.visibility = View.GONE
                speakersView.visibility = View.GONE

                speakerAvatarView.visibility = View.VISIBLE
                speakers.first().let {
                    speakerNameView.text = join(it.firstName, it.lastName)
                    speakerNameView.visibility = View.VISIBLE

                    // With no company the name may wrap to two lines; with a company the name is
                    // kept to one line.
                    if (TextUtils.isEmpty(it.company)) {
                        speakerCompanyView.visibility = View.GONE
                        speakerNameView.isSingleLine = false
                        speakerNameView.maxLines = 2
                    } else {
                        speakerCompanyView.visibility = View.VISIBLE
                        speakerCompanyView.text = it.company
                        speakerNameView.isSingleLine = true
                        speakerNameView.maxLines = 1
                    }

                    speakerAvatarView.setImageUrl(it.thumbnail, placeholder = R.drawable.icon_attendee_32)
                }
            }

            else -> {
                speakerIconView.visibility = View.VISIBLE
                speakerAvatarView.visibility = View.GONE
                speakerNameView.visibility = View.GONE
                // Removes any line limit, so the full list of joined names is shown.
                speakersView.maxLines = Int.MAX_VALUE
                speakersView.text = speakers.joinToString { join(it.firstName, it.lastName) }
                speakersView.visibility = View.VISIBLE
                speakerCompanyView.visibility = View.GONE
            }
        }
    }

    override fun setOnFavoriteChangedListener(listener: ((ScheduleItem.SessionItem, isChecked: Boolean) -> Unit)?) {
        favoriteListener.setListener(listener)
    }

    fun setFavorite(session: ScheduleItem.SessionItem.Report) {
        // The listener is removed before setting isChecked, so restoring the stored state does not
        // report a favorite change. It is then reattached, bound to this session.
        favoriteView.setOnCheckedChangeListener(null)
        favoriteView.isChecked = session.isFavorite
        favoriteView.setOnCheckedChangeListener(favoriteListener.bind(session))
    }

    fun setTags(tags: List<ScheduleTag>) {
        tagsView.setTags(tags)
    }

    /**
     * One instance lives per view, and bind overwrites its session, so a change always reports the
     * most recently bound session. Changes before any bind, or while no outer listener is set, are
     * dropped.
     */
    private class FavoriteChangeListener : CompoundButton.OnCheckedChangeListener {

        private var session: ScheduleItem.SessionItem? = null
        private var listener: ((ScheduleItem.SessionItem, Boolean) -> Unit)? = null

        fun setListener(listener: ((ScheduleItem.SessionItem, Boolean) -> Unit)?) {
            this.listener = listener
        }

        override fun onCheckedChanged(view: CompoundButton, isChecked: Boolean) {
            session?.let { session ->
                listener?.invoke(session, isChecked)
            }
        }

        /**
         * Returns itself so the result can be passed straight to setOnCheckedChangeListener.
         */
        fun bind(session: ScheduleItem.SessionItem): CompoundButton.OnCheckedChangeListener {
            this.session = session
            return this
        }
    }
}
