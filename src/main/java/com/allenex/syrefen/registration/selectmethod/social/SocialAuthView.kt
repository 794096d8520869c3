/*
 * Custom layout holding the Facebook, VK and LinkedIn buttons. It forwards clicks, lifecycle
 * events and activity results to its presenter and leaves it to the presenter to decide what is
 * shown. The whole view starts hidden, and each button is shown through the SocialView setters.
 * The presenter must be assigned before the view is attached to a window or any button is tapped.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.registration.R

class SocialAuthView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), SocialView {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so the host
     * has to set it before attach or any click.
     */
    lateinit var presenter: SocialAuthPresenter

    init {
        visibility = View.GONE
        ViewGroup.inflate(getContext(), R.layout.auth_social_view, this)
        findViewById<View>(R.id.authSocialFacebook).setOnClickListener { presenter.onFacebookClick() }
        findViewById<View>(R.id.authSocialVk).setOnClickListener { presenter.onVkontakteClick() }
        findViewById<View>(R.id.authSocialLinkedIn).setOnClickListener { presenter.onLinkedInClick() }

        // The layout editor has no presenter, so all buttons are made visible for the preview and
        // the attach and detach calls below are skipped.
        if (isInEditMode) {
            setFacebookButtonVisible(true)
            setVkontakteButtonVisible(true)
            setLinkedInButtonVisible(true)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            presenter.attach(this)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) {
            presenter.detach()
        }
    }

    /**
     * Disabling the container alone would not stop the child buttons from taking clicks, so each
     * button is updated as well.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        findViewById<ImageButton>(R.id.authSocialFacebook).isEnabled = enabled
        findViewById<ImageButton>(R.id.authSocialVk).isEnabled = enabled
        findViewById<ImageButton>(R.id.authSocialLinkedIn).isEnabled = enabled
    }

    override fun setViewVisible(visible: Boolean) {
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setFacebookButtonVisible(visible: Boolean) {
        findViewById<View>(R.id.authSocialFacebook).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setVkontakteButtonVisible(visible: Boolean) {
        findViewById<View>(R.id.authSocialVk).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setLinkedInButtonVisible(visible: Boolean) {
        findViewById<View>(R.id.authSocialLinkedIn).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }
}
