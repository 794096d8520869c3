/*
 * Declares the passive view that the details presenter drives: paired show and hide calls for the
 * editor, pickers, inputs, buttons, progress indicators and alerts, one-way commands such as
 * showing hints or finishing, and setters that push field values, editability, highlight flags and
 * button enablement into the form.
 */
package com.allenex.syrefen.meetings.ui.details

import com.allenex.syrefen.ui.common.widget.ActionSheet
import java.util.Date

interface MeetingDetailsScreen {
    fun showEditor()

    fun hideEditor()

    fun showDatePicker()

    fun hideDatePicker()

    fun showTimePicker()

    fun showThemePicker()

    fun hideThemePicker()

    fun showLocationInput()

    fun hideLocationInput()

    fun showAttendees()

    fun hideAttendees()

    /**
     * Both alert-message and alert calls come in two overloads; the later ones taking an Alert
     * also receive its message resource id.
     */
    fun showAlertMessage()

    fun showAlert()

    fun showSaveButton()

    fun hideSaveButton()

    fun showDeleteButton()

    fun hideDeleteButton()

    fun showLoadingIndicator()

    fun hideLoadingIndicator()

    fun hideSaveProgress()

    fun showSaveProgress()

    fun showKeyboard()

    fun hideKeyboard()

    fun clearForm()

    fun showLocationSuggestion(name: String, avatarUrl: String?)

    fun showAlert(alert: Alert)

    fun hideAlert()

    fun showAlertMessage(alert: Alert)

    fun showHints(hints: List<String>)

    /**
     * Receives an ActionSheet.Builder rather than a finished sheet.
     */
    fun showMessage(builder: ActionSheet.Builder)

    fun showConfirmation()
    fun hideConfirmation()

    fun showRetry()
    fun hideRetry()

    fun finish()

    fun setDate(date: Date)

    fun setTheme(theme: String)

    fun setThemeEditable(editable: Boolean)

    fun setLocation(location: String)

    /**
     * Highlight setters take a flag, matching the highlighted field in DateState.Dated and
     * LocationState.Located.
     */
    fun setDateHighlighted(highlighted: Boolean)

    fun setLocationHighlighted(highlighted: Boolean)

    fun setPositiveButtonEnabled(enabled: Boolean)
}
