/*
 * Welcome screen view with two stages in one layout: an animated welcome panel, then an onboarding
 * panel with continue and skip buttons. Attaching to a window calls presenter.attach, which in
 * WelcomePresenterImpl calls showWelcome. The animation chain ends in onWelcomeShown, after which
 * the presenter either closes the screen or calls showOnboarding. Button clicks go straight to the
 * presenter.
 */
package com.allenex.syrefen.registration.welcome

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.animation.AnimationCompletables as AnimationUtilsRx
import com.allenex.syrefen.ui.animation.ViewAnimations2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign

class WelcomeLayout(context: Context,
                    attrs: AttributeSet? = null,
                    defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr),
        WelcomeView, ScreenNamed {

    private val disposables = CompositeDisposable()

    override val screenName = "Onboard: One more thing"

    /**
     * Must be set before the view is attached or clicked; WelcomeViewFactoryImpl sets it right
     * after construction.
     */
    lateinit var presenter: WelcomePresenter

    init {
        ViewGroup.inflate(context, LayoutResources.auth_welcome_view, this)

        fitsSystemWindows = true

        findViewById<Button>(Ids.welcomeOnboardingButtonContinue)
                .setOnClickListener { presenter.onContinue() }

        findViewById<Button>(Ids.welcomeOnboardingButtonSkip)
                .setOnClickListener { presenter.onSkip() }
    }

    override fun showWelcome() {
        findViewById<ConstraintLayout>(Ids.welcomeOnboardingView).visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(Ids.welcomeView).visibility = View.VISIBLE

        // Alpha starts at zero so the fade-ins begin from fully transparent instead of flashing
        // visible first.
        findViewById<ImageView>(Ids.welcomeViewIcon).alpha = 0f
        findViewById<TextView>(Ids.welcomeViewTitle).alpha = 0f

        // Each step starts only after the previous one completes: icon fade, title fade, icon
        // slide with delay argument 1500, title slide, then the presenter callback. Clearing
        // disposables on detach stops the chain, so onWelcomeShown is not called for a detached
        // view.
        disposables += AnimationUtilsRx.fadeIn(findViewById<ImageView>(Ids.welcomeViewIcon))
                .andThen(AnimationUtilsRx.fadeIn(findViewById<TextView>(Ids.welcomeViewTitle)))
                .andThen(AnimationUtilsRx.slideOutDelayed(findViewById<ImageView>(Ids.welcomeViewIcon), 1500))
                .andThen(AnimationUtilsRx.slideOut(findViewById<TextView>(Ids.welcomeViewTitle)))
                .subscribe { presenter.onWelcomeShown() }
    }

    override fun showOnboarding(onboardingInfo: EventStrings.OnboardingInfo) {
        // The defaults are used only when both texts are null or empty; if just one is present,
        // both are taken from onboardingInfo.
        if (onboardingInfo.title.isNullOrEmpty() && onboardingInfo.text.isNullOrEmpty()) {
            findViewById<TextView>(Ids.welcomeOnboardingTitle).setText(StringResources.auth_welcome_title_2)
            findViewById<TextView>(Ids.welcomeOnboardingSubtitle).setText(StringResources.auth_welcome_subtitle)
        } else {
            findViewById<TextView>(Ids.welcomeOnboardingTitle).text = onboardingInfo.title
            findViewById<TextView>(Ids.welcomeOnboardingSubtitle).text = onboardingInfo.text
        }

        findViewById<ConstraintLayout>(Ids.welcomeView).visibility = View.INVISIBLE

        ViewAnimations2.fadeIn(findViewById<ConstraintLayout>(Ids.welcomeOnboardingView))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.attach(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
        disposables.clear()
    }
}
