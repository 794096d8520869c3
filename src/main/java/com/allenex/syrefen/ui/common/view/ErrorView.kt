/*
 * Builds its three children in code and stacks them vertically, centred; callers then set the
 * icon, the message and the retry click.
 */
package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.allenex.syrefen.ui.common.R

/** An error placeholder: icon, message and a button that retries. */
class ErrorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    private val iconView = ImageView(context)
    /**
     * Centre gravity keeps a message that wraps over several lines centred as well.
     */
    private val titleView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * The button text is fixed to the retry string; only its click is set from outside.
     */
    private val refreshButton = Button(context).apply { setText(R.string.error_retry) }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Children are added in order, so the icon sits above the message and the message above
        // the button, each at its own size.
        addView(iconView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(refreshButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }

    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }

    fun setRefreshButtonOnClickListener(listener: View.OnClickListener) {
        refreshButton.setOnClickListener(listener)
    }
}
