/*
 * Builds a StaticLayout with the same defaults on all API levels: through StaticLayout.Builder on
 * Android M and later, through the deprecated constructor before it.
 */
package text.compat

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import android.text.TextUtils

/**
 * Suppression covers the deprecated constructor used below M.
 */
@Suppress("DEPRECATION")
fun createStaticLayout(
    source: CharSequence,
    start: Int = 0,
    end: Int = source.length,
    paint: TextPaint,
    width: Int,
    align: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL,
    textDir: TextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR,
    lineSpacingMultiplier: Float = 1f,
    lineSpacingExtra: Float = 0f,
    includePad: Boolean = false,
    ellipsize: TextUtils.TruncateAt? = null,
    ellipsizedWidth: Int = 0,
    maxLines: Int = Int.MAX_VALUE
) = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
    // setLineSpacing takes the extra spacing before the multiplier, the reverse of the
    // constructor's argument order.
    StaticLayout.Builder.obtain(source, start, end, paint, width)
        .setAlignment(align)
        .setTextDirection(textDir)
        .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
        .setIncludePad(includePad)
        .setEllipsizedWidth(ellipsizedWidth)
        .setEllipsize(ellipsize)
        .setMaxLines(maxLines)
        .build()
} else {
    // This constructor takes no text direction or max lines, so textDir and maxLines take effect
    // only on M and later.
    StaticLayout(
        source,
        start,
        end,
        paint,
        width,
        align,
        lineSpacingMultiplier,
        lineSpacingExtra,
        includePad,
        ellipsize,
        ellipsizedWidth
    )
}
