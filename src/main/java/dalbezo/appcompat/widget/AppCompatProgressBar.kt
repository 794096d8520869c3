package dalbezo.appcompat.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/**
 * The ProgressBar the app inflates for "ProgressBar" tags (CustomViewFactory); on the supported API levels the
 * framework's own tint lists do the tinting (ProgressBarTintCompat).
 */
open class AppCompatProgressBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.progressBarStyle
) : ProgressBar(context, attrs, defStyleAttr)
