/*
 * Implements UserApi by delegating to MobileApi, mostly passing arguments straight through or
 * wrapping them in request entities. Two flows add local work. Avatar upload turns a file path
 * into a multipart part, uploads it and maps the returned Image to its URL. Token refresh signs
 * the user id and pin with HMAC-SHA1 and turns unauthorized failures into UnauthorizedException.
 * The private Function objects hold no state, so each chain can reuse them.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.exception.UnauthorizedException
import com.allenex.syrefen.api.exception.isUnauthorized
import com.allenex.syrefen.api.mobile.entities.AttendeeSearchRequest
import com.allenex.syrefen.api.mobile.entities.AuthRequest
import com.allenex.syrefen.api.mobile.entities.AuthResponse
import com.allenex.syrefen.api.mobile.entities.ConfirmNotificationRequest
import com.allenex.syrefen.api.mobile.entities.DeviceId
import com.allenex.syrefen.api.mobile.entities.Image
import com.allenex.syrefen.api.mobile.entities.NotificationsSettings
import com.allenex.syrefen.api.mobile.entities.QuickStartAuthRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationRequest
import com.allenex.syrefen.api.mobile.entities.RegistrationResponse
import com.allenex.syrefen.api.mobile.entities.SendPinRequest
import com.allenex.syrefen.api.mobile.entities.SocialAuthRequest
import com.allenex.syrefen.api.network.MobileApi
import com.allenex.syrefen.hmacSha1
import com.allenex.syrefen.toHexString
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import java.io.File

class MobileApiClient(private val mobileApi: MobileApi) : UserApi {
  override fun getCurrentProfile(token: String) = mobileApi.getProfileByAuth(token)
  /**
   * The chain starts from the path, so the multipart part is built only on subscription, and any
   * exception thrown while building it reaches subscribers as onError rather than being thrown to
   * the caller.
   */
  override fun getUserToken(avatarPath: String) =
    Single.just(avatarPath)
      .map(AvatarPartCreator)
      .flatMap(mobileApi::uploadAvatar)
      .map(ImageUrlMapper)

  /**
   * The sign is the hex of HMAC-SHA1 over the user id and pin joined with no separator. For
   * example, user 42 with pin 1234 signs the message "421234".
   */
  override fun refreshToken(userId: Long, pin: String) = mobileApi.authenticate(
    sign = "$userId$pin".hmacSha1("HMAC_SECRET_PLACEHOLDER").toHexString(),
    auth = AuthRequest(userId, pin),
  ).onErrorResumeNext(UnauthorizedErrorMapper)

  override fun logout() = mobileApi.withdrawProfile()
  override fun removeAvatar() = mobileApi.deleteAvatar()
  override fun updateProfile(changes: Map<String, Any>) =
    mobileApi.updateProfile(changes)

  override fun getProfile(userId: Long, token: String) =
    mobileApi.getProfile(userId, token)

  override fun searchProfiles(eventId: Long, query: String) =
    mobileApi.searchAttendees(AttendeeSearchRequest(eventId, query))

  override fun getNotificationsSettings(): Single<NotificationsSettings> =
    mobileApi.getNotificationsSettings()

  override fun saveNotificationsSettings(settings: NotificationsSettings): Completable =
    mobileApi.updateNotificationsSettings(settings)

  override fun register(request: RegistrationRequest): Single<RegistrationResponse> =
    mobileApi.register(request)

  /**
   * The same userId is sent as both attendeeId and userId.
   */
  override fun getQuickstartInfo(eventId: Long, userId: Long, token: String) =
    mobileApi.getQuickstartInfo(
      attendeeId = userId,
      authToken = token,
      eventId = eventId,
      userId = userId
    )

  override fun signIn(
    eventId: Long,
    type: String,
    token: String,
    userId: String,
    userName: String?,
  ) = mobileApi.socialAuth(SocialAuthRequest(eventId, type, token, userId, userName))

  override fun getPinStatus(eventId: Long, attendeeId: String) =
    mobileApi.sendPin(SendPinRequest(eventId, attendeeId))

  override fun authenticateByCode(userId: Long, eventId: Long, token: String) =
    mobileApi.quickStartAuth(eventId, token, QuickStartAuthRequest(userId, eventId))

  override fun sendPin(userId: Long, token: String, deviceId: String) =
    mobileApi.chownProfile(userId, token, DeviceId(deviceId))

  override fun logVisit(notificationId: String, userId: Long, eventId: Long) =
    mobileApi.confirmNotification(ConfirmNotificationRequest(notificationId, userId, eventId))

  /**
   * Used with onErrorResumeNext, so it must return a failing source rather than throw.
   * isUnauthorized picks the branch, and the new UnauthorizedException keeps the original error as
   * its cause.
   */
  private object UnauthorizedErrorMapper :
    Function<Throwable, SingleSource<out AuthResponse>> {
    override fun apply(error: Throwable): SingleSource<out AuthResponse> = if (error.isUnauthorized())
      Single.error(UnauthorizedException("Invalid pin code", error))
    else
      Single.error(error)
  }

  /**
   * Builds a form-data part named image, using the file's own name and always the image/png media
   * type, whatever the file extension is.
   */
  private object AvatarPartCreator : Function<String, MultipartBody.Part> {
    override fun apply(path: String) = File(path).let {
      MultipartBody.Part.createFormData(
        "image",
        it.name,
        it.asRequestBody("image/png".toMediaTypeOrNull())
      )
    }
  }

  /**
   * Reduces the upload response to its imageUrl, which becomes the value emitted by getUserToken.
   */
  private object ImageUrlMapper : Function<Image, String> {
    override fun apply(response: Image) = response.imageUrl
  }
}
