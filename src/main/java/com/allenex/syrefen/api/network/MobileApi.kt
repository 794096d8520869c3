/*
 * Declares the client's HTTP endpoints as a Retrofit interface, so a Retrofit instance generates
 * the implementation and each call only builds a request. Every method returns either an RxJava
 * Single, which emits one parsed response body or an error, or a Completable, which only signals
 * success or failure. Nothing is sent until the result is subscribed to. Paths have no leading
 * slash, so Retrofit resolves them relative to its base URL's path. Credentials travel as an
 * X-Signature header, an Authorization token with or without X-User-Id, an X-API-Token header, or
 * no header declared here at all.
 */
package com.allenex.syrefen.api.network

import com.allenex.syrefen.api.mobile.entities.Attendee
import com.allenex.syrefen.api.mobile.entities.AttendeeSearchRequest
import com.allenex.syrefen.api.mobile.entities.AuthRequest
import com.allenex.syrefen.api.mobile.entities.AuthResponse
import com.allenex.syrefen.api.mobile.entities.ConfirmNotificationRequest
import com.allenex.syrefen.api.mobile.entities.DeviceId
import com.allenex.syrefen.api.mobile.entities.EventContentInfo
import com.allenex.syrefen.api.mobile.entities.EventSearchResult
import com.allenex.syrefen.api.mobile.entities.EventTime
import com.allenex.syrefen.api.mobile.entities.Events
import com.allenex.syrefen.api.mobile.entities.Image
import com.allenex.syrefen.api.mobile.entities.MeetingDate
import com.allenex.syrefen.api.mobile.entities.MeetingDuration
import com.allenex.syrefen.api.mobile.entities.MeetingIntervals
import com.allenex.syrefen.api.mobile.entities.MeetingLocation
import com.allenex.syrefen.api.mobile.entities.MeetingLocations
import com.allenex.syrefen.api.mobile.entities.MeetingScheduledIntervals
import com.allenex.syrefen.api.mobile.entities.MeetingUnavailableIntervals
import com.allenex.syrefen.api.mobile.entities.Meetings
import com.allenex.syrefen.api.mobile.entities.MeetingsAvailability
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.api.mobile.entities.Poll
import com.allenex.syrefen.api.mobile.entities.Profile
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.api.mobile.entities.Question
import com.allenex.syrefen.api.mobile.entities.QuestionLike
import com.allenex.syrefen.api.mobile.entities.QuestionsCount
import com.allenex.syrefen.api.mobile.entities.QuickStartAuthRequest
import com.allenex.syrefen.api.mobile.entities.QuickstartInfo
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationResponse
import com.allenex.syrefen.api.mobile.entities.SendPinRequest
import com.allenex.syrefen.api.mobile.entities.SocialAuthRequest
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesRequest
import com.allenex.syrefen.api.mobile.entities.operations.FavoritesResponse
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCoordinateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCoordinateResponse
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateResponse
import com.allenex.syrefen.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.syrefen.api.mobile.entities.operations.MeetingsCancelResponse
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsLikesResponse
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsRequest
import com.allenex.syrefen.api.mobile.entities.operations.QuestionsResponse

import io.reactivex.Completable
import io.reactivex.Single

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Callers pass header values such as tokens and signatures explicitly on each call; the interface
 * keeps no session state of its own.
 */
interface MobileApi {

    // Account and auth

    @POST("api/mobile/auth")
    fun authenticate(@Header("X-Signature") sign: String,
                     @Body auth: AuthRequest): Single<AuthResponse>

    /**
     * Sends only the registration body; unlike authenticate it declares no signature header.
     */
    @POST("api/mobile/auth/register")
    fun register(@Body data: RegistrationRequest): Single<RegistrationResponse>

    /**
     * A Completable, so the caller learns only whether the PUT succeeded; no response body is
     * parsed.
     */
    @PUT("api/mobile/profile/withdraw")
    fun withdrawProfile(): Completable

    /**
     * Returns a PinStatus parsed from the response rather than a bare success signal.
     */
    @POST("api/mobile/auth/sendPin")
    fun sendPin(@Body data: SendPinRequest): Single<PinStatus>

    /**
     * Same path as getProfileByAuth; this variant also sends the user id as the X-User-Id header
     * alongside the token.
     */
    @GET("api/mobile/profile")
    fun getProfile(@Header("X-User-Id")  userId: Long,
                   @Header("Authorization") authToken: String): Single<Profile>

    /**
     * Fetches the profile with only the Authorization header and no X-User-Id.
     */
    @GET("api/mobile/profile")
    fun getProfileByAuth(@Header("Authorization") authToken: String): Single<Profile>

    /**
     * Sends a partial update as a map of field names to values, serialized by the configured
     * converter; JvmSuppressWildcards keeps the Java parameter type as Map<String, Object> rather
     * than a wildcard type, which Retrofit needs to resolve a body converter.
     */
    @PUT("api/mobile/profile")
    fun updateProfile(@Body fields: Map<String, @JvmSuppressWildcards Any>): Single<Profile>

    /**
     * Removes the avatar with no request body; uploadAvatar writes to the same path with PUT.
     */
    @DELETE("api/mobile/profile/avatar")
    fun deleteAvatar(): Completable

    /**
     * Multipart is required for the Part parameter; the caller must build the MultipartBody.Part,
     * including its form field name and file body, and the response is parsed as an Image.
     */
    @Multipart
    @PUT("api/mobile/profile/avatar")
    fun uploadAvatar(@Part image: MultipartBody.Part): Single<Image>

    /**
     * Returns the same AuthResponse type as authenticate, but from a SocialAuthRequest body and
     * with no signature header.
     */
    @POST("api/mobile/auth/social")
    fun socialAuth(@Body data: SocialAuthRequest): Single<AuthResponse>

    /**
     * Needs both the user id and token headers plus a DeviceId body, and completes without a
     * response body.
     */
    @POST("api/mobile/profile/chown")
    fun chownProfile(@Header("X-User-Id")  userId: Long,
                     @Header("Authorization") authToken: String,
                     @Body deviceId: DeviceId): Completable


    // Content

    @GET("api/mobile/multievent/v2")
    fun getMultiEvents(@Query("appPublicId") apiPublicId: String,
                       @Query("locale")      locale: String,
                       @Query("image")       image: String?): Single<Events>

    /**
     * The eventPublicId value is substituted into the path segment and URL-encoded by Retrofit,
     * while locale and version go in the query string.
     */
    @GET("api/events/contentUrl/{eventPublicId}")
    fun getEventContentUrl(@Path("eventPublicId") eventPublicId: String,
                           @Query("locale") locale: String,
                           @Query("version") version: String): Single<EventContentInfo>

    /**
     * Authenticates with an X-API-Token header rather than Authorization.
     */
    @GET("api/mobile/events/currentTime")
    fun getCurrentTime(@Header("X-API-Token") authToken: String): Single<EventTime>

    /**
     * GET and POST share the quickStart path: this one reads QuickstartInfo for an event and
     * attendee given as query parameters, while quickStartAuth posts a body and gets an
     * AuthResponse.
     */
    @GET("api/mobile/auth/quickStart")
    fun getQuickstartInfo(@Header("X-User-Id")  userId:     Long,
                          @Header("Authorization") authToken:  String,
                          @Query("eventId")   eventId:    Long,
                          @Query("attendeeId") attendeeId: Long): Single<QuickstartInfo>

    /**
     * Posts the quick-start request with the user's id and token headers and returns an
     * AuthResponse like the other auth calls.
     */
    @POST("api/mobile/auth/quickStart")
    fun quickStartAuth(@Header("X-User-Id")  userId:    Long,
                       @Header("Authorization") authToken: String,
                       @Body quickStart: QuickStartAuthRequest): Single<AuthResponse>


    // Networking

    @GET("api/mobile/profile/notificationSettings")
    fun getNotificationsSettings(): Single<NotificationsSettings>

    /**
     * Takes the same NotificationsSettings type that getNotificationsSettings returns, so a value
     * read from it can be sent back after changes.
     */
    @PUT("api/mobile/profile/notificationSettings")
    fun updateNotificationsSettings(@Body settings: NotificationsSettings): Completable

    /**
     * Unlike the other networking calls below, it sends the user id and Authorization headers
     * explicitly.
     */
    @GET("api/mobile/networkingV2/meetings")
    fun getMeetings(@Header("X-User-Id")  userId: Long,
                    @Header("Authorization") authToken: String): Single<Meetings>

    /**
     * Paged by count and offset; Retrofit omits a query parameter whose value is null, so passing
     * null for both sends neither. Example: count 50 and offset 100 add count=50&offset=100 to the
     * URL, while since is always present because it is non-null.
     */
    @GET("api/mobile/attendees")
    fun getAttendees(@Header("X-API-Token") authToken: String,
                     @Query("since") since: String,
                     @Query("eventId") eventId: Long,
                     @Query("locale") locale: String,
                     @Query("count") count: Long?,
                     @Query("offset") offset: Long?): Single<List<Attendee>>

    /**
     * The search criteria go in the request body, and the result is a list of ProfileSearchItem
     * rather than Attendee.
     */
    @POST("api/mobile/auth/search")
    fun searchAttendees(@Body auth: AttendeeSearchRequest): Single<List<ProfileSearchItem>>

    /**
     * The meeting id goes in the query string of a GET request.
     */
    @GET("api/mobile/networkingV2/meetings/cancel")
    fun cancelMeeting(@Query("id") id: Long): Single<MeetingsCancelResponse>

    @GET("api/mobile/networkingV2/places")
    fun getMeetingLocations(): Single<MeetingLocations>

    /**
     * fromNow is written into the query string as true or false.
     */
    @GET("api/mobile/networkingV2/time")
    fun getMeetingIntervals(@Query("fromNow") fromNow: Boolean): Single<MeetingIntervals>

    @POST("api/mobile/networkingV2/time/userEnabledTime")
    fun updateUserEnabledTime(@Body data: MeetingDaysIntervalsRequestSend): Completable

    /**
     * The parameter is sent under the userId query name.
     */
    @GET("api/mobile/networkingV2/time/userEnabledTime")
    fun getUserEnabledTime(@Query("userId") timeSlotId: Long): Single<MeetingIntervals>

    /**
     * With getUserEnabledTime and getUserBookedTimeByDays, forms a set of per-user time lookups,
     * each keyed by the userId query parameter.
     */
    @GET("api/mobile/networkingV2/time/userDisabledTime")
    fun getUserDisabledTime(@Query("userId") userId: Long): Single<MeetingUnavailableIntervals>

    @GET("api/mobile/networkingV2/time/userBookedTimeByDays")
    fun getUserBookedTimeByDays(@Query("userId") userId: Long): Single<MeetingScheduledIntervals>

    /**
     * Reads the minimum time slot as a MeetingDuration, with no parameters.
     */
    @GET("api/mobile/networkingV2/time/minTimeSlotInMinutes")
    fun getMinTimeSlot(): Single<MeetingDuration>

    /**
     * placeId may be null, in which case it is left out of the query and only the two user ids are
     * sent.
     */
    @GET("api/mobile/networkingV2/time/suggestTime")
    fun suggestMeetingTime(@Query("userFromId") userFromId: Long,
                           @Query("userToId") userToId: Long,
                           @Query("placeId") placeId: Long?): Single<MeetingDate>

    @GET("api/mobile/networkingV2/time/isMeetingDaysAvailable")
    fun getMeetingsAvailability(): Single<MeetingsAvailability>

    @GET("api/mobile/networkingV2/places/suggestPlace")
    fun suggestPlace(): Single<MeetingLocation>

    /**
     * Posts a MeetingCoordinateRequest; createMeeting below is a separate POST with its own
     * request and response types.
     */
    @POST("api/mobile/networkingV2/meetings/coordinate")
    fun coordinateMeeting(@Body info: MeetingCoordinateRequest): Single<MeetingCoordinateResponse>

    @POST("api/mobile/networkingV2/meetings/create")
    fun createMeeting(@Body info: MeetingCreateRequest): Single<MeetingCreateResponse>

    /**
     * endDateTime defaults to null, so Kotlin callers may pass only startDateTime and Retrofit
     * then leaves endDateTime out of the query. Both are plain strings, so their format is up to
     * the caller.
     */
    @GET("api/mobile/networkingV2/places/availablePlaces")
    fun getAvailableMeetingPlaces(@Query("startDateTime") startDateTime: String,
                                  @Query("endDateTime") endDateTime: String? = null): Single<MeetingLocations>


    // Notifications

    @POST("api/mobile/notifications/confirmation")
    fun confirmNotification(@Body data: ConfirmNotificationRequest): Completable


    // Polls

    @GET("api/mobile/polls/all")
    fun getPolls(@Query("eventId") eventId: Long,
                 @Query("sessionId") sessionId: Long?,
                 @Query("since") since: String): Single<List<Poll>>


    // Favorites

    @GET("api/mobile/favorites")
    fun getFavorites(@Query("since") since: String): Single<FavoritesResponse>

    /**
     * Posts favorites changes and gets back the same FavoritesResponse type that the since-based
     * GET returns.
     */
    @POST("api/mobile/favorites")
    fun postFavorites(@Body data: FavoritesRequest): Single<FavoritesResponse>


    // Questions

    @GET("api/mobile/v3/questions")
    fun getQuestions(@Header("X-API-Token") appKey: String,
                     @Query("since") since: String,
                     @Query("count") count: Long?,
                     @Query("offset") offset: Long?,
                     @Query("includeDeleted") includeDeleted: Boolean?): Single<List<Question>>

    /**
     * Unlike the other question calls, it also sends applicationId; includeDeleted is left out
     * when null.
     */
    @GET("api/mobile/v3/questions/count")
    fun getQuestionsCount(@Header("X-API-Token") appKey: String,
                          @Query("applicationId") applicationId: String,
                          @Query("since") since: String,
                          @Query("includeDeleted") includeDeleted: Boolean?): Single<QuestionsCount>

    /**
     * Follows the same paging pattern as getQuestions: since plus optional count, offset and
     * includeDeleted, each dropped from the URL when null.
     */
    @GET("api/mobile/v3/questions/likes")
    fun getQuestionLikes(@Header("X-API-Token") appKey: String,
                         @Query("since") since: String,
                         @Query("count") count: Long?,
                         @Query("offset") offset: Long?,
                         @Query("includeDeleted") includeDeleted: Boolean?): Single<List<QuestionLike>>

    /**
     * Posts questions with the X-API-Token header and returns a QuestionsResponse.
     */
    @POST("api/mobile/v3/questions")
    fun postQuestions(@Header("X-API-Token") appKey: String,
                      @Body data: QuestionsRequest): Single<QuestionsResponse>

    /**
     * Posts likes the same way, with its own request and response types.
     */
    @POST("api/mobile/v3/questions/likes")
    fun postQuestionLikes(@Header("X-API-Token") appKey: String,
                          @Body data: QuestionsLikesRequest): Single<QuestionsLikesResponse>

    /**
     * Carries an X-Signature header like authenticate; expression is passed as the search query
     * parameter and URL-encoded by Retrofit, so spaces and symbols in user input are escaped.
     */
    @GET("api/mobile/multievent/v2/search")
    fun searchEvents(@Header("X-Signature") sign: String,
                     @Query("appPublicId") appPublicId: String,
                     @Query("locale") eventLocale: String,
                     @Query("search") expression: String): Single<EventSearchResult>
}
