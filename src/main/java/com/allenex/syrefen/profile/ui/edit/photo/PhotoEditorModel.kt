/*
 * Supplies camera and crop settings to the photo editor and carries out the data side of a change:
 * uploading a cropped photo or removing the avatar, then writing the new value to the profile for
 * the current event. An upload runs copy to cache, then the API call, then the profile update in
 * one Single chain, so a failure at any step ends the chain with that error and skips the later
 * steps. Dependencies come from Koin, and the app package is read once, at construction.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.camera.CameraIntents
import com.allenex.syrefen.camera.CropIntents
import com.allenex.syrefen.profile.data.ProfilesRepository
import com.allenex.syrefen.services.event.Events
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

class PhotoEditorModel(private val context: Context, override val scopeModel: PhotoEditorScopeModel) :
    KoinComponent,
    PhotoEditor.PhotoEditorSource {
    /**
     * requireNotNull makes construction fail with IllegalArgumentException when the app.package
     * property is not set.
     */
    override val appPackage: String = requireNotNull(getKoin().getProperty<String>("app.package"))

    private val userApi: UserApi by inject()
    private val profiles: ProfilesRepository by inject()
    private val events: Events.Manager by inject()

    override fun getCompressOptions(): CameraIntents.CaptureOptions {
        val captureOptions = CameraIntents.CaptureOptions()
        captureOptions.cameraFacing = 1
        captureOptions.outputFormat = Bitmap.CompressFormat.JPEG

        return captureOptions
    }

    /**
     * Asks for a square 1:1 crop saved as a 512 by 512 JPEG, scaled up when the chosen area is
     * smaller.
     */
    override fun getCropOptions(): CropIntents.CropOptions {
        val options = CropIntents.CropOptions()
        options.aspectX = 1
        options.aspectY = 1
        options.outputX = 512
        options.outputY = 512
        options.scale = true
        options.scaleUpIfNeeded = true
        options.outputFormat = Bitmap.CompressFormat.JPEG

        return options
    }

    /**
     * andThen subscribes to the profile update only after the API removal completes, so a failed
     * removal leaves the profile untouched. Passing null clears the stored photo.
     */
    override fun removeAvatar(): Completable = userApi.removeAvatar().andThen(setProfilePhoto(null))

    override fun uploadCroppedPhoto(photo: Uri): Single<String> {
        return Single
            .just(photo)
            .map { copyToCache(it) }
            .flatMap {
                // copyToCache has already turned a content URI into a file URI, so this is the
                // temp file's path. Other URIs keep their own path, which may be null.
                val path = it.path

                if (path != null && !path.isEmpty()) {
                    userApi
                        .getUserToken(path)
                        .flatMap { setProfilePhoto(it).toSingleDefault(it) }
                } else {
                    Single.error(IllegalArgumentException("Path cannot be empty"))
                }
            }
    }

    // Content URIs have no file path, so their data is copied into a temp file first.
    @Throws(FileNotFoundException::class)
    private fun copyToCache(uri: Uri): Uri {
        // File URIs and other non-content URIs are returned unchanged.
        if (uri.scheme != "content") return uri

        val copy = File.createTempFile("_cropped", ".tmp")
        val inputStream = context.contentResolver.openInputStream(uri)
        inputStream.use { input ->
            if (input == null) {
                // openInputStream may return null. Because this runs inside map, the throw becomes
                // an error of the upload Single.
                throw FileNotFoundException()
            } else {
                FileOutputStream(copy).buffered().use { out -> input.copyTo(out) }
            }
        }

        return Uri.fromFile(copy)
    }

    private fun setProfilePhoto(imageUrl: String?): Completable {
        // Only the first current event is used. If that stream completes with no event, the Maybe
        // is empty and the Completable finishes without updating anything. The update itself is
        // subscribed on the IO scheduler.
        return events.currentEvent()
            .map { it.id }
            .firstElement()
            .flatMapCompletable { profiles.updateChatPassword(it, imageUrl).subscribeOn(Schedulers.io()) }
    }
}
