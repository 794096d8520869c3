package com.allenex.syrefen.attendees.ui.search

import androidx.paging.PagedList
import com.allenex.syrefen.attendees.data.AttendeeItem

/**
 * The search screen.
 */
internal interface SearchScreen {

    /**
     * Sets the search input text.
     *
     * @param text The search query.
     */
    fun setText(text: String)

    /**
     * Sets if the clear button should be visible.
     *
     * @param visible true if the clear button should be visible.
     */
    fun setClearVisible(visible: Boolean)

    /**
     * Sets the placeholder description text.
     *
     * @param textId The text resource id.
     */
    fun setPlaceholderText(textId: Int)

    /**
     * Shows the placeholder.
     */
    fun showPlaceholder()

    /**
     * Hides the presentation placeholder.
     */
    fun hidePlaceholder()

    /**
     * Requests to hide the keyboard.
     */
    fun hideKeyboard()

    /**
     * Makes the search input field focused.
     */
    fun focusInput()

    /**
     * Scrolls the list to the top.
     */
    fun scrollToTop()

    /**
     * Shows the found attendees.
     *
     * @param attendees The list of the attendees.
     */
    fun showAttendees(attendees: PagedList<AttendeeItem>)
}
