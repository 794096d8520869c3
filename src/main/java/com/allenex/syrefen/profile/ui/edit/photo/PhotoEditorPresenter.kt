/*
 * Runs the profile photo change flow. A tap checks storage permission, then opens the camera or
 * gallery directly, or shows an action sheet that can also offer removal. Activity results go
 * through a copy step and a crop step, and the cropped image is then uploaded. Uris that are still
 * in progress live in the source's scope model, which is cleared on cancellation, on failure and
 * after upload; photoUri tracks the shown remote photo. New avatar urls, or an empty string on
 * removal, go out through photoUrls, and every Rx result is handled on the main thread.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.jakewharton.rxrelay2.PublishRelay
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.camera.CameraIntents
import com.allenex.syrefen.camera.CropIntents
import com.allenex.syrefen.camera.GalleryIntent
import com.allenex.syrefen.log.Logger2
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.ui.common.widget.ActionSheet
import com.allenex.syrefen.ui.services.activityService
import com.allenex.syrefen.util.getMimeType
import com.squareup.picasso.Picasso
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers.io
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.util.concurrent.Callable

internal class PhotoEditorPresenter(

    private val context: Context,
    private val model: PhotoEditor.PhotoEditorSource

) : PhotoEditor.PhotoEditorController {

    private var view: PhotoEditor.PhotoEditorView? = null

    private val disposables = CompositeDisposable()

    /**
     * A PublishRelay keeps no value, so only subscribers already present when accept is called
     * receive a url.
     */
    private val imageUrlRelay = PublishRelay.create<String>()

    /**
     * Url of the photo currently shown. When it is non-null, onPermissionGranted adds a remove
     * entry. It is set by setImageUrl and by a successful upload.
     */
    private var photoUri: Uri? = null

    override val photoUrls: Observable<String>
        get() = imageUrlRelay

    override fun attachView(view: PhotoEditor.PhotoEditorView) {
        this.view = view
    }

    /**
     * Results other than RESULT_OK, such as a cancelled camera, gallery or crop, are ignored; a
     * cancelled crop only clears the scope model so the pending crop Uri is not kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (Activity.RESULT_OK == resultCode)
            when (requestCode) {
                // When the camera returns no data Uri, getPhotoFromIntent falls back to the Uri
                // that openCamera stored in scopeModel.photo.
                RC_MAKE_PHOTO -> cropPhoto(getPhotoFromIntent(data))
                RC_PICK_PHOTO -> cropPhoto(getPickedFromIntent(data))
                RC_CROP_PHOTO -> {
                    val uri = getCroppedFromIntent(data)
                    // Stored before the null check so that setImageUrl calls during the upload
                    // keep showing this crop instead of a remote url.
                    model.scopeModel.croppedPhoto = uri
                    if (uri != null) {
                        // The crop always writes to the same cropped_photo.jpeg Uri, so Picasso's
                        // cache entry for it is dropped to avoid showing an older crop.
                        Picasso.get().invalidate(uri)
                        view?.setPhoto(uri)
                        uploadPhoto(uri)
                    } else {
                        model.scopeModel.clear()
                        view?.setTitle(ProfileStrings.photo_editor_error_crop)
                    }
                }
            }
        else if (requestCode == RC_CROP_PHOTO)
            model.scopeModel.clear()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == RC_PERMISSION_STORAGE) {
            // An empty grantResults array, as with an interrupted request, is treated as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted()
            } else {
                view?.setTitle(ProfileStrings.photo_editor_error_permission)
            }
        }
    }

    /**
     * Entry point for changing the photo: needs READ_EXTERNAL_STORAGE first, otherwise it asks for
     * it and continues in onRequestPermissionsResult.
     */
    override fun onPhotoClicked() {
        val isPermissionGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        if (isPermissionGranted) {
            onPermissionGranted()
        } else {
            context.activityService().requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), RC_PERMISSION_STORAGE)
        }
    }

    private fun onPermissionGranted() {
        val isCameraAvailable = CameraIntents.hasImageCaptureApp(context)
        val isGalleryAvailable = GalleryIntent.hasGalleryApp(context)
        val hasPhoto = photoUri != null

        // With a single available action it is started right away, otherwise the user picks one
        if (!isCameraAvailable && !isGalleryAvailable && !hasPhoto) {
            view?.setTitle(ProfileStrings.photo_editor_error_no_actions)
        } else if (isCameraAvailable && !isGalleryAvailable && !hasPhoto) {
            openCamera()
        } else if (isGalleryAvailable && !isCameraAvailable && !hasPhoto) {
            openGallery()
        } else {
            val dialog: ActionSheet.Builder = ActionSheet.Builder()
            if (isCameraAvailable) {
                dialog.addEntry(PhotoEditor.PhotoSource.CAMERA.title, 0) {
                    openCamera()
                }
            }
            if (isGalleryAvailable) {
                dialog.addEntry(PhotoEditor.PhotoSource.GALLERY.title, 0) {
                    openGallery()
                }
            }
            if (hasPhoto) {
                dialog.addEntry(PhotoEditor.PhotoSource.REMOVE.title, 0) {
                    removePhoto()
                }
            }
            view?.showErrorDialog(dialog)
        }
    }

    fun openCamera() {
        if (!CameraIntents.hasImageCaptureApp(context)) {
            view?.setTitle(ProfileStrings.photo_editor_error_no_actions)
        } else {
            // Clearing first drops any earlier crop Uri, so setImageUrl no longer treats a stale
            // crop as pending.
            model.scopeModel.clear()
            val folder = File(context.filesDir, "photos")
            // Removing the whole folder deletes the previous photo.jpeg and cropped_photo.jpeg. If
            // mkdirs then fails, no intent is started.
            folder.deleteRecursively()
            if (!folder.mkdirs()) {
                Logger2.debug(TAG, "Unable to create photos folder")
                view?.setTitle(ProfileStrings.photo_editor_error_storage)
            } else {
                // model.appPackage is used as the FileProvider authority, here and in prepareImage
                // and cropPhoto.
                val photoUri = FileProvider.getUriForFile(context, model.appPackage, File(folder, "photo.jpeg"))
                // Kept because camera apps may return no data Uri. prepareImage also compares
                // against it to skip copying.
                model.scopeModel.photo = photoUri
                val intent = CameraIntents.buildImageCaptureIntent(photoUri, model.getCompressOptions())
                startIntentForResult(intent, RC_MAKE_PHOTO)
            }
        }
    }

    fun openGallery() {
        if (!GalleryIntent.hasGalleryApp(context)) {
            view?.setTitle(ProfileStrings.photo_editor_error_no_actions)
        } else {
            // With photo cleared, prepareImage copies the picked image into a new photo.jpeg
            // instead of reusing a camera Uri.
            model.scopeModel.clear()
            val intent = GalleryIntent.get()
            startIntentForResult(intent, RC_PICK_PHOTO)
        }
    }

    fun removePhoto() {
        model.removeAvatar()
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({
                // The clear must come before setImageUrl; otherwise a saved croppedPhoto would be
                // shown instead of the removal.
                model.scopeModel.clear()
                setImageUrl(null)
            }, {
                if (it is NetworkException) {
                    view?.setTitle(ProfileStrings.error_network)
                } else {
                    view?.setTitle(ProfileStrings.error_api)
                }
            })
            .addTo(disposables)
    }

    /**
     * External update of photo
     */
    override fun setImageUrl(imageUrl: String?) {
        // If current photo has been cropped then it won't be replaced by the url from outside
        val savedUri = model.scopeModel.croppedPhoto
        // A crop awaiting upload takes priority over any url pushed from outside.
        if (savedUri != null) {
            view?.setPhoto(savedUri)
        } else {
            model.scopeModel.clear()
            if (!TextUtils.isEmpty(imageUrl)) {
                // TextUtils.isEmpty returns true for null, so imageUrl is non-null in this branch.
                photoUri = Uri.parse(imageUrl)
                imageUrlRelay.accept(imageUrl!!)
            } else {
                photoUri = null
                // The relay cannot carry null, so an empty string signals that there is no photo.
                imageUrlRelay.accept("")
            }
            view?.setPhoto(photoUri)
        }
    }

    private fun getPhotoFromIntent(data: Intent?): Uri? {
        // A data Uri in the result wins; otherwise the Uri recorded before launching the camera is
        // used.
        return if (data != null && data.data != null) {
            data.data
        } else {
            model.scopeModel.photo
        }
    }

    private fun getCroppedFromIntent(data: Intent?): Uri? {
        return if (data != null && data.data != null) {
            data.data
        } else {
            model.scopeModel.croppedPhoto
        }
    }

    private fun getPickedFromIntent(data: Intent?): Uri? {
        return data?.data
    }

    /**
     * The MIME type must match exactly, so an image such as image/webp is rejected and cropPhoto
     * reports a crop error.
     */
    private fun isSupportedImage(uri: Uri): Boolean {
        val mimeType = uri.getMimeType(context)
        return ALLOWED_MIME_TYPES.any { it == mimeType }
    }

    private fun prepareImage(uri: Uri?): Single<Uri> {

        return if (uri != null && isSupportedImage(uri)) {

            // A camera photo already sits in the app's FileProvider file, so it is passed on
            // without copying.
            if (uri == model.scopeModel.photo) {
                Single.just(uri)
            } else {
                Single.fromCallable(Callable {
                    val existingUri = model.scopeModel.photo
                    // Whenever a photo Uri is recorded, the target is the fixed photo.jpeg path,
                    // whichever Uri it was.
                    val existingFile = existingUri?.let { File(File(context.filesDir, "photos"), "photo.jpeg") }
                    val outputFile = existingFile
                            ?: File(context.filesDir, "photos").run {
                                // After openGallery the folder may not exist yet, so it is created
                                // here. Failure surfaces as a crop error.
                                if (!exists() && !mkdirs()) {
                                    throw IOException("Unable to create photos folder")
                                }
                                File(this, "photo.jpeg")
                            }
                    // Content Uris are read through the ContentResolver, and a null stream raises
                    // FileNotFoundException. File Uris are copied directly. Any other scheme fails
                    // the Single.
                    when (uri.scheme) {
                        "content" -> {
                            context.contentResolver.openInputStream(uri)?.use { inputStream ->
                                outputFile.outputStream().buffered().use {
                                    inputStream.copyTo(it)
                                }
                            } ?: throw FileNotFoundException()
                        }
                        "file" -> {
                            val path = uri.path ?: throw IllegalArgumentException("uri path cannot be null")
                            File(path).copyTo(outputFile, overwrite = true)
                        }
                        else -> throw Exception("Image not supported")
                    }
                    // A FileProvider Uri under the app's authority is returned so the crop
                    // activity can read the copy.
                    FileProvider.getUriForFile(context, model.appPackage, outputFile)
                })
            }

        } else {
            Single.error(Exception("Image not supported"))
        }
    }

    private fun cropPhoto(uri: Uri?) {

        prepareImage(uri)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ existingUri ->

                val folder = File(context.filesDir, "photos")
                // The folder is recreated if it disappeared between the copy and this callback.
                if (!folder.exists() && !folder.mkdirs()) {
                    Logger2.debug(TAG, "Unable to create photos folder")
                    model.scopeModel.clear()
                    view?.setTitle(ProfileStrings.photo_editor_error_storage)
                    return@subscribe
                }

                val file = File(folder, "cropped_photo.jpeg")
                // Deleting the old output before the crop activity writes it ensures no stale crop
                // remains.
                file.deleteRecursively()

                val croppedUri = FileProvider.getUriForFile(context, model.appPackage, file)

                val intent = CropIntents.buildCropIntent(existingUri, croppedUri, model.getCropOptions())
                // Saved before launching because getCroppedFromIntent falls back to it when the
                // crop result has no data.
                model.scopeModel.croppedPhoto = croppedUri
                startIntentForResult(intent, RC_CROP_PHOTO)

            }) { error ->
                Logger2.debug(TAG, "Unable to crop photo", error)
                model.scopeModel.clear()
                view?.setTitle(ProfileStrings.photo_editor_error_crop)
            }
    }

    private fun uploadPhoto(uri: Uri) {
        // On success photoUri becomes the server url and the scope is cleared, so outside urls
        // apply again. On failure the view reverts to the previous photoUri.
        model.uploadCroppedPhoto(uri)
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ newAvatarUrl ->
                photoUri = Uri.parse(newAvatarUrl)
                model.scopeModel.clear()
                imageUrlRelay.accept(newAvatarUrl)
            }, {
                model.scopeModel.clear()
                view?.setPhoto(photoUri)
                if (it is NetworkException) {
                    view?.setTitle(ProfileStrings.error_network)
                } else {
                    view?.setTitle(ProfileStrings.error_api)
                }
            })
    }

    private fun startIntentForResult(intent: Intent, rc: Int) {
        context.activityService().startActivityForResult(intent, rc)
    }

    companion object {

        /**
         * Each request code is distinct, so onActivityResult and onRequestPermissionsResult can
         * route results by code alone.
         */
        private const val RC_PERMISSION_STORAGE = 0x01
        private const val RC_MAKE_PHOTO = 1000
        private const val RC_PICK_PHOTO = 1001
        private const val RC_CROP_PHOTO = 1002

        private val ALLOWED_MIME_TYPES = arrayOf("image/jpeg", "image/png")

        private const val TAG = "PhotoEditor"
    }
}
