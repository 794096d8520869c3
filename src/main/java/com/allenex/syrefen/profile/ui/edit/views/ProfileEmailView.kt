/*
 * Edits one email entry of the profile form inside a themed vertical LinearLayout, with a switch
 * for whether the address is shown. Assigning field configures the id, hint, helper text, filters
 * and switch visibility. value and valueIsVisible read and write the text box and switch directly.
 * validate runs when the text box loses focus and puts an error on the layout for non-empty text
 * that fails Patterns.EMAIL_ADDRESS. Any edit and any detach clear that error. The change
 * listeners report only while field is non-null.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Patterns
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.profile.R.style as ProfileStyleRes
import com.allenex.syrefen.profile.ui.edit.ProfileField
import kotlinx.android.synthetic.main.edit_profile_item_view_email.view.*

internal class ProfileEmailView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    ContextThemeWrapper(context, ProfileStyleRes.Theme_Syrefen_Material), attrs, defStyleAttr
), ValidatingFieldView<ProfileField.EmailField> {

    // Setting null stores null but leaves the views configured for the previous field; the view id
    // comes from the field id's hashCode, so equal ids give equal view ids.
    override var field: ProfileField.EmailField? = null
        set(value) {
            field = value
            value?.let {
                editProfileEmailView.id = it.id.hashCode()
                editProfileEmailLayout.hint = it.title
                editProfileEmailLayout.helperText = it.hint
                // A null filter list clears any filters already set instead of keeping them.
                editProfileEmailView.filters = it.filters?.toTypedArray() ?: emptyArray<InputFilter>()
                editProfileEmailVisibilitySwitch.isVisible = it.canBeHidden
            }
        }

    // Returns a String or null; setting it replaces the text, which fires every registered text
    // watcher, including one added by setValueListener.
    var value: CharSequence?
        get() = editProfileEmailView.text?.toString()
        set(value) {
            editProfileEmailView.setText(value)
        }

    // Setting this fires the checked-change listener if one is installed and the state actually
    // changes.
    var valueIsVisible: Boolean
        get() = editProfileEmailVisibilitySwitch.isChecked
        set(value) {
            editProfileEmailVisibilitySwitch.isChecked = value
        }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        // Converts dp with the system display metrics and truncates, e.g. 12dp at density 2.0
        // gives 24px and 6dp gives 12px.
        val paddingStart = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        val paddingEnd = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        val paddingTop = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
        val paddingBottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
        setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom)

        inflate(this.context, LayoutIds.edit_profile_item_view_email, this)

        editProfileEmailView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        editProfileEmailView.setSingleLine(true)
        editProfileEmailView.setLines(1)
        // Clears the error on every edit, so an old message disappears while typing and returns
        // only on the next validation.
        editProfileEmailView.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                clearError()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Validates only when focus leaves the text box, not while typing.
        editProfileEmailLayout.editTextFocusListener = (object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (!hasFocus)
                    validate()
            }
        })
    }

    // Clears the error on detach so a reattached view does not show a stale message.
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearError()
    }

    // Null text counts as invalid.
    private fun isValidEmail(sequence: Editable?) =
        sequence?.let { android.util.Patterns.EMAIL_ADDRESS.matcher(sequence).matches() }
            ?: false

    // Each call adds another watcher, so calling it twice reports every edit twice; null text is
    // reported as "".
    fun setValueListener(listener: (ProfileField.EmailField, String) -> Unit) {
        editProfileEmailView.addTextChangedListener(object : android.text.TextWatcher {
            override fun afterTextChanged(s: android.text.Editable?) {
                field?.let { listener(it, s?.toString() ?: "") }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    // Replaces any earlier switch listener, since the switch keeps only one.
    fun setValueVisibilityListener(listener: (ProfileField.EmailField, Boolean) -> Unit) {
        editProfileEmailVisibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
            field?.let { listener(it, isChecked) }
        }
    }

    override fun validate(): Boolean {
        if (editProfileEmailView.text.isNullOrEmpty()) {
            clearError()
            return true
        }
        val errorText = if (isValidEmail(editProfileEmailView.text)) {
            null
        } else {
            context.getString(ProfileStrings.edit_profile_error_invalid_email)
        }
        editProfileEmailLayout.error = errorText
        return errorText == null
    }

    private fun clearError() {
        editProfileEmailLayout.error = null
    }
}
