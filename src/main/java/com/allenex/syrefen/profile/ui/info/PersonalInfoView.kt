/*
 * Shows a personal-info screen with a title, a description whose links can be tapped, a toolbar
 * and a continue button. It passes clicks and lifecycle events to a presenter, and the presenter
 * sends display state back through the setters. The presenter is given after construction through
 * setPresenter. Every call to it uses a safe call, so events that arrive before it is set are
 * dropped. The presenter is attached when the view joins a window and detached when it leaves.
 * setInfo re-animates the content only when the text actually changes.
 */
package com.allenex.syrefen.profile.ui.info

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.animateIn
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import kotlinx.android.synthetic.main.personal_info_view.view.*

class PersonalInfoView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr),
    PersonalInfoScreen,
    ScreenNamed,
    ViewLifecycle {
    override val screenName: String = "Onboard: Important info"

    // Stays null until setPresenter is called; while it is null, clicks and lifecycle events are
    // ignored.
    private var presenter: PersonalInfoPresenter? = null

    init {
        inflate(context, R.layout.personal_info_view, this)

        fitsSystemWindows = true

        personalInfoToolbar.setNavigationOnClickListener { presenter?.onBackClicked() }
        // Without LinkMovementMethod, clickable spans in the description text would not respond to
        // taps.
        personalInfoDescription.movementMethod = LinkMovementMethod.getInstance()
        personalInfoButtonContinue.setOnClickListener { presenter?.onContinueClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching happens only here, so the presenter must be set before the view is attached to
        // a window or it is never attached.
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter?.detach()
    }

    override fun onViewAppeared() {
        presenter?.onViewAppeared()
    }

    override fun onViewDisappeared() {
        presenter?.onViewDisappeared()
    }

    override fun setContinueButtonVisible(visible: Boolean) {
        personalInfoButtonContinue.visibility = if (visible) VISIBLE else GONE
    }

    override fun setInfo(info: CharSequence) {
        // Comparing with the current text avoids replaying the entrance animation when the same
        // info is sent again.
        if (personalInfoDescription.text != info) {
            personalInfoDescription.text = info

            personalInfoContainer.animateIn()
        }
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        personalInfoToolbar.setNavigationPresenter(presenter)
    }

    fun setPresenter(presenter: PersonalInfoPresenter) {
        this.presenter = presenter
    }

    override fun setTitle(title: String) {
        personalInfoTitle.text = title
    }

    override fun setToolbarVisible(visible: Boolean) {
        personalInfoToolbar.visibility = if (visible) VISIBLE else GONE
    }
}
