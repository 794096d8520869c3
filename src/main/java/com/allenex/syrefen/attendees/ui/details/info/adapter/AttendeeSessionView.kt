/*
 * Frame that shows a session title, subtitle and tag strip from an inflated layout. Title and
 * subtitle are laid out through PrecomputedTextCompat: the text metrics of each view are read once
 * at construction and reused by every later setter call. The text reaches each view as a future
 * that the view resolves itself, while tags go unchanged to AttendeeSessionTagsView.
 */
package com.allenex.syrefen.attendees.ui.details.info.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.widget.TextViewCompat
import com.allenex.syrefen.attendees.AttendeeIds
import com.allenex.syrefen.attendees.AttendeeLayouts
import com.allenex.syrefen.db.sqldelight.AttendeeSessionTag
import com.allenex.syrefen.ui.common.widget.FrameLayout

class AttendeeSessionView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

        private val titleView: AppCompatTextView
        private val titleMetrics: PrecomputedTextCompat.Params

        private val subtitleView: AppCompatTextView
        private val subtitleMetrics: PrecomputedTextCompat.Params

        private val tagsView: AttendeeSessionTagsView

        init {
            inflate(context, AttendeeLayouts.attendee_session_view, this)

            titleView = findViewById(AttendeeIds.attendeeSessionTitle)
            // Read right after inflation, so the params reflect the view's styled attributes as
            // they are at this point; every setTitle call reuses them.
            titleMetrics = TextViewCompat.getTextMetricsParams(titleView)

            subtitleView = findViewById(AttendeeIds.attendeeSessionSubtitle)
            subtitleMetrics = TextViewCompat.getTextMetricsParams(subtitleView)

            tagsView = findViewById(AttendeeIds.attendeeSessionTags)
        }

        fun setTitle(value: String) {
            // With a null executor PrecomputedTextCompat uses its own, and setTextFuture waits for
            // the result when the view is next measured.
            titleView.setTextFuture(PrecomputedTextCompat.getTextFuture(value, titleMetrics, null))
        }

        fun setSubtitle(value: String) {
            subtitleView.setTextFuture(PrecomputedTextCompat.getTextFuture(value, subtitleMetrics, null))
        }

        fun setTags(tags: List<AttendeeSessionTag>) {
            tagsView.setTags(tags)
        }
    }
