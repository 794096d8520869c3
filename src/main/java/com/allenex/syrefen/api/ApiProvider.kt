/*
 * Groups the API clients the rest of the app reaches through one provider.
 */
package com.allenex.syrefen.api

interface ApiProvider {

    val eventsApi: EventApi

    val userApi: UserApi

    val meetingsApi: MeetingApi

    val mapsApi: MapApi

    val attendeesApi: AttendeesApi

    val tagsApi: TagsApi

    val profileApi: ProfileFieldsApi

}
