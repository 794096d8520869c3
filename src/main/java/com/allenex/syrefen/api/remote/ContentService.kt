/*
 * Declares GET requests for JSON content files, each returning a Single of its parsed entity.
 * Every method takes the content location as the X-Base-URL header. HttpClient's
 * BaseUrlInterceptor turns that header into the scheme, host, port and leading path, so the
 * relative file names resolve against the location the caller passes, not Retrofit's base URL.
 */
package com.allenex.syrefen.api.remote

import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.api.content.entities.GlobalMap
import com.allenex.syrefen.api.content.entities.IndoorMapCollection
import com.allenex.syrefen.api.content.entities.IndoorMaps
import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.api.content.entities.Schedule
import com.allenex.syrefen.api.content.entities.Tags
import com.allenex.syrefen.api.mobile.entities.EventVersion
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header

interface ContentService {

    /**
     * An empty value sends the request to the Retrofit base URL. Auth headers are added only when
     * the final host equals the configured base host.
     */
    @GET("Tags.json")
    fun getTags(@Header("X-Base-URL") baseUrl: String): Single<Tags>

    @GET("GlobalMap.json")
    fun getGlobalMap(@Header("X-Base-URL") baseUrl: String): Single<GlobalMap>

    @GET("ProfileModel.json")
    fun getProfileFields(@Header("X-Base-URL") baseUrl: String): Single<List<ProfileFieldGroup>>

    @GET("IndoorMap.json")
    fun getIndoorMaps(@Header("X-Base-URL") baseUrl: String): Single<IndoorMaps>

    @GET("UpdatedContent.json")
    fun getSchedule(@Header("X-Base-URL") baseUrl: String): Single<Schedule>

    @GET("EventStrings.json")
    fun getEventStrings(@Header("X-Base-URL") baseUrl: String): Single<EventStrings>

    @GET("IndoorMapCollection.json")
    fun getIndoorMapCollection(@Header("X-Base-URL") baseUrl: String): Single<IndoorMapCollection>

    @GET("EventSettings.json")
    fun getEventSettings(@Header("X-Base-URL") baseUrl: String): Single<EventSettings>

    @GET("ConferenceInfo.json")
    fun getConferenceInfo(@Header("X-Base-URL") baseUrl: String): Single<EventVersion>

}
