/*
 * Exposes seven injected API clients through ApiProvider, with profileApi declared directly in the
 * constructor. mobileApiSettings, filesApi, applicationApi, questionsApi, pollsApi, favoritesApi
 * and socialNetworkApi are accepted but not kept.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.network.ApiConfig

class DefaultApiProvider(
        mobileApiSettings: ApiConfig,
        filesApi: MediaApi,
        applicationApi: TimeProvider,
        eventsApi: EventApi,
        attendeesApi: AttendeesApi,
        questionsApi: QuestionApi,
        pollsApi: PollApi,
        userApi: UserApi,
        favoritesApi: FavoritesApi,
        meetingsApi: MeetingApi,
        mapsApi: MapApi,
        tagsApi: TagsApi,
        override val profileApi: ProfileFieldsApi,
        socialNetworkApi: ApiMarker
) : ApiProvider {

    override val eventsApi: EventApi = eventsApi

    override val attendeesApi: AttendeesApi = attendeesApi

    override val userApi: UserApi = userApi

    override val meetingsApi: MeetingApi = meetingsApi

    override val mapsApi: MapApi = mapsApi

    override val tagsApi: TagsApi = tagsApi
}
