/*
 * Shows profile search results for a query, hides them, or shows a search error message, and it
 * also extends RegistrationRouter.
 */
package com.allenex.syrefen.registration.selectmethod

import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.base.RegistrationRouter as RegistrationView

interface SearchResultsView : RegistrationView {

    fun showSearchResults(query: String, items: List<ProfileSearchItem>)

    fun hideSearchResults()

    fun showSearchError(error: String)

}
