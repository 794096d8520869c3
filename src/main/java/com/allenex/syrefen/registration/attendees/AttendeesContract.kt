/*
 * Contracts of the attendees screen. The model holds the search results and the choices a pick
 * makes, and the presenter drives the view contract. The callbacks carry the user on to PIN
 * request, PIN entry or name entry.
 */
package com.allenex.syrefen.registration.attendees

import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.registration.base.BaseRootContract
import com.allenex.syrefen.registration.base.RegistrationPresenter
import com.allenex.syrefen.registration.base.RegistrationRouter
import com.allenex.syrefen.registration.common.AuthCredentials
import com.minyushov.adapter.AdapterItem
import io.reactivex.Single

/** The attendees found by a name search, and the choice of one of them. */
interface AttendeesModel : BaseRootContract {
    /** Asks the server to send the attendee a PIN. */
    fun requestPinStatus(attendeeId: String): Single<PinStatus>

    /** The header row, then one row per attendee found. */
    fun loadItems(): Single<List<AdapterItem>>

    /**
     * The presenter sets this to USER_FOUND when an attendee is picked.
     */
    fun selectAuthMethod(method: AuthMethod)

    /**
     * Receives the picked attendee's id before the contact type and method are set.
     */
    fun submitContact(contact: String)

    /** True while the event's registration is open (sign-up allowed). */
    fun isFirstSettingDisabled(): Single<Boolean>

    /**
     * Also takes null, which is passed straight from the picked item.
     */
    fun selectContactType(type: ProfileSearchItem.ContactType?)

    /**
     * The presenter calls this with the picked attendee's contact info, and only when that info is
     * non-empty.
     */
    fun submitSearch(query: String)

    fun isSecondSettingDisabled(): Single<Boolean>
}

interface AttendeesViewContract {
    fun setSignUpButtonVisible(visible: Boolean)

    fun setTouchesEnabled(enabled: Boolean)

    fun setProgressVisible(visible: Boolean)

    fun showError(messageId: Int)

    fun showSignUpPending()

    /**
     * The list mixes the header row with attendee rows.
     */
    fun showItems(items: MutableList<out AdapterItem>)
}

interface AttendeesPresenter : RegistrationPresenter {
    fun attachView(view: AttendeesViewContract)

    fun detachView()

    fun selectItem(item: Item)

    fun signUp()

    fun confirmSignUpPending()
}

/** Where the attendees screen goes next. */
interface AttendeesCallbacks : RegistrationRouter {
    /** The chosen attendee has no contact to send a PIN to: enter one under this name. */
    fun openRequestPin(name: AuthCredentials)

    fun openEnterPin()

    fun openEnterName()
}
