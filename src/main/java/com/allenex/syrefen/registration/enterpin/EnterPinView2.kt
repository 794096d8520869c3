/*
 * Runs a PIN-entry screen whose text field feeds a row of dots, a PinInputView and a BehaviorRelay
 * that the presenter reads through pinInput. Each edit, the Done key and a clipboard paste go
 * through buildPinText. It cuts and pads the text to the length set by setPinLength and updates
 * the dots array that DotsView draws. The presenter is bound when the view attaches to a window
 * and disposed when it detaches. In between, it drives the screen through the setter, dialog and
 * progress methods, and button, menu and back events are forwarded back to it.
 */
package com.allenex.syrefen.registration.enterpin

import android.content.Context
import android.content.DialogInterface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.MenuResources
import com.allenex.syrefen.registration.R.string as StringResources
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.view.DotsView
import com.allenex.syrefen.ui.common.widget.EditText
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.utils.ClipboardUtils
import com.allenex.syrefen.utils.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import text.compat.createDigitsKeyListener
import java.util.Locale
import java.util.concurrent.TimeUnit

class EnterPinView2(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), EnterPinView3, ViewLifecycle, BackHandler, ScreenNamed {

    /**
     * Starts with an empty string, so a subscriber gets the current PIN, or "" before any input,
     * as soon as it subscribes.
     */
    private val pinRelay = BehaviorRelay.createDefault<String>("")
    private val disposables = CompositeDisposable()
    /**
     * One flag per PIN position, true where no digit has been entered yet; it stays empty until
     * setPinLength runs, and until then buildPinText cuts every character from the field.
     */
    private var dots: BooleanArray = BooleanArray(0)

    override var screenName: String = ""

    /**
     * Must be assigned before the view is attached or any button is clicked, because the listeners
     * and lifecycle hooks read it without a check.
     */
    lateinit var presenter: EnterPinPresenter

    init {
        fitsSystemWindows = true
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, LayoutResources.enter_pin_view, this)

        // Button clicks only forward to the presenter; the view changes no state of its own here.
        findViewById<Button>(Ids.authEnterPinSignupButton).setOnClickListener { presenter.onSignUp() }
        findViewById<Button>(Ids.authEnterPinResendButton).setOnClickListener { presenter.onResend() }
        findViewById<AuthToolbarView>(Ids.authEnterPinToolbar).setOnMenuItemClickListener { handleMenuItem(it) }
        findViewById<AuthToolbarView>(Ids.authEnterPinToolbar).setMenuInflater(CheckableMenuInflater(context))

        findViewById<EditText>(Ids.authEnterPinEditText).filters = arrayOf(createDigitsKeyListener(false, false, Locale.getDefault()))
        // Done publishes the padded PIN again even when the text has not changed, so the presenter
        // sees an explicit submit; other IME actions return false and get default handling.
        findViewById<EditText>(Ids.authEnterPinEditText).setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_DONE) {
                val pin = buildPinText()
                pinRelay.accept(pin)
                true
            }
            else false
        }
        // The paste popup appears only when the clipboard holds text, but the long press is always
        // consumed, so the field's default long-click behaviour never runs.
        findViewById<EditText>(Ids.authEnterPinEditText).setOnLongClickListener {
            val text = ClipboardUtils.readText(context)

            if(text != null) {
                val popup = PopupMenu(context, findViewById<EditText>(Ids.authEnterPinEditText), Gravity.TOP)
                popup.menuInflater.inflate(MenuResources.auth_menu_paste_text, popup.menu)
                popup.setOnMenuItemClickListener {
                    // Appends the clipboard text to what is already typed; the text watcher then
                    // cuts the result down to the PIN length.
                    findViewById<EditText>(Ids.authEnterPinEditText).setText(findViewById<EditText>(Ids.authEnterPinEditText).text.toString() + text)
                    true
                }
                popup.show()
            }

            true
        }
        findViewById<EditText>(Ids.authEnterPinEditText).addTextChangedListener(object : TextWatcher {

            // buildPinText must run before setDots because it is what refreshes the dots array;
            // the relay gets the same padded string the PinInputView shows.
            override fun afterTextChanged(s: Editable?) {
                val pin = buildPinText()
                findViewById<DotsView>(Ids.authEnterPinDotsView).setDots(dots)
                findViewById<PinInputView>(Ids.authEnterPinInputView).setText(pin)
                pinRelay.accept(pin)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    // Cuts the input to the PIN length, pads it with spaces and marks the empty positions in dots
    private fun buildPinText(): String {
        // With a PIN length of 4, "12" gives "12  " and dots [false, false, true, true], while
        // "123456" gives "1234" with every flag false.
        var text = findViewById<EditText>(Ids.authEnterPinEditText).text ?: return ""

        if(text.length > dots.size) {
            // Editable.replace edits the field's own text, so the extra digits are removed from
            // the EditText itself, and the change fires afterTextChanged again.
            text = text.replace(dots.size, text.length, "")
        }

        val pin = when {
            text.length < dots.size -> text.toString() + " ".repeat(dots.size - text.length)
            else -> text.toString()
        }

        dots.indices.forEach {
            dots[it] = pin[it] == ' '
        }

        return pin
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Binding on attach and disposing on detach limit the presenter's work to the time the
        // view is in a window.
        presenter.bind(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.dispose()
    }

    override fun onViewAppeared() {
        // The adjustResize subscription lives only while the view is shown; onViewDisappeared
        // clears it, and clear rather than dispose leaves the container usable the next time the
        // view appears.
        disposables.add(adjustResize(this).subscribe())
        KeyboardUtils.showKeyboard(findViewById<EditText>(Ids.authEnterPinEditText))
    }

    override fun onViewDisappeared() {
        disposables.clear()
    }

    override fun setPinLength(length: Int) {
        // Replacing the array and rebuilding the text trims any existing input to the new length
        // and redraws both indicators without waiting for a text change.
        dots = BooleanArray(length)

        val pin = buildPinText()
        findViewById<PinInputView>(Ids.authEnterPinInputView).setText(pin)

        findViewById<DotsView>(Ids.authEnterPinDotsView).setDots(dots)
    }

    /**
     * Disables the field and dims the PIN display while work runs; hideProgress restores exactly
     * these three properties.
     */
    override fun showProgress() {
        findViewById<ProgressBar>(Ids.authEnterPinProgressView).visibility = View.VISIBLE
        findViewById<EditText>(Ids.authEnterPinEditText).isEnabled = false
        findViewById<PinInputView>(Ids.authEnterPinInputView).alpha = 0.3f
    }

    override fun hideProgress() {
        findViewById<ProgressBar>(Ids.authEnterPinProgressView).visibility = View.GONE
        findViewById<EditText>(Ids.authEnterPinEditText).isEnabled = true
        findViewById<PinInputView>(Ids.authEnterPinInputView).alpha = 1f
    }

    override fun pinInput(): BehaviorRelay<String> {
        return pinRelay
    }

    override fun clearPin() {
        // Clearing goes through the text watcher, so the dots reset to all empty and an all-space
        // PIN of the current length is published.
        findViewById<EditText>(Ids.authEnterPinEditText).setText("")
    }

    override fun focusPin() {
        KeyboardUtils.requestFocusAndShowKeyboard(findViewById<EditText>(Ids.authEnterPinEditText))
    }

    override fun showResendText(textId: Int, vararg args: Any?) {
        findViewById<Button>(Ids.authEnterPinResendButton).text = resources.getString(textId, *args)
    }

    override fun showValue(description: String?) {
        // The description label and the value follow one rule: both are hidden when the text is
        // null or empty and shown otherwise.
        findViewById<TextView>(Ids.authEnterPinDescriptionView).visibility = when {
            description.isNullOrEmpty() -> View.GONE
            else -> View.VISIBLE
        }
        findViewById<TextView>(Ids.authEnterPinValueView).text = description
        findViewById<TextView>(Ids.authEnterPinValueView).visibility = when {
            description.isNullOrEmpty() -> View.GONE
            else -> View.VISIBLE
        }
    }

    override fun setSendPinButtonVisible(visible: Boolean) {
        findViewById<Button>(Ids.authEnterPinResendButton).visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun setSendPinButtonEnabled(enabled: Boolean) {
        findViewById<Button>(Ids.authEnterPinResendButton).isEnabled = enabled
    }

    override fun setRegisterButtonVisible(visible: Boolean) {
        findViewById<Button>(Ids.authEnterPinSignupButton).visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun setRegisterButtonTitle(titleId: Int) {
        findViewById<Button>(Ids.authEnterPinSignupButton).setText(titleId)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        findViewById<AuthToolbarView>(Ids.authEnterPinToolbar).setNavigationPresenter(presenter)
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        findViewById<AuthToolbarView>(Ids.authEnterPinToolbar).setPresenter(presenter)
    }

    public override fun onViewWillDisappear() {
        super<ViewLifecycle>.onViewWillDisappear()
    }

    override fun onBackPressed(): Boolean {
        // Hides the keyboard first, then lets the presenter decide whether the back press was
        // handled.
        KeyboardUtils.hideKeyboard(findFocus())
        return presenter.onBackPressed()
    }

    override fun showBlocked(millis: Long) {
        // Adds one to the truncated minute count, so 90,000 ms shows 2 minutes and anything under
        // a minute shows 1.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis) + 1
        val description = String.format(context.getString(StringResources.auth_enter_pin_login_blocked_description), minutes)

        AlertDialog.Builder(context)
            .setTitle(StringResources.auth_enter_pin_login_blocked_title)
            .setMessage(description)
            .setPositiveButton(StringResources.common_ok, null)
            .show()
    }

    override fun showError(messageId: Int, action: Runnable?) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(messageId)
        // The OK button runs the optional action through RunnableClickListener; a null action just
        // closes the dialog.
        builder.setPositiveButton(StringResources.common_ok, RunnableClickListener(action))
        builder.show()
    }

    override fun showSignupPending() {
        AlertDialog.Builder(context)
            .setMessage(StringResources.auth_signup_pending)
            .setPositiveButton(StringResources.common_ok) { _, _ -> presenter.skip() }
            .show()
    }

    override fun onViewDestroyed() {
        super.onViewDestroyed()
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        // Only the skip item is handled; any other item returns false, which leaves it to other
        // handlers.
        when(item.itemId) {
            Ids.menu_skip -> {
                KeyboardUtils.hideKeyboard(findFocus())
                presenter.skip()
                return true
            }
            else -> return false
        }
    }

    class RunnableClickListener(private val runnable: Runnable?) : DialogInterface.OnClickListener {

        /**
         * Yields Unit whether or not a runnable was given, so a null runnable makes the click do
         * nothing.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) = runnable?.run() ?: Unit
    }

}
