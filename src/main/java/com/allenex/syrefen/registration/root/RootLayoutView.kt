/*
 * Root registration screen that inflates its layout and forwards sign-in, sign-up, back and
 * toolbar menu actions to a RootPresenter. The presenter subscribes on window attach, unsubscribes
 * on detach, and calls back into the RootView methods to set the texts, the login label and
 * sign-up visibility.
 */
package com.allenex.syrefen.registration.root

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost

class RootLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RootView, BackHandler, ScreenNamed {

    /**
     * Must be assigned before the view is attached or clicked, or lateinit access throws;
     * RootViewFactoryImpl sets it right after construction.
     */
    lateinit var presenter: RootPresenter

    /**
     * Fixed name this screen reports through ScreenNamed.
     */
    override val screenName: String get() = "Auth: Got an ID?"

    init {
        fitsSystemWindows = true

        // The layout is inflated with this view as its parent, so the findViewById lookups below
        // search inside it.
        View.inflate(context, LayoutResources.auth_root_view, this)

        // The lambdas read presenter only when clicked, so assigning it after init still works.
        findViewById<Button>(Ids.authRootLoginButton).setOnClickListener { presenter.onSignInClicked() }
        findViewById<Button>(Ids.authRootSignupButton).setOnClickListener { presenter.onSignUpClicked() }
        findViewById<AuthToolbarView>(Ids.authRootToolbar).setOnMenuItemClickListener(::handleMenuItem)
        findViewById<AuthToolbarView>(Ids.authRootToolbar).setMenuInflater(CheckableMenuInflater(context))
    }

    /**
     * Layout strings used when the event gives neither a custom title nor a description.
     */
    override fun showDefaultTexts() {
        findViewById<TextView>(Ids.authRootTitleView).setText(StringResources.auth_title)
        findViewById<TextView>(Ids.authRootDescriptionView).setText(StringResources.auth_root_description)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attaching starts the presenter's subscriptions; onDetachedFromWindow pairs with this to
        // clear them.
        presenter.attachView(this)
    }

    override fun onBackPressed(): Boolean {
        // RootPresenterImpl logs analytics and returns false, so the back press is not consumed
        // here.
        return presenter.onBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.detachView()
    }

    override fun setLoginButtonTitle(@StringRes title: Int) {
        findViewById<Button>(Ids.authRootLoginButton).setText(title)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        findViewById<AuthToolbarView>(Ids.authRootToolbar).setNavigationPresenter(presenter)
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        findViewById<AuthToolbarView>(Ids.authRootToolbar).setPresenter(presenter)
    }

    override fun setRegisterButtonVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the button takes no space in the layout.
        findViewById<Button>(Ids.authRootSignupButton).visibility = if (visible) View.VISIBLE else View.GONE
    }


    override fun setTitleAndDescription(title: String?, description: String?) {
        // A null title or description leaves that TextView empty rather than showing the default
        // string.
        findViewById<TextView>(Ids.authRootTitleView).text = title
        findViewById<TextView>(Ids.authRootDescriptionView).text = description
    }


    /**
     * Skip and exit return true to mark the item as handled; any other item returns false, so
     * other handlers can process it.
     */
    private fun handleMenuItem(item: MenuItem): Boolean {
        return when (item.itemId) {
            Ids.menu_skip -> {
                presenter.skip()
                return true
            }
            Ids.menu_exit -> {
                presenter.exit()
                return true
            }
            else -> false
        }
    }
}
