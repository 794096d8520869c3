/*
 * Draws one map marker as a custom view: a round pin, or a teardrop pin while selected, with an
 * optional white-tinted icon inside and an optional outlined title below. setPinColor, setPinIcon
 * and setTitle store the paint, drawable and text layouts that onMeasure and onDraw later read.
 * The selected flag switches each size and padding getter between the two pin shapes. anchorPoint
 * gives, as fractions of the view's size, the point that should sit on the map position.
 */
package com.allenex.syrefen.maps.ui.common

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.withTranslation
import com.allenex.syrefen.maps.R
import text.compat.createStaticLayout
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class MarkerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Every size is converted from dp once, at construction; maxTitleWidth caps a single title
     * line.
     */
    private val maxTitleWidth = dipToPx(180f).toInt()
    private val strokeWidth = dipToPx(3f)
    private val pinSize = dipToPx(28f)
    private val iconSize = dipToPx(16f).toInt()
    private val paddingTop = dipToPx(2f)
    private val paddingBottom = dipToPx(6f)
    private val selectedPinSize = dipToPx(32f)
    private val selectedPaddingTop = dipToPx(6f)
    /**
     * Negative, so a selected pin's title starts 1dp above the bottom of the pin bounds.
     */
    private val selectedPaddingBottom = dipToPx(-1f)

    private val pinPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
    }
    
    /**
     * Drawn as the full-radius circle behind pinPaint, so it shows as a white ring of half
     * strokeWidth around an unselected pin and casts the shadow.
     */
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.FILL
        setShadowLayer(paddingTop, 0f, dipToPx(1f), 0x510B3B5F)
    }
    /**
     * Strokes the same path that pinPaint then fills, so only the outer half of the 3dp stroke
     * stays visible as a white outline.
     */
    private val selectedStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = this@MarkerView.strokeWidth
        setShadowLayer(selectedPaddingTop, 0f, dipToPx(2f),
            0x33391E1D)
    }
    private val selectedFillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0x5A532917
        style = Paint.Style.FILL
    }

    private var pinIcon: Drawable? = null

    /**
     * A 7dp by 3dp oval centred on the origin, drawn at the anchor point under a selected pin.
     */
    private val selectedBounds = RectF(
        dipToPx(-7f) / 2f,
        dipToPx(-3f) / 2f,
        dipToPx(7f) / 2f,
        dipToPx(3f) / 2f
    )

    /**
     * Lazy, so the path and its bounds are built only when first needed; the bounds are read from
     * the finished path.
     */
    private val selectedPinPathLazy = lazy { createPinPath() }
    private val selectedPinPath: Path by selectedPinPathLazy
    private val selectedPinBoundsLazy = lazy { RectF().apply { selectedPinPath.computeBounds(this, false) } }
    private val selectedPinBounds: RectF by selectedPinBoundsLazy

    private val currentPinSize: Float
        get() {
            // When selected, the height comes from the path bounds, which include the tail; when
            // unselected, it is the 28dp circle diameter.
            return if (isSelected) selectedPinBounds.height() else pinSize
        }
    private val currentPinPaddingTop: Float
        get() = if (isSelected) selectedPaddingTop else paddingTop
    private val currentPinPaddingBottom: Float
        get() = if (isSelected) selectedPaddingBottom else paddingBottom

    private val titlePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dipToPx(12f)
        color = ContextCompat.getColor(context, R.color.dark)
        textAlign = Paint.Align.CENTER
    }

    private val titleStrokePaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = dipToPx(12f)
        color = ContextCompat.getColor(context, R.color.white)
        style = Paint.Style.STROKE
        strokeWidth = dipToPx(2f)
        textAlign = Paint.Align.CENTER
    }

    private var title: String? = null

    private var titleLayout: StaticLayout? = null
    private var titleOutlineLayout: StaticLayout? = null

    init {
        // Layout editor preview only: a sample icon, a long title, the selected state and a red
        // pin.
        if (isInEditMode) {
            setPinIcon(ContextCompat.getDrawable(context, android.R.drawable.ic_delete))
            setTitle("Long Pin Title Long Pin Title Long Pin Title Long Pin Title Long Pin Title")
            isSelected = true
            pinPaint.color = Color.RED
        }
    }


    /**
     * Unselected with no title, the view is 36dp tall, so y = (2 + 14) / 36 ≈ 0.44, the circle
     * centre. Before layout the height is 0, and the float division gives infinity or NaN.
     */
    val anchorPoint: PointF
        get() {
            return if (isSelected) {
                PointF(0.5f, (currentPinSize + currentPinPaddingBottom) / height)
            } else {
                PointF(0.5f, (paddingTop + currentPinSize / 2f) / height)
            }
        }

    companion object {}

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The oval is drawn first, so the pin covers part of it.
        if (isSelected) {
            val anchorPoint = anchorPoint
            val anchorX = width * anchorPoint.x
            val anchorY = height * anchorPoint.y
            canvas.withTranslation(anchorX, anchorY) {
                drawOval(selectedBounds, selectedFillPaint)
            }
        }

        val pinCenterX = width / 2f
        // Uses pinSize in both states; the selected path is built around its own centre, so its
        // tail reaches below this point.
        val pinCenterY = currentPinPaddingTop + pinSize / 2f
        val pinRadius = pinSize / 2f
        canvas.withTranslation(pinCenterX, pinCenterY) {
            // Shadow circle at full radius, then the fill 1.5dp smaller: radii of 14dp and 12.5dp.
            if (!isSelected) {
                drawCircle(0f, 0f, pinRadius, shadowPaint)
                drawCircle(0f, 0f, pinRadius - strokeWidth / 2, pinPaint)
            } else {
                drawPath(selectedPinPath, selectedStrokePaint)
                drawPath(selectedPinPath, pinPaint)
            }
            // setPinIcon centres the icon's bounds on the origin, so the icon lands in the middle
            // of the pin.
            pinIcon?.draw(this)
        }

        val titleCenterX = width / 2f
        // The same vertical offset that onMeasure adds before the title layout height.
        val titleCenterY = currentPinPaddingTop + currentPinSize + currentPinPaddingBottom

        canvas.withTranslation(titleCenterX, titleCenterY) {
            // Outline first, so the filled text is painted on top of its white stroke.
            titleOutlineLayout?.draw(this)
            titleLayout?.draw(this)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The result of super.onMeasure is replaced; the size depends only on the pin state and
        // the title layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val layout = titleOutlineLayout
        // Unselected with no title: 2 + 28 + 6 = 36dp tall, and max(0, 28 + 3) = 31dp wide.
        val height = currentPinPaddingTop + currentPinSize + currentPinPaddingBottom + (layout?.height ?: 0)
        val width = layout?.let { it.width + titleStrokePaint.strokeWidth } ?: 0f
        setMeasuredDimension(max(width, currentPinSize + strokeWidth).toInt(), height.toInt())
    }

    fun setPinColor(@ColorInt color: Int) {
        // A vertical gradient in the pin's centred coordinates, running from the colour shifted by
        // 18 degrees of hue at the top to the given colour at the bottom. Its span is taken from
        // currentPinSize at call time.
        pinPaint.shader = LinearGradient(
            0f,
            -currentPinSize / 2f,
            0f,
            currentPinSize / 2f,
            shiftHue(color, 18),
            color,
            Shader.TileMode.CLAMP
        )
    }

    fun setPinIcon(drawable: Drawable?) {
        if (pinIcon != drawable) {
            // mutate keeps the white tint from affecting other users of the same drawable state;
            // the bounds centre a 16dp icon on the origin that onDraw uses.
            this.pinIcon = drawable?.mutate()?.let { DrawableCompat.wrap(it) }
                ?.apply {
                    setBounds(-iconSize / 2, -iconSize / 2, iconSize / 2, iconSize / 2)
                    DrawableCompat.setTint(this, ContextCompat.getColor(context, R.color.white))
                }
            // Only a redraw is needed, because the icon does not change the measured size.
            invalidate()
        }
    }

    fun setTitle(title: String?) {
        // An unchanged title is a no-op, so repeated binding neither rebuilds the layouts nor
        // requests a layout pass.
        if (this.title != title) {
            this.title = title

            if (title != null) {
                val ellipsis = " ..."
                val ellipsisWidth = titlePaint.measureText(ellipsis)

                // Truncates the text to roughly two lines: twice the 180dp line width, less twice
                // the width of the ellipsis string.
                val text = TextUtils.ellipsize(
                    title,
                    titlePaint,
                    maxTitleWidth * 2f - ellipsisWidth * 2f,
                    TextUtils.TruncateAt.END
                )
                    .toString()
                // The text width capped at maxTitleWidth; longer text wraps onto further lines in
                // the StaticLayout.
                val width =
                    min(titleStrokePaint.measureText(text), maxTitleWidth.toFloat())
                        .toInt()

                // Both layouts share the same text and width so the outline lines up with the title.
                titleLayout = createStaticLayout(
                    text,
                    paint = titlePaint,
                    width = width,
                    ellipsize = TextUtils.TruncateAt.END,
                    ellipsizedWidth = width
                )
                titleOutlineLayout = createStaticLayout(
                    text,
                    paint = titleStrokePaint,
                    width = width,
                    ellipsize = TextUtils.TruncateAt.END,
                    ellipsizedWidth = width
                )
            } else {
                titleLayout = null
                titleOutlineLayout = null
            }

            // The measured size depends on the title layouts, so a new measure pass is needed, not
            // only a redraw.
            requestLayout()
        }
    }

    // Builds the teardrop outline of the selected pin: a circle arc closed by a small tail at the bottom.
    private fun createPinPath(): Path {
        val body = Path()
        val halfPinSize = selectedPinSize / 2f
        // Android arc angles run clockwise with y pointing down, so 70° and 110° lie on either
        // side of the bottom of the circle.
        val theta1 = Math.toRadians(110.0)
        val theta2 = Math.toRadians(70.0)
        val x1 = (halfPinSize * cos(theta1)).toFloat()
        val y1 = (halfPinSize * sin(theta1)).toFloat()
        val x2 = (halfPinSize * cos(theta2)).toFloat()
        val y2 = (halfPinSize * sin(theta2)).toFloat()
        val arcRect = RectF(-halfPinSize, -halfPinSize, halfPinSize, halfPinSize)
        val startAngle = 110f
        val sweepAngle = 320f
        // Sweeps from 110° round to 70° (110 + 320 = 430), leaving a 40° gap at the bottom for the
        // tail to close.
        body.addArc(arcRect, startAngle, sweepAngle)
        body.moveTo(x2, y2)

        // Width of that gap: 2 × 16dp × cos 70° ≈ 10.9dp for the 32dp selected pin.
        val baseSize = x2 - x1
        val theta3 = Math.toRadians(105.0)
        val theta4 = Math.toRadians(75.0)
        val x3 = (halfPinSize * cos(theta4)).toFloat()
        val y3 = (halfPinSize * sin(theta4)).toFloat()

        val extend = baseSize * 0.05f
        val ctrlToX = x3 - extend
        val ctrlToY = y3 + baseSize * 0.1f

        val x4 = (halfPinSize * cos(theta3)).toFloat()
        val y4 = (halfPinSize * sin(theta3)).toFloat()

        val extend2 = baseSize * 0.05f
        val toX = x4 + extend2
        val toY = y4 + baseSize * 0.1f

        // The horizontal distance between the 75° and 105° points, 2 × 16 × cos 75° ≈ 8.3dp, which
        // sets how far the tail's curve bulges.
        val bubbleHeight = x3 - x4

        // From the end of the arc, curves in to just below the 75° point, bulges down and across
        // to the mirrored point, then curves back through 105° to the start of the arc at 110°.
        body.quadTo(x3, y3, ctrlToX, ctrlToY)
        body.cubicTo(
            toX + bubbleHeight * 0.35f, ctrlToY + bubbleHeight,
            ctrlToX - bubbleHeight * 0.35f, toY + bubbleHeight,
            toX, toY
        )
        body.quadTo(x4, y4, x1, y1)

        return body
    }

    private fun shiftHue(
        @ColorInt color: Int,
        hue: Int
    ): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Hue is capped at 359 rather than wrapped: 100 + 18 gives 118, but 350 + 18 gives 359.
        hsv[0] = min(359f, hsv[0] + hue)
        return Color.HSVToColor(hsv)
    }
}

// Converts dp to pixels using the system display metrics.
private fun dipToPx(value: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, Resources.getSystem().displayMetrics)
