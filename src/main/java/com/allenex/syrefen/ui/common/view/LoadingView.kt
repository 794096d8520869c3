package com.allenex.syrefen.ui.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.allenex.syrefen.ui.common.R

/** A centred progress spinner shown while a screen loads. */
class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /** Shown instead of the spinner after a failure; a click on this view retries. */
    private val errorView = TextView(context).also {
        it.setText(R.string.error_retry)
        it.visibility = View.GONE
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    private val showAction = Runnable {
        visibility = View.VISIBLE
        progressBar.visibility = View.VISIBLE
    }

    /** Shows the spinner, after [startDelay] ms when given; a hide before then cancels it. */
    @JvmOverloads
    fun show(startDelay: Long = 0) {
        removeCallbacks(showAction)
        if (startDelay > 0) postDelayed(showAction, startDelay) else showAction.run()
    }

    fun hide() {
        removeCallbacks(showAction)
        progressBar.visibility = View.GONE
        visibility = View.GONE
    }

    fun showLoading() {
        errorView.visibility = View.GONE
        show()
    }

    fun hideLoading() = hide()

    fun showError() {
        hide()
        errorView.visibility = View.VISIBLE
        visibility = View.VISIBLE
    }

    fun hideError() {
        errorView.visibility = View.GONE
        visibility = View.GONE
    }
}
