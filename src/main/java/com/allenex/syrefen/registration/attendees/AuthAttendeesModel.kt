/*
 * Serves the attendee-selection step of registration. It turns the given search results into list
 * rows and writes each user choice into the shared RegistrationScopeModel, so later readers see
 * the last value written. It also answers queries that need the current event or the profile
 * settings. The setting checks and the PIN lookup return lazy Single values, and nothing runs
 * until a caller subscribes.
 */
package com.allenex.syrefen.registration.attendees

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.content.entities.ProfileComponent
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.auth.AuthMethod
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.registration.base.RegModel
import com.allenex.syrefen.services.event.Event2
import com.minyushov.adapter.AdapterItem
import io.reactivex.Single
import io.reactivex.functions.Function
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AuthAttendeesModel(
        private val registrationModel: RegistrationScopeModel,
        private val items: List<ProfileSearchItem>) : RegModel(), AttendeesModel, KoinComponent {

    private val userApi: UserApi by inject()

    /**
     * Takes only the first event emitted, maps it to its id and then queries the PIN status for
     * that event and attendee; if the event stream completes without emitting, firstOrError makes
     * the Single fail instead.
     */
    override fun requestPinStatus(attendeeId: String) =
            events.event().map(EventIdMapper).firstOrError().flatMap { eventId ->
                userApi.getPinStatus(eventId, attendeeId)
            }

    override fun loadItems(): Single<List<AdapterItem>> =
        Single.just(items).map(SearchItemsMapper)

    override fun selectAuthMethod(method: AuthMethod) {
            registrationModel.authMethod = method }

    override fun submitContact(contact: String) {
            registrationModel.attendeeId = contact }

    /**
     * If profileComponent() yields nothing, toSingle(true) reports the setting as disabled.
     */
    override fun isFirstSettingDisabled(): Single<Boolean> =
            profileComponent().map(FirstSettingInverter).toSingle(true)

    override fun selectContactType(type: ProfileSearchItem.ContactType?) {
        // A null type, like any value other than EMAIL or PHONE, falls through to ANY.
        when (type) {
            ProfileSearchItem.ContactType.EMAIL -> registrationModel.attendeeType = RegistrationScopeModel.AttendeeType.EMAIL
            ProfileSearchItem.ContactType.PHONE -> registrationModel.attendeeType = RegistrationScopeModel.AttendeeType.PHONE
            else -> registrationModel.attendeeType = RegistrationScopeModel.AttendeeType.ANY
        }
    }

    override fun submitSearch(query: String) {
            registrationModel.contactInformation = query }

    override fun isSecondSettingDisabled(): Single<Boolean> =
            profileComponent().map(SecondSettingInverter).toSingle(true)

    private object FirstSettingInverter : Function<ProfileComponent, Boolean> {

        @Throws(Exception::class)
        override fun apply(profileComponent: ProfileComponent): Boolean =
                !(profileComponent.getSettings()?.isClosed ?: false)
    }

    private object SecondSettingInverter : Function<ProfileComponent, Boolean> {

        @Throws(Exception::class)
        override fun apply(profileComponent: ProfileComponent): Boolean =
                !(profileComponent.getSettings()?.isRequired ?: false)
    }

    private object SearchItemsMapper : Function<List<ProfileSearchItem>, List<AdapterItem>> {

        /**
         * The result always starts with ModuleFirst, followed by one Item per search item in input
         * order; an empty input still yields that single row, and a null id becomes an empty
         * string.
         */
        override fun apply(searchItems: List<ProfileSearchItem>) =
            listOf(ModuleFirst) + searchItems.map {
                Item(
                    it.id ?: "",
                    it.firstName,
                    it.lastName,
                    it.contact,
                    it.contactType,
                    it.role,
                    it.imageUrl
                )
            }
    }

    private object EventIdMapper : Function<Event2, Long> {

        override fun apply(it: Event2) = it.id
    }
}
