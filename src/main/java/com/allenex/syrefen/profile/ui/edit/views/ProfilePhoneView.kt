/*
 * Edits one phone field of the profile form. The country comes from the country setter and the
 * number from the text input, and phone combines the two into a PhoneNumber. The form configures
 * the view by assigning field and listens through three callbacks: country taps, any phone change
 * and the visibility switch. Both country changes and text edits invoke onPhoneChangedListener.
 * validate shows or clears the error on the input layout and returns whether the required check
 * passed.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.allenex.syrefen.profile.DrawableResources
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.profile.R.style as ProfileStyleRes
import com.allenex.syrefen.profile.ui.edit.ProfileField
import kotlinx.android.synthetic.main.edit_profile_item_view_phone.view.*

/**
 * The phone row of the form: the country (flag and code; a tap asks for another country), the
 * national number, and the switch that shows the phone to attendees.
 */
internal class ProfilePhoneView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    ContextThemeWrapper(context, ProfileStyleRes.Theme_Syrefen_Material), attrs, defStyleAttr
), ValidatingFieldView<ProfileField.Phone> {

    override var field: ProfileField.Phone? = null
        set(value) {
            // A null field leaves the views as they were; only a non-null value reconfigures them.
            field = value
            value?.let {
                // The view id is the hash of the field id, so the same field always gets the same
                // view id.
                editProfilePhoneView.id = it.id.hashCode()
                editProfilePhoneLayout.hint = it.title
                editProfilePhoneLayout.helperText = it.hint
                // A field without filters gets an empty array, which removes any filters set
                // earlier.
                editProfilePhoneView.filters = it.filters?.toTypedArray() ?: emptyArray<InputFilter>()
                editProfilePhoneVisibilitySwitch.isVisible = it.canBeHidden
            }
        }

    // A new country (from the picker) changes the phone, so it is reported like an edit.
    var country: ProfileField.Phone.Country = emptyPhone().country
        set(value) {
            field = value
            // The initial value given at the declaration bypasses this setter, so the flag and
            // code only appear after the first assignment.
            editProfilePhoneCode.setCompoundDrawablesWithIntrinsicBounds(value.icon, 0, 0, 0)
            // A null code leaves the label empty, as with the country in emptyPhone.
            editProfilePhoneCode.text = value.code?.let { context.getString(ProfileStrings.language_choose_country_code_format, it) }
            onPhoneChangedListener?.invoke()
        }

    var phone: ProfileField.Phone.PhoneNumber
        get() = ProfileField.Phone.PhoneNumber(country, editProfilePhoneView.text?.toString().orEmpty())
        set(value) {
            // Setting the country fires onPhoneChangedListener, and setText fires it again through
            // the text watcher, so one assignment reports two changes.
            country = value.country
            editProfilePhoneView.setText(value.number)
        }

    var valueIsVisible: Boolean
        get() = editProfilePhoneVisibilitySwitch.isChecked
        set(value) {
            editProfilePhoneVisibilitySwitch.isChecked = value
        }

    // Set by the form: the phone is required while neither the phone nor the email has a value.
    var required: Boolean = false

    var onCountryClickListener: ((ProfileField.Phone) -> Unit)? = null

    var onPhoneChangedListener: (() -> Unit)? = null

    var valueVisibilityListener: ((ProfileField.Phone, Boolean) -> Unit)? = null

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        orientation = LinearLayout.VERTICAL

        // The 12 dp and 6 dp use the system display metrics; at a density of 2.0 they give 24 px
        // and 12 px of padding.
        val horizontal = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics).toInt()
        val vertical = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
        setPaddingRelative(horizontal, vertical, horizontal, vertical)

        // this.context is the themed wrapper passed to super, so the inflated children get the
        // material theme.
        inflate(this.context, LayoutIds.edit_profile_item_view_phone, this)

        editProfilePhoneView.inputType = InputType.TYPE_CLASS_PHONE
        editProfilePhoneView.setSingleLine(true)
        editProfilePhoneView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Any edit removes the previous validation error before the change is reported.
                clearError()
                onPhoneChangedListener?.invoke()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Country taps are ignored until field has been set.
        editProfilePhoneCode.setOnClickListener { field?.let { onCountryClickListener?.invoke(it) } }
        editProfilePhoneVisibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
            field?.let { valueVisibilityListener?.invoke(it, isChecked) }
        }
    }

    override fun validate(): Boolean {
        // For example, required true with an empty number yields the error text and returns false.
        // A non-empty number, or required false, clears the error and returns true.
        val errorText = if (required && editProfilePhoneView.text.isNullOrEmpty()) {
            context.getString(ProfileStrings.edit_profile_error_empty_contact)
        } else {
            null
        }
        editProfilePhoneLayout.error = errorText
        return errorText == null
    }

    private fun clearError() {
        editProfilePhoneLayout.error = null
    }

    companion object {
        fun emptyPhone() = ProfileField.Phone.PhoneNumber(
            ProfileField.Phone.Country("", null, DrawableResources.icon_country_default), "")
    }
}
