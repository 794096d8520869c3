/*
 * Android view of the sign-up form. It inflates its layout, wires the continue button and toolbar
 * menu to the presenter, and forwards attach, detach, back and activity results. The presenter
 * shows the form on attach and drops it on detach, so the lateinit presenter must be set before
 * the view is attached or the button pressed. The presenter in turn drives the view through
 * AuthFormView: errors, loading, the name field and the continue button.
 */
package com.allenex.syrefen.registration.selectmethod

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.registration.R
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.registration.selectmethod.social.SocialAuthView
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.animation.textChanges
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.services.ActivityHost
import io.reactivex.Observable

/** The sign-up screen: the last-name search form and the social sign-in buttons. */
internal class AuthSelectMethodLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AuthFormView, BackHandler, ScreenNamed,
    ActivityHost.ActivityResultListener {

    override val screenName = "Auth: Select method"

    lateinit var presenter: SelectMethodPresenter

    init {
        fitsSystemWindows = true
        orientation = VERTICAL
        inflate(context, R.layout.auth_select_method_view, this)
        findViewById<Button>(R.id.authSelectMethodContinueButton).setOnClickListener { presenter.openNextStep() }
        toolbar.setOnMenuItemClickListener(::handleMenuItem)
        toolbar.setMenuInflater(CheckableMenuInflater(context))
    }

    /**
     * A getter with no backing field, so init can use it even though it is declared below; each
     * read calls findViewById.
     */
    private val toolbar get() = findViewById<AuthToolbarView>(R.id.authSelectMethodToolbar)

    private val nameInput get() = findViewById<EditText>(R.id.authSelectMethodNameInput)

    val socialView: SocialAuthView get() = findViewById(R.id.authSelectMethodSocialView)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes the presenter to this form; leaving the window detaches it again.
        presenter.showAuthForm(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detach()
    }

    /**
     * Returns whatever the presenter decides; BasePresenter returns false, which leaves back to
     * the host.
     */
    override fun onBackPressed() = presenter.onBackPressed()

    /** The host hands activity results to the screen's view: the social sign-ins finish with them. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        socialView.onActivityResult(requestCode, resultCode, data)

    fun setToolbarPresenter(presenter: ToolbarPresenter) = toolbar.setPresenter(presenter)

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) = toolbar.setNavigationPresenter(presenter)

    override fun showError(error: AuthError) {
        findViewById<TextView>(R.id.authSelectMethodErrorView).apply {
            visibility = View.VISIBLE
            // A DelayError shows the generic API error, not the wait.
            text = when (error) {
                is AuthError.MessageError -> error.message
                is AuthError.CodeError -> context.getString(error.code)
                is AuthError.DelayError -> context.getString(R.string.error_api)
            }
        }
    }

    override fun showLoading() {
        // The error is hidden on each new load and reappears only with the next showError;
        // hideLoading leaves it hidden.
        findViewById<View>(R.id.authSelectMethodErrorView).visibility = View.GONE
        findViewById<View>(R.id.authSelectMethodProgressView).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        findViewById<View>(R.id.authSelectMethodProgressView).visibility = View.GONE
    }

    /**
     * Emits every text change; the presenter trims it and enables continue when the text is
     * non-empty.
     */
    override fun name(): Observable<CharSequence> = nameInput.textChanges()

    override fun showNameField() {
        nameInput.visibility = View.VISIBLE
    }

    override fun setContinueEnabled(enabled: Boolean) {
        findViewById<Button>(R.id.authSelectMethodContinueButton).isEnabled = enabled
    }

    /**
     * True marks an item as consumed; unknown ids return false and fall through to the toolbar.
     */
    private fun handleMenuItem(item: MenuItem): Boolean = when (item.itemId) {
        R.id.menu_skip -> { presenter.skip(); true }
        R.id.menu_exit -> { presenter.exit(); true }
        else -> false
    }
}
