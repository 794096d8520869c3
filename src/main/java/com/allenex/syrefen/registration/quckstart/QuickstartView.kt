/*
 * A constraint layout that inflates the quickstart card, passes clicks and toolbar menu picks to a
 * QuickstartPresenter, and carries out the QuickstartScreen calls the presenter makes back by
 * switching the visibility, content and clickability of its children. The presenter is lateinit,
 * so it must be assigned before any click, back press or lifecycle callback reaches this view.
 * onViewAppeared attaches the view to the presenter and onViewWillDisappear detaches it, which
 * brackets when the presenter may drive the screen.
 */
package com.allenex.syrefen.registration.quckstart

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.allenex.syrefen.auth.service.AuthError
import com.allenex.syrefen.registration.DrawableResourceIds
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.registration.common.setAuthErrorMessage
import com.allenex.syrefen.registration.quckstart.Quickstart.ConfirmSource
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.hide
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.setImageUrl
import kotlinx.android.synthetic.main.quickstart_view.view.*

internal class QuickstartView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        ConstraintLayout(context, attrs, defStyleAttr), QuickstartScreen, BackHandler, ViewLifecycle, ScreenNamed {

    override val screenName = "Auth: Sign in as"

    init {
        // Inflation has to come first, because the synthetic accessors used below look up children
        // of this layout and would find nothing before it.
        inflate(context, LayoutResources.quickstart_view, this)
        quickstartToolbar.setMenuInflater(CheckableMenuInflater(context))
        quickstartToolbar.setOnMenuItemClickListener { handleMenuItem(it) }
        // These lambdas read presenter only when a click happens, so it can be assigned after
        // construction; a click before assignment throws UninitializedPropertyAccessException.
        quickstartCardLoginButton.setOnClickListener { presenter.onConfirmSource(ConfirmSource.ENTER) }
        quickstartCardEditButton.setOnClickListener { presenter.onConfirmSource(ConfirmSource.EDIT) }
        quickstartCardChangeUserButton.setOnClickListener { presenter.onEditClick() }
        quickstartLoadingView.setOnClickListener { presenter.onEnter() }
    }

    lateinit var presenter: QuickstartPresenter

    override fun setName(name: String) {
        quickstartCardName.text = name
    }

    override fun setImage(url: String?) {
        quickstartCardPhoto.setImageUrl(
                url,
                placeholder = DrawableResourceIds.attendee_square_100
        )
    }

    // Only isClickable changes here, so a disabled button keeps its enabled look and state.
    override fun setEditButtonEnabled(enabled: Boolean) {
        quickstartCardEditButton.isClickable = enabled
    }

    override fun setAnotherAttendeeButtonEnabled(enabled: Boolean) {
        quickstartCardChangeUserButton.isClickable = enabled
    }

    override fun setLoginButtonEnabled(enabled: Boolean) {
        quickstartCardLoginButton.isClickable = enabled
    }

    override fun showLoginScreen() {
        // Invisible rather than gone, so the card keeps its space in the constraint layout.
        quickstartCardView.isInvisible = true
    }

    override fun hideLoginScreen() {
        // Clears the edit button's icon and shows the card progress view; showRetry undoes both
        // steps.
        with(quickstartCardEditButton) {
            setImageDrawable(null)
        }

        quickstartCardProgressView.isVisible = true
    }

    override fun showProgress() {
        quickstartCardLoginButton.showProgress()
    }

    override fun hideProgress() {
        quickstartCardLoginButton.hideProgress()
    }

    override fun showRetry() {
        with(quickstartCardEditButton) {
            // If the drawable cannot be resolved this throws instead of leaving the button without
            // an icon.
            setImageDrawable(AppCompatResources.getDrawable(this@QuickstartView.context, DrawableResourceIds.icon_pen_24)
                    ?: throw IllegalArgumentException("Unable to find drawable resource"))
        }

        quickstartCardProgressView.isVisible = false
    }

    // Each line is hidden on its own, so a null company with a non-empty position shows only the
    // position.
    override fun showProfile(company: String?, position: String?) {
        quickstartCardCompany.setTextOrHide(company)
        quickstartCardPosition.setTextOrHide(position)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        quickstartToolbar.setNavigationPresenter(presenter)
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        quickstartToolbar.setPresenter(presenter)
    }

    override fun showAnotherAttendee() {
        // The loading view's four callers form pairs: this method and hideKeyboard make it
        // invisible, while showConfirmation and showEditScreen make it visible, and each also
        // switches it to a different content state.
        with(quickstartLoadingView) {
            isInvisible = true
            showContent()
        }
    }

    override fun hideKeyboard() {
        with(quickstartLoadingView) {
            isInvisible = true
            hideLoading()
        }
    }

    override fun showConfirmation() {
        with(quickstartLoadingView) {
            isVisible = true
            showError()
        }
    }

    override fun showAttendeeView() {
        quickstartCardView.isVisible = true
    }

    override fun showEditScreen() {
        with(quickstartLoadingView) {
            isVisible = true
            showLoading()
        }
    }

    // The presenter's return value is passed straight back to the BackHandler caller.
    override fun onBackPressed() = presenter.onBackPressed()

    override fun onViewAppeared() {
        presenter.attachView(this)
    }

    override fun onViewWillDisappear() {
        presenter.detachView()
    }

    override fun showAuthError(error: AuthError) {
        // Only the OK button reports the error type to the presenter; dismissing the cancelable
        // dialog tells the presenter nothing.
        AlertDialog.Builder(context)
                .setAuthErrorMessage(error)
                .setCancelable(true)
                .setPositiveButton(StringResources.common_ok) { _, _ -> presenter.onAuthError(error.type) }
                .show()
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        // Returning false for other ids leaves those menu items to the toolbar's default handling.
        when (item.itemId) {
            Ids.menu_skip -> presenter.skip()
            Ids.menu_exit -> presenter.exit()
            else -> return false
        }

        return true
    }

    private fun TextView.setTextOrHide(string: String?) {
        // An empty string hides the view but is still assigned as its text, so a later visibility
        // change shows empty content.
        isVisible = !string.isNullOrEmpty()
        text = string
    }
}
