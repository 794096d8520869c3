/*
 * Hosts the screen where the user confirms hiding their profile, forwarding button taps to a
 * presenter and showing loading and error dialogs when the presenter asks. The presenter is
 * injected through setPresenter and is attached and detached in step with the window, so it must
 * be set before the view is attached or it never receives this view.
 */
package com.allenex.syrefen.profile.ui.hide

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.common.view.LoadingView

internal class HideProfileLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HideProfileView,
    ScreenNamed {

    override val screenName = "Profile: Refuse to participate"
    /**
     * Stays null until setPresenter is called, so taps and window events before then are ignored
     * by the safe calls.
     */
    private var presenter: HideProfilePresenter? = null

    init {
        inflate(context, R.layout.hide_profile_view, this)
        setFitsSystemWindows(true)
        orientation = VERTICAL

        findViewById<Button>(R.id.hideProfileButtonCancel).setOnClickListener {
            presenter?.cancel()
        }

        findViewById<Button>(R.id.hideProfileButtonHide).setOnClickListener {
            presenter?.hide()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter?.detach()
    }

    /**
     * Sets a presenter for the created view.
     */
    fun setPresenter(presenter: HideProfilePresenter) {
        this.presenter = presenter
    }

    override fun showError(messageId: Int) {
        // Builds and shows a dialog with a single OK button that only dismisses it.
        AlertDialog.Builder(context).apply {
            setMessage(messageId)
            setPositiveButton(R.string.common_ok, null)
            show()
        }
    }

    override fun hideLoading() {
        // The LoadingView and its FrameLayout container are switched together here, and
        // showLoading below does the reverse, so both must stay in step.
        findViewById<LoadingView>(R.id.hideProfileLoading).hide()
        findViewById<FrameLayout>(R.id.hideProfileLoadingContainer).visibility = View.GONE
    }

    override fun showLoading() {
        findViewById<LoadingView>(R.id.hideProfileLoading).show()
        findViewById<FrameLayout>(R.id.hideProfileLoadingContainer).visibility = View.VISIBLE
    }
}
