/*
 * Draws an attendee's first and last name, company, position and meeting status with an icon as
 * one custom view with no child views. bind stores the strings, turns a MeetingStatus into a
 * status text, text color and tinted icon, and requests a layout. onMeasure then decides whether
 * both names fit on one row, builds a StaticLayout for each part it will show and adds up their
 * heights. onDraw stacks those cached layouts from top to bottom in the same order. onDraw relies
 * on the layouts and the singleLine flag left by the latest measure pass.
 */
package com.allenex.syrefen.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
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
import com.allenex.syrefen.camera.LocalizedContexts
import com.allenex.syrefen.meetings.MeetingStatus
import com.allenex.syrefen.ui.attributes.ColorR
import com.allenex.syrefen.ui.attributes.DrawableResources
import com.allenex.syrefen.ui.attributes.UiFonts

class AttendeeInfoView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * There is one paint for each text role. Colors, sizes and typefaces are set once in init,
     * except the status color, which bind sets for each status.
     */
    private val namePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val surnamePaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val companyPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val positionPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)
    private val statusPaint = TextPaint(TextPaint.ANTI_ALIAS_FLAG)

    /**
     * These layouts come from the latest onMeasure and are read by onDraw. A null layout means
     * that part is not shown.
     */
    private var nameLayout: StaticLayout? = null
    private var surnameLayout: StaticLayout? = null
    private var companyLayout: StaticLayout? = null
    private var positionLayout: StaticLayout? = null
    private var statusLayout: StaticLayout? = null

    /**
     * This is the tinted icon for the current status. bind sets its bounds to its intrinsic size
     * so that it draws at the translated canvas origin.
     */
    private var statusIcon: Drawable? = null

    /**
     * These hold the raw values from bind. onMeasure ellipsizes local copies and never writes
     * these fields.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var company: String? = null
    private var position: String? = null
    private var statusText: String? = null

    /**
     * onMeasure sets this to true when the first name, a space and the last name together fit the
     * measured width. onDraw uses it to choose between one name row and two.
     */
    private var singleLine: Boolean = false


    init {
        // These are default params for a parent that adds the view without params of its own. The
        // width fills the parent, so measure has a width to fit the text into.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        namePaint.apply {
            color = ContextCompat.getColor(context, ColorR.dark)
            // Sizes are converted from dp to pixels with the system display metrics, so 16dp at
            // density 2 gives 32px.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.LEFT
        }

        surnamePaint.apply {
            color = ContextCompat.getColor(context, ColorR.dark)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.LEFT
            typeface = Typeface.DEFAULT_BOLD
        }

        // One medium typeface, created from a family name held in a string resource, is shared by
        // the company, position and status paints.
        val mediumTypeface = Typeface.create(context.getString(UiFonts.font_medium), Typeface.NORMAL)
        companyPaint.apply {
            color = ContextCompat.getColor(context, ColorR.blue_grey)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.LEFT
            typeface = mediumTypeface
        }

        positionPaint.apply {
            color = ContextCompat.getColor(context, ColorR.blue_grey)
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.LEFT
            typeface = mediumTypeface
        }

        // No color is set here because bind sets it for each status.
        statusPaint.apply {
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13f, Resources.getSystem().displayMetrics)
            textAlign = Paint.Align.LEFT
            typeface = mediumTypeface
        }

        // This binds sample values only in a layout editor preview, so the preview shows text
        // instead of an empty view.
        if (isInEditMode) {
            bind("Ivan", "Ivanov", "Company", "Position", null)
        }
    }

    /**
     * Layouts are allocated on every measure pass, and the annotation silences lint's check for
     * that.
     */
    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // super sets measuredWidth from the width spec, which is used as the text width below. The
        // height is replaced by setMeasuredDimension at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Old layouts are dropped here, and the fields are assigned again from the local results
        // just before setMeasuredDimension.
        nameLayout = null
        surnameLayout = null
        companyLayout = null
        positionLayout = null
        statusLayout = null

        val availableWidth = measuredWidth
        val nameWidth = firstName?.let { namePaint.measureText(it) } ?: 0f
        val surnameWidth = lastName?.let { surnamePaint.measureText(it) } ?: 0f

        val spaceWidth = surnamePaint.measureText(" ")

        // Example: with a width of 600px, name 200px, space 10px and surname 300px, the total is
        // 510 ≤ 600, so both names share one row. At 650px total they split into two rows.
        singleLine = nameWidth + spaceWidth + surnameWidth <= availableWidth

        var name = firstName
        var surname = lastName
        var company = this.company
        var position = this.position
        var status = statusText

        var nameLayoutResult: StaticLayout? = null
        var surnameLayoutResult: StaticLayout? = null
        var companyLayoutResult: StaticLayout? = null
        var positionLayoutResult: StaticLayout? = null
        var statusLayoutResult: StaticLayout? = null

        // In the two-row case each name gets a full-width row of its own, ellipsized at the end.
        // The position is never laid out here.
        if (!singleLine) {
            if (name != null && surname != null) {
                name = TextUtils.ellipsize(name, namePaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val namePreferredWidth = namePaint.measureText(name)
                // The layout width is the measured width of the already ellipsized text rounded
                // up, so each layout holds exactly one line and its width is the text's own width.
                nameLayoutResult = StaticLayout(name, 0, name.length, namePaint, Math.ceil(namePreferredWidth.toDouble()).toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)

                // The surname is ellipsized on its own, independently of the first name.
                surname = TextUtils.ellipsize(surname, surnamePaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val surnamePreferredWidth = surnamePaint.measureText(surname)
                surnameLayoutResult = StaticLayout(surname, 0, surname.length, surnamePaint, Math.ceil(surnamePreferredWidth.toDouble()).toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }

            // Only one line follows the names, and the status takes it before the company.
            if (status != null) {
                status = TextUtils.ellipsize(status, statusPaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val statusPreferredWidth = statusPaint.measureText(status)
                statusLayoutResult = StaticLayout(status, 0, status.length, statusPaint, statusPreferredWidth.toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            } else if (company != null) {
                company = TextUtils.ellipsize(company, companyPaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val companyPreferredWidth = companyPaint.measureText(company)
                companyLayoutResult = StaticLayout(company, 0, company.length, companyPaint, companyPreferredWidth.toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }
        } else {
            // In the one-row case the names already fit, so neither is ellipsized.
            if (name != null && surname != null) {
                nameLayoutResult = StaticLayout(name, 0, name.length, namePaint, Math.ceil(nameWidth.toDouble()).toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
                // The surname layout carries the separating space as its first character, so the
                // end index is 1 + length. The space is measured with the same bold paint, so the
                // layout width matches the text.
                surnameLayoutResult = StaticLayout(" $surname", 0, 1 + surname.length, surnamePaint,
                        Math.ceil((spaceWidth + surnameWidth).toDouble()).toInt(), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }

            // Below a one-row name, the company, status and position each get their own line.
            if (company != null) {
                company = TextUtils.ellipsize(company, companyPaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val companyPreferredWidth = companyPaint.measureText(company)
                companyLayoutResult = StaticLayout(company, 0, company.length, companyPaint, companyPreferredWidth.toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }

            if (status != null) {
                status = TextUtils.ellipsize(status, statusPaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val statusPreferredWidth = statusPaint.measureText(status)
                statusLayoutResult = StaticLayout(status, 0, status.length, statusPaint, statusPreferredWidth.toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }

            // with a company the position only takes the line when there is no status
            if (position != null && (status == null || company == null)) {
                position = TextUtils.ellipsize(position, positionPaint, availableWidth.toFloat(), TextUtils.TruncateAt.END).toString()
                val positionPreferredWidth = positionPaint.measureText(position)
                positionLayoutResult = StaticLayout(position, 0, position.length, positionPaint, positionPreferredWidth.toInt(),
                        Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false)
            }
        }

        var totalHeight = 0f

        // Name, surname and company heights each include one lineSpacing below them. Position and
        // status add the paint's descent instead.
        val nameHeight = nameLayoutResult?.run { height + lineSpacing } ?: 0f
        val surnameHeight = surnameLayoutResult?.run { height + lineSpacing } ?: 0f
        val companyHeight = companyLayoutResult?.run { height + lineSpacing } ?: 0f
        val positionHeight = positionLayoutResult?.run { height + positionPaint.descent() } ?: 0f
        val statusHeight = statusLayoutResult?.run { height + statusPaint.descent() } ?: 0f

        // Both name heights already include lineSpacing, so subtracting it leaves the taller
        // layout's own height. With layouts of 40px and lineSpacing of 4px, max(44, 44) - 4 gives
        // 40.
        totalHeight += if (singleLine) {
            Math.max(nameHeight, surnameHeight) - lineSpacing
        } else {
            nameHeight + surnameHeight
        }
        totalHeight += companyHeight
        totalHeight += positionHeight
        totalHeight += statusHeight

        nameLayout = nameLayoutResult
        surnameLayout = surnameLayoutResult
        companyLayout = companyLayoutResult
        positionLayout = positionLayoutResult
        statusLayout = statusLayoutResult

        // The height is truncated, so 120.75px becomes 120.
        setMeasuredDimension(availableWidth, totalHeight.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val name = nameLayout
        val surname = surnameLayout
        val company = companyLayout
        val position = positionLayout
        val status = statusLayout

        val statusIcon = statusIcon

        // Measure builds both name layouts or neither, so a missing first or last name leaves the
        // view blank.
        if (name == null || surname == null) {
            return
        }

        // Name and surname share the first row. save and restore undo the horizontal shift before
        // the lines below are placed.
        if (singleLine) {
            canvas.save()
            name.draw(canvas)
            // The surname starts at the name layout's width. That width is the measured text width
            // rounded up, so the two parts sit side by side with the space that the surname layout
            // carries.
            canvas.translate(name.width.toFloat(), 0f)
            surname.draw(canvas)
            canvas.restore()

            // The next line starts one lineSpacing below the taller name layout. For example, 40px
            // + 4px puts it at y = 44.
            var y = Math.max(name.height, surname.height) + lineSpacing.toInt()
            if (company != null) {
                canvas.save()
                canvas.translate(0f, y.toFloat())
                company.draw(canvas)
                canvas.restore()
                y += company.height + lineSpacing.toInt()

                // With a company, only one more line follows: the status if there is one,
                // otherwise the position. This matches which layouts measure built.
                if (status != null) {
                    canvas.save()
                    canvas.translate(0f, y.toFloat())
                    // The icon is drawn at the row origin, then the text is moved right past the
                    // icon plus iconSpacing and shifted by half the height difference. A 48px icon
                    // and a 40px layout move the text down 4px, which centers it on the icon.
                    if (statusIcon != null) {
                        statusIcon.draw(canvas)
                        canvas.translate(
                                statusIcon.intrinsicWidth + iconSpacing,
                                statusIcon.intrinsicHeight / 2f - status.height / 2f
                        )
                    }
                    status.draw(canvas)
                    canvas.restore()
                } else if (position != null) {
                    canvas.save()
                    canvas.translate(0f, y.toFloat())
                    position.draw(canvas)
                    canvas.restore()
                }
            } else {
                // Without a company, the position and the status can both be shown, with the
                // position first.
                if (position != null) {
                    canvas.save()
                    canvas.translate(0f, y.toFloat())
                    position.draw(canvas)
                    canvas.restore()

                    y += position.height + lineSpacing.toInt()
                }

                if (status != null) {
                    canvas.save()
                    canvas.translate(0f, y.toFloat())
                    if (statusIcon != null) {
                        statusIcon.draw(canvas)
                        canvas.translate(
                                statusIcon.intrinsicWidth + iconSpacing,
                                statusIcon.intrinsicHeight / 2f - status.height / 2f
                        )
                    }
                    status.draw(canvas)
                    canvas.restore()
                }
            }
        } else {
            // The surname row starts one lineSpacing below the first name.
            canvas.save()
            name.draw(canvas)
            canvas.translate(0f, lineSpacing + name.height)
            surname.draw(canvas)
            canvas.restore()

            // The line under two rows of names starts after both layouts and two lineSpacings.
            // This matches the measured nameHeight + surnameHeight.
            val y = name.height + surname.height + lineSpacing.toInt() * 2
            if (status != null) {
                canvas.save()
                canvas.translate(0f, y.toFloat())
                if (statusIcon != null) {
                    statusIcon.draw(canvas)
                    canvas.translate(
                            statusIcon.intrinsicWidth + iconSpacing,
                            statusIcon.intrinsicHeight / 2f - status.height / 2f
                    )
                }
                status.draw(canvas)
                canvas.restore()
            } else if (company != null) {
                canvas.save()
                canvas.translate(0f, y.toFloat())
                company.draw(canvas)
                canvas.restore()
            }
        }
    }

    /**
     * bind replaces everything shown. The new text appears only after the requested measure pass,
     * because onDraw reads only cached layouts.
     */
    fun bind(firstName: String?, lastName: String?, company: String?, position: String?, status: MeetingStatus?) {
        this.firstName = firstName
        this.lastName = lastName
        this.company = company
        this.position = position

        // Clearing first means a null status, or one with no branch below, removes the previous
        // status line and icon.
        statusText = null
        statusIcon = null

        status?.let {
            when (it) {
                MeetingStatus.CONFIRMED -> {
                    statusText = resources.getString(UiFonts.meetings_status_confirmed)
                    statusPaint.color = ContextCompat.getColor(context, ColorR.lightish_green)
                    statusIcon = LocalizedContexts.drawableWithTint(context, DrawableResources.icon_check_outlined_16, statusPaint.color)
                }
                MeetingStatus.NEED_CONFIRMATION -> {
                    statusText = resources.getString(UiFonts.meetings_status_pending)
                    statusPaint.color = ContextCompat.getColor(context, ColorR.lightish_blue)
                    statusIcon = LocalizedContexts.drawableWithTint(context, DrawableResources.icon_meeting_16, statusPaint.color)
                }
                MeetingStatus.WAIT_CONFIRMATION -> {
                    statusText = resources.getString(UiFonts.meetings_status_waiting)
                    statusPaint.color = ContextCompat.getColor(context, ColorR.blue_grey)
                    // For this status and for CANCELED, the icon tint differs from the text color.
                    statusIcon = LocalizedContexts.drawableWithTint(context, DrawableResources.icon_time_16, ContextCompat.getColor(context, ColorR.lightish_blue))
                }
                MeetingStatus.CANCELED -> {
                    statusText = resources.getString(UiFonts.meetings_status_canceled)
                    statusPaint.color = ContextCompat.getColor(context, ColorR.blue_grey)
                    statusIcon = LocalizedContexts.drawableWithTint(context, DrawableResources.icon_delete_16, ContextCompat.getColor(context, ColorR.red))
                }
                MeetingStatus.FINISHED -> {
                    statusText = context.getString(UiFonts.meetings_status_finished)
                    statusPaint.color = ContextCompat.getColor(context, ColorR.blue_grey)
                    statusIcon = LocalizedContexts.drawableWithTint(context, DrawableResources.icon_check_outlined_16, statusPaint.color)
                }
                else -> {
                    statusText = null
                    statusIcon = null
                }
            }
        }

        // Setting bounds to the intrinsic size gives the icon a size when it draws, and it matches
        // the offsets onDraw applies after it.
        statusIcon?.setBounds(0, 0, statusIcon!!.intrinsicWidth, statusIcon!!.intrinsicHeight)

        // A new text can change the height, so a full measure is needed to rebuild the layouts.
        requestLayout()
    }

    companion object {
        /**
         * These values are computed once from the system display metrics and shared by every
         * instance.
         */
        private val lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
        private val iconSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, Resources.getSystem().displayMetrics)
    }
}
