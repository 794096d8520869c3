/*
 * A custom view that draws an attendee card by hand: names, company, position and, for confirmed
 * meetings with a date, a row with the date and time and their icons. setAttendee stores the raw
 * values, formats the date and time in GMT and requests layout. onMeasure turns the stored strings
 * into StaticLayouts, each as wide as its own text, and picks between a single-line and a two-line
 * name arrangement. onDraw only stacks those cached layouts using canvas translations. The
 * singleLine and hasSchedule flags decide which rows appear, so a draw shows the latest
 * setAttendee only after a measure pass has run.
 */
package com.allenex.syrefen.meetings.ui.list

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.allenex.syrefen.drawable.getTintedDrawable
import com.allenex.syrefen.meetings.ColorRes
import com.allenex.syrefen.meetings.DrawableIds
import com.allenex.syrefen.meetings.StringRes
import com.allenex.syrefen.meetings.data.Meeting
import com.allenex.syrefen.text.TimeFormat
import com.allenex.syrefen.text.createDateFormat
import com.allenex.syrefen.text.createTimeFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

internal class MeetingAttendeeInfoView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attr, defStyleAttr) {

    /**
     * Sizes are converted from dp once, using the system display metrics rather than this view's
     * context, and are shared by every instance.
     */
    companion object {

        private val primaryColor = ColorRes.dark

        private val secondaryColor = ColorRes.blue_grey

        private val primaryTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            Resources.getSystem().displayMetrics
        )

        private val secondaryTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13f,
            Resources.getSystem().displayMetrics
        )

        private val tertiaryTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13f,
            Resources.getSystem().displayMetrics
        )

        private val infoTextSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            13f,
            Resources.getSystem().displayMetrics
        )

        /**
         * The vertical gap used between stacked rows, both when measuring and when drawing.
         */
        private val lineSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics
        )

        /**
         * The horizontal gap between the end of the date text and the clock icon.
         */
        private val dateIconSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            16f,
            Resources.getSystem().displayMetrics
        )

        /**
         * The gap between an icon and the text drawn right after it.
         */
        private val iconTextSpacing = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2f,
            Resources.getSystem().displayMetrics
        )
    }

    /**
     * Layouts are built in onMeasure and drawn in onDraw; a null layout means that row is not
     * drawn.
     */
    private var firstNameLayout: StaticLayout? = null
    private var lastNameLayout: StaticLayout? = null
    private var companyLayout: StaticLayout? = null
    private var positionLayout: StaticLayout? = null
    private var dateLayout: StaticLayout? = null
    private var timeLayout: StaticLayout? = null
    /**
     * The icons are non-null only while hasSchedule is true; setAttendee clears them otherwise.
     */
    private var calendarIcon: Drawable? = null
    private var clockIcon: Drawable? = null

    /**
     * Raw values from setAttendee, which onMeasure reads to rebuild the layouts.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var position: String? = null
    private var company: String? = null
    private var status: Meeting.Status? = null
    /**
     * These are non-null only when hasSchedule is true.
     */
    private var dateText: String? = null
    private var timeText: String? = null

    // First and last name fit on one line
    private var singleLine = false

    // Meeting is confirmed and has a date, so date and time are shown
    private var hasSchedule = false

    private val firstNamePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val lastNamePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val companyPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val positionPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val timePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /**
     * Both formatters are created with the GMT zone, so a Date is shown by its GMT clock value,
     * not the device's local time.
     */
    private val dateFormat: SimpleDateFormat =
        context.createDateFormat(
            StringRes.dateformat_day_month,
            TimeZone.getTimeZone("GMT")
        )

    /**
     * The time formatter is given both a 12-hour and a 24-hour pattern resource.
     */
    private val timeFormat: TimeFormat =
        context.createTimeFormat(
            StringRes.dateformat_time_12h_am,
            StringRes.dateformat_time_24h,
            TimeZone.getTimeZone("GMT")
        )

    init {
        // Height is WRAP_CONTENT because onMeasure computes it from the visible rows.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        firstNamePaint.run {
            textSize = primaryTextSize
            color = ContextCompat.getColor(context, primaryColor)
            textAlign = Paint.Align.LEFT
        }

        lastNamePaint.run {
            textSize = primaryTextSize
            color = ContextCompat.getColor(context, primaryColor)
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
        }

        companyPaint.run {
            textSize = secondaryTextSize
            color = ContextCompat.getColor(context, secondaryColor)
            textAlign = Paint.Align.LEFT
        }

        positionPaint.run {
            textSize = tertiaryTextSize
            color = ContextCompat.getColor(context, secondaryColor)
            textAlign = Paint.Align.LEFT
        }

        timePaint.run {
            textSize = infoTextSize
            color = ContextCompat.getColor(context, secondaryColor)
            textAlign = Paint.Align.LEFT
            // The filter is built from the colour set on the line before, so these two assignments
            // must stay in this order.
            colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }

        if (isInEditMode) {
            // In the layout editor, a sample attendee with a confirmed meeting at the current time
            // is set, so the preview shows the schedule row.
            setAttendee("Иван", "Петров", "Coca-Cola", "CEO", Meeting.Status.CONFIRMED, Date())
        }
    }

    /**
     * Replaces all attendee data; any argument may be null, and a null drops its row. Both names
     * must be non-null for the name rows to appear. A schedule row needs CONFIRMED and a non-null
     * date: CONFIRMED with a null date, or any other status with a date, both give hasSchedule
     * false.
     */
    fun setAttendee(
        firstName: String?,
        lastName: String?,
        company: String?,
        position: String?,
        status: Meeting.Status?,
        date: Date?
    ) {
        this.firstName = firstName
        this.lastName = lastName
        this.company = company
        this.position = position
        this.status = status
        this.hasSchedule = status == Meeting.Status.CONFIRMED && date != null

        // date != null is repeated because hasSchedule is a mutable field, so only this check lets
        // the compiler smart-cast date.
        if (hasSchedule && date != null) {
            dateText = dateFormat.format(date)
            timeText = timeFormat.format(date)
            calendarIcon = context.getTintedDrawable(DrawableIds.icon_calendar_16, timePaint.color)
            clockIcon = context.getTintedDrawable(DrawableIds.icon_clock_16, timePaint.color)
        } else {
            dateText = null
            timeText = null

            calendarIcon = null
            clockIcon = null
        }

        // Only onMeasure rebuilds the cached layouts, so the new values take effect after the
        // layout pass this requests.
        requestLayout()
    }

    /**
     * Draws rows top to bottom, with currentHeight as the y offset for the next row. Each block
     * saves and restores the canvas so its translations do not carry into the next block.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Fields are copied into locals so the null checks below smart-cast.
        val firstNameLayout = this.firstNameLayout
        val lastNameLayout = this.lastNameLayout
        val companyLayout = this.companyLayout
        val positionLayout = this.positionLayout
        val dateLayout = this.dateLayout
        val timeLayout = this.timeLayout

        var currentHeight = 0

        // Names draw only when both layouts exist, which onMeasure allows only when both names
        // were non-null.
        if (firstNameLayout != null && lastNameLayout != null) {
            if (singleLine) {
                canvas.save()

                val firstNameWidth = firstNameLayout.width

                firstNameLayout.draw(canvas)
                // Shifting right by the first layout's width places the last name right after it,
                // because onMeasure made that layout exactly as wide as its text. The last-name
                // text starts with a space, which gives the gap.
                canvas.translate(firstNameWidth.toFloat(), 0f)
                lastNameLayout.draw(canvas)

                canvas.restore()

                currentHeight += Math.max(firstNameLayout.height, lastNameLayout.height) + lineSpacing.toInt()
            } else {
                canvas.save()

                val firstNameHeight = firstNameLayout.height

                firstNameLayout.draw(canvas)
                canvas.translate(0f, firstNameHeight + lineSpacing)
                lastNameLayout.draw(canvas)

                canvas.restore()

                // In two-line mode currentHeight moves past both name lines plus two spacings.
                currentHeight += firstNameHeight + lastNameLayout.height + 2 * lineSpacing.toInt()
            }
        }

        // Company is drawn in single-line mode always, and in two-line mode only when there is no
        // schedule, matching the layouts onMeasure builds.
        if ((singleLine || !hasSchedule) && companyLayout != null) {
            canvas.save()

            canvas.translate(0f, currentHeight.toFloat())
            companyLayout.draw(canvas)

            canvas.restore()

            currentHeight += companyLayout.height + lineSpacing.toInt()
        }

        // Position is drawn only in single-line mode without a schedule. It is the last possible
        // text row, so currentHeight is not advanced.
        if (singleLine && !hasSchedule && positionLayout != null) {
            canvas.save()

            canvas.translate(0f, currentHeight.toFloat())
            positionLayout.draw(canvas)

            canvas.restore()
        }

        if (hasSchedule && dateLayout != null && timeLayout != null) {
            canvas.save()

            // The schedule row starts one extra lineSpacing below the rows above it. It then runs
            // left to right: calendar icon, date, gap, clock icon, time.
            canvas.translate(0f, currentHeight + lineSpacing)

            val calendarIcon = this.calendarIcon

            if (calendarIcon != null) {
                calendarIcon.draw(canvas)
                // If an icon is null, its text is drawn at the current x with no icon gap.
                canvas.translate(calendarIcon.intrinsicWidth + iconTextSpacing, 0f)
            }

            dateLayout.draw(canvas)
            canvas.translate(dateLayout.width + dateIconSpacing, 0f)

            val clockIcon = this.clockIcon

            if (clockIcon != null) {
                clockIcon.draw(canvas)
                canvas.translate(clockIcon.intrinsicWidth + iconTextSpacing, 0f)
            }

            timeLayout.draw(canvas)

            canvas.restore()
        }
    }

    /**
     * Measures the width through the superclass, rebuilds every text layout for that width and
     * sets the height to the sum of the visible rows. StaticLayouts are allocated here, which is
     * why the DrawAllocation lint is suppressed.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Fields are cleared before being rebuilt from the current values.
        firstNameLayout = null
        lastNameLayout = null
        companyLayout = null
        positionLayout = null

        // The width from super.onMeasure is the width every row is fitted to.
        val availableWidth = measuredWidth

        val firstName = this.firstName
        val lastName = this.lastName
        val company = this.company
        val position = this.position
        val date = this.dateText
        val time = this.timeText

        // A null name counts as zero width in the fit test.
        val firstNameWidth = if (firstName != null) firstNamePaint.measureText(firstName) else 0f
        val lastNameWidth = if (lastName != null) lastNamePaint.measureText(lastName) else 0f
        val nameSpacingWidth = lastNamePaint.measureText(" ")

        // Example: a 40px first name, 60px last name and 4px space total 104, so a 300px width
        // gives single-line and a 100px width gives two-line. With null names the sum can still
        // fit, but no name layouts are built.
        singleLine = firstNameWidth + lastNameWidth + nameSpacingWidth <= availableWidth

        val firstNameLayout: StaticLayout?
        val lastNameLayout: StaticLayout?
        val companyLayout: StaticLayout?
        val positionLayout: StaticLayout?
        val dateLayout: StaticLayout?
        val timeLayout: StaticLayout?

        if (singleLine) {
            if (firstName != null && lastName != null) {
                // Single-line names are not ellipsized, since the check above says they fit; each
                // layout is exactly its text's width.
                firstNameLayout = StaticLayout(
                    firstName,
                    0,
                    firstName.length,
                    firstNamePaint,
                    firstNameWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                // The leading space is part of the last-name text, and its width is added to the
                // layout width, so the bold name sits one space after the first name.
                lastNameLayout = StaticLayout(
                    " $lastName",
                    0,
                    lastName.length + 1,
                    lastNamePaint,
                    lastNameWidth.toInt() + nameSpacingWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            } else {
                firstNameLayout = null
                lastNameLayout = null
            }

            // In single-line mode the company row is always built, ellipsized at the end to the
            // full width, then sized to the shortened text.
            if (company != null) {
                val companyText = TextUtils.ellipsize(
                    company,
                    companyPaint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()

                val companyWidth = companyPaint.measureText(companyText)

                companyLayout = StaticLayout(
                    companyText,
                    0,
                    companyText.length,
                    companyPaint,
                    companyWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            } else {
                companyLayout = null
            }

            // In single-line mode the schedule row replaces the position row; without a schedule,
            // position takes that slot.
            if (date != null && time != null && status == Meeting.Status.CONFIRMED) {
                val dateWidth = timePaint.measureText(date)
                val timeWidth = timePaint.measureText(time)

                dateLayout = StaticLayout(
                    date,
                    0,
                    date.length,
                    timePaint,
                    dateWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                timeLayout = StaticLayout(
                    time,
                    0,
                    time.length,
                    timePaint,
                    timeWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                positionLayout = null
            } else if (position != null) {
                val positionText = TextUtils.ellipsize(
                    position,
                    positionPaint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()

                val positionWidth = positionPaint.measureText(positionText)

                positionLayout = StaticLayout(
                    positionText,
                    0,
                    positionText.length,
                    positionPaint,
                    positionWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                dateLayout = null
                timeLayout = null
            } else {
                positionLayout = null
                dateLayout = null
                timeLayout = null
            }
        } else {
            // In two-line mode each name is ellipsized on its own to the full width, since each
            // gets its own line.
            if (firstName != null && lastName != null) {
                val firstNameString = TextUtils.ellipsize(
                    firstName,
                    firstNamePaint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()

                val firstNameWidthString = firstNamePaint.measureText(firstNameString)

                firstNameLayout = StaticLayout(
                    firstNameString,
                    0,
                    firstNameString.length,
                    firstNamePaint,
                    firstNameWidthString.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                val lastNameString = TextUtils.ellipsize(
                    lastName,
                    lastNamePaint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()

                val lastNameWidthString = lastNamePaint.measureText(lastNameString)

                lastNameLayout = StaticLayout(
                    lastNameString,
                    0,
                    lastNameString.length,
                    lastNamePaint,
                    lastNameWidthString.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )
            } else {
                firstNameLayout = null
                lastNameLayout = null
            }

            // In two-line mode the schedule row replaces the company row, and position is never
            // built.
            if (date != null && time != null && status == Meeting.Status.CONFIRMED) {
                val dateWidth = timePaint.measureText(date)
                val timeWidth = timePaint.measureText(time)

                dateLayout = StaticLayout(
                    date,
                    0,
                    date.length,
                    timePaint,
                    dateWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                timeLayout = StaticLayout(
                    time,
                    0,
                    time.length,
                    timePaint,
                    timeWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                companyLayout = null
            } else if (company != null) {
                val companyText = TextUtils.ellipsize(
                    company,
                    companyPaint,
                    availableWidth.toFloat(),
                    TextUtils.TruncateAt.END
                ).toString()

                val companyWidth = companyPaint.measureText(companyText)

                companyLayout = StaticLayout(
                    companyText,
                    0,
                    companyText.length,
                    companyPaint,
                    companyWidth.toInt(),
                    Layout.Alignment.ALIGN_NORMAL,
                    1f,
                    0f,
                    false
                )

                dateLayout = null
                timeLayout = null
            } else {
                companyLayout = null
                dateLayout = null
                timeLayout = null
            }

            positionLayout = null
        }

        // Each row's height includes a trailing lineSpacing. Position adds the paint's descent
        // instead.
        val firstNameHeight: Float = if (firstNameLayout != null) firstNameLayout.height + lineSpacing else 0f
        val lastNameHeight: Float = if (lastNameLayout != null) lastNameLayout.height + lineSpacing else 0f
        val companyHeight: Float = if (companyLayout != null) companyLayout.height + lineSpacing else 0f
        val positionHeight: Float = if (positionLayout != null) positionLayout.height + positionPaint.descent() else 0f

        // The schedule row takes the taller of date and time, plus the extra gap onDraw leaves
        // above it and the paint's descent.
        val infoHeight: Float = if (dateLayout != null && timeLayout != null) {
            Math.max(
                dateLayout.height,
                timeLayout.height
            ) + lineSpacing + timePaint.descent()
        } else {
            0f
        }

        val height = (if (singleLine) {
            // Single-line names share one row, so only the taller counts, minus its trailing
            // spacing. Example: name heights 22+2 each, company 18+2 and position 18+4 descent
            // give max(24,24)-2+20+22 = 64.
            Math.max(firstNameHeight, lastNameHeight) - lineSpacing
        } else {
            firstNameHeight + lastNameHeight
        }) + companyHeight + positionHeight + infoHeight

        // The new layouts are published to the fields that onDraw reads.
        this.firstNameLayout = firstNameLayout
        this.lastNameLayout = lastNameLayout
        this.companyLayout = companyLayout
        this.positionLayout = positionLayout
        this.dateLayout = dateLayout
        this.timeLayout = timeLayout

        // The width stays what super.onMeasure chose, and the height is the computed row total
        // truncated to Int.
        setMeasuredDimension(measuredWidth, height.toInt())
    }
}
