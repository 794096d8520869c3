/*
 * Android view for the name-entry step. It inflates the form, sends button, keyboard-action and
 * toolbar-menu events to its presenter, and exposes the two name fields as text streams. The
 * presenter is bound while the view is attached to a window, and it drives the continue button
 * back through this view. Between the appear and disappear callbacks, the view holds
 * keyboard-height and resize subscriptions in one composite, which is cleared so it can be filled
 * again on the next appearance.
 */
package com.allenex.syrefen.registration.authname

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import com.google.android.material.textfield.TextInputEditText
import com.allenex.syrefen.registration.BoolResources
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.ui.attributes.animation.textChanges
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.TextInputLayout
import com.allenex.syrefen.ui.common.widget.scrollDown
import com.allenex.syrefen.utils.KeyboardUtils
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

internal class AuthEnterNameLayout constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    AuthEnterNameView,
    ViewLifecycle,
    BackHandler,
    ScreenNamed {

    override val screenName: String = "Auth: Enter first name"

    /**
     * Holds only the subscriptions made in onViewAppeared, and lives from appear to disappear, not
     * for the lifetime of the view.
     */
    private val subscriptions = CompositeDisposable()

    /**
     * This must be assigned before the view is attached, because onAttachedToWindow and every
     * click handler read it; the factory assigns it right after construction.
     */
    lateinit var presenter: AuthEnterNamePresenter

    init {
        fitsSystemWindows = true

        orientation = VERTICAL
        // The layout is inflated into this LinearLayout as its root, so each findViewById below
        // searches the inflated children.
        inflate(context, LayoutResources.auth_enter_name_view, this)

        findViewById<Button>(Ids.authEnterNameContinueButton).setOnClickListener {
            presenter.onContinue()
        }

        findViewById<AuthToolbarView>(Ids.authEnterNameToolbar).let {
            it.setOnMenuItemClickListener(::onMenuItem)
            it.setMenuInflater(CheckableMenuInflater(context))
        }

        // When the keyboard's Done action fires, the view continues only if both trimmed fields
        // are non-empty. For example, a first name of "  " trims to empty, so nothing happens.
        // This check is separate from the presenter's own isIncomplete test.
        findViewById<TextInputEditText>(Ids.authEnterNameFirstNameInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val firstName = findViewById<TextInputEditText>(Ids.authEnterNameFirstNameInput).text?.trim()
                val lastName = findViewById<TextInputEditText>(Ids.authEnterNameLastNameInput).text?.trim()
                if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
                    presenter.onContinue()
                }
            }
            true
        }

        // A boolean resource decides whether the last-name field is shown; GONE also frees its
        // space in the vertical layout.
        findViewById<TextInputLayout>(Ids.authEnterNameLastNameLayout).visibility =
                if (!context.resources.getBoolean(BoolResources.auth_hide_last_name)) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding on attach and unbinding on detach keeps the presenter's text subscriptions alive
        // exactly while the view is in a window.
        presenter.bind(this)
    }

    override fun onBackPressed(): Boolean {
        // The keyboard is hidden before the presenter decides, and the presenter's result reports
        // whether the back press was consumed.
        KeyboardUtils.hideKeyboard(this)
        return presenter.onBackPressed()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.unbind()
    }

    override fun onViewAppeared() {
        // Each keyboard-height emission scrolls the content view down, and observeOn moves that
        // work to the main thread because it touches views.
        findViewById<ScrollView>(Ids.authEnterNameContentView).let { contentView ->
            subscriptions.add(
                KeyboardHeightObservable(contentView)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext { contentView.scrollDown() }
                    .subscribe()
            )
        }
        // The resize subscription shares the composite, so it ends at the same moment as the
        // keyboard-height one.
        subscriptions.add(adjustResize(this).subscribe())
        KeyboardUtils.showKeyboard(findViewById(Ids.authEnterNameFirstNameInput))
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    override fun onViewDisappeared() {
        // clear() disposes both subscriptions but, unlike dispose(), leaves the composite usable
        // for the next onViewAppeared.
        subscriptions.clear()
    }

    override fun onViewWillDisappear() {
        super.onViewWillDisappear()
    }

    /**
     * Each call builds a new stream from the field; the presenter subscribes to it during bind.
     */
    override fun firstNameChanges(): Observable<CharSequence> =
        findViewById<TextInputEditText>(Ids.authEnterNameFirstNameInput).textChanges()

    override fun lastNameChanges(): Observable<CharSequence> =
        findViewById<TextInputEditText>(Ids.authEnterNameLastNameInput).textChanges()

    // Only prefills when the user has not typed a last name yet.
    override fun setInitialLastName(text: CharSequence?) {
        if (findViewById<TextInputEditText>(Ids.authEnterNameLastNameInput).text.isNullOrEmpty()) {
            findViewById<TextInputEditText>(Ids.authEnterNameLastNameInput).setText(text)
        }
    }

    override fun setContinueEnabled(isEnabled: Boolean) {
        findViewById<Button>(Ids.authEnterNameContinueButton).isEnabled = isEnabled
    }

    private fun onMenuItem(item: MenuItem): Boolean =
        when (item.itemId) {
            // Skip hides the keyboard and hands off to the presenter, and returning true consumes
            // the click. Every other item returns false, leaving it unhandled here.
            Ids.menu_skip -> {
                KeyboardUtils.hideKeyboard(this)
                presenter.skip()
                true
            }
            else -> false
        }

    /**
     * Both setters forward to the toolbar view, so they work only after init has inflated the
     * layout.
     */
    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        findViewById<AuthToolbarView>(Ids.authEnterNameToolbar).setNavigationPresenter(presenter)
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        findViewById<AuthToolbarView>(Ids.authEnterNameToolbar).setPresenter(presenter)
    }
}
