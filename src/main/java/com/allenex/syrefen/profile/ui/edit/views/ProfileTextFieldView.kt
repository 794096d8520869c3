/*
 * Shows one profile text field as a padded row with a Material input box and turns an InputField
 * into keyboard, hint, filter and autofill settings when it is assigned to field. Callers read or
 * write the text through value and get edits through setValueListener, which reports nothing until
 * a field is assigned. When the input loses focus, validate() runs and may put an error under the
 * box. Typing any non-empty text, or detaching the view, clears that error.
 */
package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.content.res.Resources
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.textfield.TextInputEditText
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.R.id as ProfileIdRes
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.profile.R.style as ProfileStyleRes
import com.allenex.syrefen.profile.ui.edit.ProfileField.InputField
import com.allenex.syrefen.ui.common.widget.FrameLayout
import com.allenex.syrefen.ui.common.widget.TextInputLayout

internal class ProfileTextFieldView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(ContextThemeWrapper(context, ProfileStyleRes.Theme_Syrefen_Material), attrs, defStyleAttr),
    ValidatingFieldView<InputField> {

    override var field: InputField? = null
        set(value) {
            field = value
            // All of this runs again on each new field, so a reused view is reset. A null field is
            // stored but leaves the current settings unchanged.
            value?.apply inputField@{
                inputView.apply {
                    // After this the input can no longer be found by its layout id. The lazy
                    // inputView has already been resolved in init, so it still points to the
                    // input.
                    id = this@inputField.id.hashCode()

                    // Field ids not listed below get single-line short text with sentence
                    // capitals.
                    when (this@inputField.id) {
                        "firstName", "lastName" -> {
                            inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_VARIATION_PERSON_NAME or
                                InputType.TYPE_TEXT_FLAG_CAP_WORDS

                            setSingleLine(true)
                            setLines(1)
                        }

                        "description",
                        "interests",
                        "skills" -> {
                            inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                                InputType.TYPE_TEXT_FLAG_AUTO_CORRECT

                            setSingleLine(false)
                        }

                        "email", "facebook", "linkedIn", "instagram", "vk", "twitter" -> {
                            inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_VARIATION_URI

                            setSingleLine(true)
                            setLines(1)
                        }

                        else -> {
                            inputType = InputType.TYPE_CLASS_TEXT or
                                InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE or
                                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

                            setSingleLine(true)
                            setLines(1)
                        }
                    }

                    // A field with no filters gets an empty array, which removes any filters left
                    // from an earlier field.
                    filters = this@inputField.filters?.toTypedArray() ?: emptyArray()
                }

                findViewById<TextInputLayout>(ProfileIdRes.editProfileInputLayout).apply {
                    this.hint = title
                    helperText = this@inputField.hint
                }

                // Null or empty autofill hints are skipped, so the input keeps whatever hints it
                // already had.
                autofillHint
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { hint -> ViewCompat.setAutofillHints(inputView, hint) }
            }
        }

    // Kept by reference because the input's id is replaced with one derived from the field.
    private val inputView by lazy {
        findViewById<TextInputEditText>(ProfileIdRes.editProfileInputView)
    }

    var value: CharSequence?
        get() = inputView.text?.toString()
        set(value) {
            inputView.setText(value)
        }

    /**
     * Each call adds another watcher and never removes the earlier ones, so repeated calls report
     * every edit once per call. Null text is reported as "".
     */
    fun setValueListener(listener: (InputField, String) -> Unit) {
        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                field?.let { listener(it, s?.toString() ?: "") }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    init {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Sizes are converted with the system display metrics, not the context's: 12dp is 36px at
        // density 3.
        val horizontal = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 12f, Resources.getSystem().displayMetrics
        ).toInt()
        val vertical = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics
        ).toInt()

        setPaddingRelative(horizontal, vertical, horizontal, vertical)

        // This must run before the watcher below, because that is the first read of inputView and
        // it needs the inflated children.
        inflate(this.context, LayoutIds.edit_profile_item_view_input, this)

        inputView.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only non-empty text clears the error, so deleting all the text leaves an error
                // shown until the next check.
                if (!s.isNullOrEmpty()) {
                    createInsetsListener()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })

        findViewById<TextInputLayout>(ProfileIdRes.editProfileInputLayout)
            .editTextFocusListener = android.view.View.OnFocusChangeListener { v, hasFocus -> if (!hasFocus) validate() }
    }

    /**
     * A null or non-required field always passes. For a required field, only an empty firstName or
     * lastName fails. For example, an empty required "email" gets no error and returns true.
     */
    override fun validate(): Boolean =
        field?.takeIf { it.required }?.let { field ->
            val isEmpty = inputView.text.isNullOrEmpty()
            val error = when {
                !isEmpty -> null
                field.id == "firstName" -> context.getString(ProfileStrings.edit_profile_error_invalid_first_name)
                field.id == "lastName" -> context.getString(ProfileStrings.edit_profile_error_invalid_last_name)
                else -> null
            }

            // A null error clears any message shown by an earlier check.
            findViewById<TextInputLayout>(ProfileIdRes.editProfileInputLayout).error = error

            error == null
        } ?: true

    private fun createInsetsListener() {
        findViewById<TextInputLayout>(ProfileIdRes.editProfileInputLayout).error = null
    }

    /**
     * Clearing here means a reattached view does not start with an old error.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        createInsetsListener()
    }
}
