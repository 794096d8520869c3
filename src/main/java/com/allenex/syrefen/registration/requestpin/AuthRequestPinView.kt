/*
 * Android view for the sign-in step, where the user enters a phone number or an email. It forwards
 * clicks, menu selections, back presses and autofill to a RequestPinPresenter, and exposes the
 * inputs as Rx text streams. The presenter must be assigned before the view is attached, because
 * onAttachedToWindow attaches it and the click lambdas read it. Keyboard scrolling and resize
 * subscriptions live only between onViewAppeared and onViewDisappeared. setCountryCode swaps the
 * phone-formatting watcher each time the country changes, and showLoading and hideLoading toggle
 * the same controls in opposite directions.
 */
package com.allenex.syrefen.registration.requestpin

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Selection
import android.text.Spannable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.registration.DrawableResourceIds
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.ui.attributes.animation.textChanges
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.FrameLayout
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.PhoneNumberTextWatcher
import com.allenex.syrefen.ui.common.widget.scrollDown
import com.allenex.syrefen.utils.KeyboardUtils
import com.allenex.syrefen.utils.keyboard.KeyboardHeightObservable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.auth_request_pin_view.view.*

class AuthRequestPinView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle),
    RequestPinView,
    ViewLifecycle,
    BackHandler,
    ScreenNamed {

    // Must be set from outside before the view reaches the window; because it is lateinit, reading
    // it earlier in attach or in any listener throws.
    lateinit var presenter: RequestPinPresenter

    // Holds the formatter currently added to the phone input, so the next setCountryCode can
    // remove it before adding another.
    private var phoneMaskWatcher: TextWatcher? = null

    override val screenName = "Auth: Enter contact"

    // Collects the keyboard and resize subscriptions made in onViewAppeared; clear() disposes them
    // but keeps the container usable for the next appearance.
    private val disposables = CompositeDisposable()

    init {
        fitsSystemWindows = true

        inflate(context, LayoutResources.auth_request_pin_view, this)
        authRequestPinPhoneCode.setOnClickListener { presenter.onCountryCodeClicked() }
        authRequestPinRegisterButton.setOnClickListener { presenter.onContinueClicked() }
        authRequestPinSwitchTypeButton.setOnClickListener { presenter.onSwitchClicked() }
        authRequestPinToolbar.setOnMenuItemClickListener { menuItem -> onMenuItemSelected(menuItem) }
        authRequestPinToolbar.setMenuInflater(CheckableMenuInflater(context))

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Autofilled text goes through the presenter's parser; any Throwable from it is
            // swallowed, and the callback yields false instead.
            authRequestPinPhoneInput.onAutofill = { _, value ->
                try {
                    presenter.parsePhoneInput(value.textValue)
                } catch (ignored: Throwable) {
                    false
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        presenter.attach(this)
    }

    override fun onBackPressed() = presenter.onBackPressed()

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.detach()
    }

    // Each appearance adds new subscriptions, which are balanced only by onViewDisappeared
    // clearing them. Focus goes to whichever input layout is visible, with the phone checked
    // first.
    override fun onViewAppeared() {
        disposables.add(
            KeyboardHeightObservable(authRequestPinContentView)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { authRequestPinContentView.scrollDown() }
                .subscribe()
        )

        disposables.add(adjustResize().subscribe())

        if (authRequestPinPhoneInputLayout.isVisible) {
            KeyboardUtils.showKeyboard(authRequestPinPhoneInput)
        } else if (authRequestPinEmailInputLayout.isVisible) {
            KeyboardUtils.showKeyboard(authRequestPinEmailInput)
        }
    }

    override fun onViewDisappeared() = disposables.clear()

    override fun emailInput(): Observable<CharSequence> = authRequestPinEmailInput.textChanges()

    // Emits the country code and the entered number joined by a space.
    override fun phoneInput(): Observable<CharSequence> = Observable.combineLatest(
        authRequestPinPhoneInput.textChanges(),
        authRequestPinPhoneCode.textChanges(),
        BiFunction<CharSequence, CharSequence, CharSequence> { phone, code -> "$code $phone" }
    )

    override fun setContinueEnabled(enabled: Boolean) = authRequestPinRegisterButton.setButtonEnabled(enabled)

    override fun setCountryCode(countryCode: CountryCodeModel) {
        // A null flag falls back to the default country icon, which is drawn on the left side
        // only.
        authRequestPinPhoneCode.setCompoundDrawablesWithIntrinsicBounds(countryCode.flagIcon ?: DrawableResourceIds.icon_country_default, 0, 0, 0)
        val phoneCode = countryCode.phoneCode
        if (phoneCode != null) {
            authRequestPinPhoneCode.text = context.getString(StringResources.language_choose_country_code_format, phoneCode)
            // 12dp is converted with the system display metrics, so at density 2.0 this is 24px.
            // With no phone code, both the text and the padding are cleared.
            authRequestPinPhoneCode.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        } else {
            authRequestPinPhoneCode.text = null
            authRequestPinPhoneCode.compoundDrawablePadding = 0
        }

        // The old watcher is removed first so two formatters never run together; when the new ISO
        // is null or empty, none is added and the number stays unmasked.
        authRequestPinPhoneInput.removeTextChangedListener(phoneMaskWatcher)
        val countryIso = countryCode.countryIso
        if (!countryIso.isNullOrEmpty()) {
            phoneMaskWatcher = PhoneNumberTextWatcher(countryIso)
            authRequestPinPhoneInput.addTextChangedListener(phoneMaskWatcher)
        }

    }

    override fun setCountrySelectViewEnabled(enabled: Boolean) {
        authRequestPinPhoneCode.isEnabled = enabled
    }

    override fun setEmailInputVisible(visible: Boolean) {
        // Only react when the visibility actually changes.
        if (authRequestPinEmailInputLayout.isInvisible == visible) {
            authRequestPinEmailInputLayout.visibility = if (visible) View.VISIBLE else View.INVISIBLE
            if (visible) {
                KeyboardUtils.showKeyboard(authRequestPinEmailInput)
            }
        }
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) = authRequestPinToolbar.setNavigationPresenter(presenter)

    override fun setPhoneInputVisible(visible: Boolean) {
        // Acts only when the current visibility differs from the request; unlike the email field,
        // hiding uses GONE for both the input and the country code, so they give up their space.
        if (authRequestPinPhoneInputLayout.isVisible == visible.not()) {
            authRequestPinPhoneInputLayout.visibility = if (visible) View.VISIBLE else View.GONE
            authRequestPinPhoneCode.visibility = if (visible) View.VISIBLE else View.GONE

            if (visible) {
                // On showing, the cursor moves to the end of any existing text before the keyboard
                // opens.
                authRequestPinPhoneInput.text?.let {
                    authRequestPinPhoneInput.setSelection(it.length)
                }
                KeyboardUtils.showKeyboard(authRequestPinPhoneInput)
            }
        }
    }

    override fun setPhoneNumber(phoneNumber: String?) {
        authRequestPinPhoneInput.setText(phoneNumber)
        // setText replaces the content, so the cursor is put back at the end; only Spannable text
        // supports Selection.
        authRequestPinPhoneInput.text?.run {
            if (this is Spannable) {
                Selection.setSelection(this, length)
            }
        }
    }

    override fun setRegistrationEnabled(enabled: Boolean) = authRequestPinRegisterButton.setButtonEnabled(enabled)

    override fun setSwitchButtonTitle(titleId: Int) = authRequestPinSwitchTypeButton.setText(titleId)

    override fun setSwitchButtonVisible(visible: Boolean) {
        authRequestPinSwitchTypeButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setTitle(titleId: Int) = authRequestPinTitle.setText(titleId)

    fun setToolbarPresenter(presenter: ToolbarPresenter) = authRequestPinToolbar.setPresenter(presenter)

    // error is a string resource id, and the OK button only dismisses the dialog.
    override fun showError(error: Int) {
        AlertDialog.Builder(context).run {
            setMessage(error)
            setPositiveButton(StringResources.common_ok, null)
            show()
        }
    }

    override fun showPremoderationMessage() {
        AlertDialog.Builder(context).run {
            setMessage(StringResources.auth_signup_pending)
            // Hides the keyboard first, then notifies the presenter; cancelling the dialog any
            // other way calls neither.
            setPositiveButton(StringResources.common_ok) { _, _ ->
                KeyboardUtils.hideKeyboard(this@AuthRequestPinView)
                presenter.onPendingConfirmed()
            }
            show()
        }
    }

    // Only the skip item is handled, hiding the keyboard before the presenter skips; returning
    // false leaves other items to default handling.
    private fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == Ids.menu_skip) {
            KeyboardUtils.hideKeyboard(this)
            presenter.skip()
            return true
        }

        return false
    }

    // Mirrors showLoading, re-enabling the same four controls and stopping the button's progress.
    override fun hideLoading() {
        authRequestPinPhoneCode.isEnabled = true
        authRequestPinPhoneInputLayout.isEnabled = true
        authRequestPinEmailInputLayout.isEnabled = true
        authRequestPinSwitchTypeButton.isEnabled = true
        authRequestPinRegisterButton.hideProgress()
    }

    // Locks the country picker, both input layouts and the switch button while a request runs, and
    // the continue button shows progress instead.
    override fun showLoading() {
        authRequestPinPhoneCode.isEnabled = false
        authRequestPinPhoneInputLayout.isEnabled = false
        authRequestPinEmailInputLayout.isEnabled = false
        authRequestPinSwitchTypeButton.isEnabled = false
        authRequestPinRegisterButton.showProgress()
    }
}
