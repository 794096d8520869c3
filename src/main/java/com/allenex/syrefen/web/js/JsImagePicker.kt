/*
 * Lets a web page pick an image from the camera or gallery, upload it to a given URL, and get the
 * outcome back through named JavaScript callbacks. A call to sendImage picks the available
 * sources, shows a chooser if both exist, and starts the external activity while storing the
 * request in pendingRequest. onActivityResult then resolves the image URI, and handlePickedUri
 * checks its type. uploadImage turns the URI into a local file on the io scheduler and uploads it
 * through the injected api. The response or a mapped error code reaches the page on the main
 * thread. Only one request is tracked at a time, and starting a new one replaces it.
 */
package com.allenex.syrefen.web.js

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.allenex.syrefen.api.MediaApi as FilesApi
import com.allenex.syrefen.api.exception.ApiException
import com.allenex.syrefen.api.exception.NetworkException
import com.allenex.syrefen.camera.CameraIntents
import com.allenex.syrefen.camera.GalleryIntent
import com.allenex.syrefen.util.getMimeType
import com.allenex.syrefen.ui.services.activityService
import com.allenex.syrefen.web.WebResources

import io.reactivex.Single
import org.apache.commons.io.FileUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException
import java.util.concurrent.Callable

import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Request codes let onActivityResult tell the two launches apart and ignore results meant for
 * other components.
 */
private const val REQUEST_CAPTURE_PHOTO = 2000
private const val REQUEST_PICK_FROM_GALLERY = 2001

class JsImagePicker(
    private val context: Context,
    private val webView: WebView
) : JsComponent, KoinComponent {

    companion object {
        /**
         * Only these MIME types are accepted; a URI reporting anything else is rejected with
         * error_image_format_not_supported before any upload.
         */
        private val imageMimeTypes = arrayOf(
            "image/jpeg",
            "image/png"
        )
    }

    private val api: FilesApi by inject()
    /**
     * JavascriptInterface methods run off the main thread, so UI work such as building the dialog
     * is posted through this main-looper handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Used as the FileProvider authority for the camera output URI; construction fails if the Koin
     * property is missing.
     */
    private val appPackage = requireNotNull(getKoin().getProperty<String>("app.package"))
    override val name = "JsImagePicker"

    /**
     * The request awaiting an activity result or upload; while it is null, onActivityResult does
     * nothing.
     */
    private var pendingRequest: PickRequest? = null

    override fun dispose() {
        // Drops any sendImage work still queued on the handler; an upload already subscribed is
        // not affected.
        handler.removeCallbacksAndMessages(null)
    }

    @JavascriptInterface
    fun sendImage(url: String, onSuccess: String, onCancel: String, onError: String) {
        handler.post {
            val options = ArrayList<Action>(3).apply {
                if (CameraIntents.hasImageCaptureApp(context)) {
                    add(Action.CAMERA)
                }
                if (GalleryIntent.hasGalleryApp(context)) {
                    add(Action.GALLERY)
                }
            }

            val request = PickRequest(url, onSuccess, onCancel, onError)
            // With no capture or gallery app the page gets error_no_app at once; with exactly one,
            // for example only a gallery, that source is launched without a chooser.
            if (options.isEmpty()) {
                webView.evaluateCallback(onError, "error_no_app")
            } else if (options.size == 1) {
                dispatchAction(options[0], request)
            } else {
                // Labels follow the order of options, so the clicked index which maps straight
                // back to its Action.
                val items = options.map { context.getString(it.title) }.toTypedArray()
                AlertDialog.Builder(context).apply {
                    setItems(items) { dialog, which ->
                        dispatchAction(options[which], request)
                        dialog.dismiss()
                    }
                    // Both the Cancel button and dismissing the dialog by back press or outside
                    // tap report onCancel.
                    setNegativeButton(WebResources.common_cancel) { _, _ ->
                        webView.evaluateCallback(onCancel)
                    }
                    setOnCancelListener {
                        webView.evaluateCallback(onCancel)
                    }
                }.show()
            }
        }
    }

    private fun dispatchAction(action: Action, request: PickRequest) = when (action) {
        Action.CAMERA -> launchCamera(request)
        Action.GALLERY -> launchGallery(request)
    }

    private fun launchGallery(request: PickRequest) {
        try {
            // Set before launching so the result can be matched; reset if no activity can handle
            // the intent.
            pendingRequest = request
            context.activityService().startActivityForResult(
                GalleryIntent.get(),
                REQUEST_PICK_FROM_GALLERY
            )
        } catch (e: ActivityNotFoundException) {
            webView.evaluateCallback(request.onError, "error_no_app")
            pendingRequest = null
        }
    }

    private fun launchCamera(request: PickRequest) {
        val imageFs = File(context.filesDir, "js-image-picker")
        // Clears the picker directory on each capture, removing the previous photo and any content
        // copy that uploadImage left there.
        FileUtils.deleteDirectory(imageFs)
        if (!imageFs.mkdirs()) {
            webView.evaluateCallback(request.onError, "error_fs")
        }
        val imageFile = File(imageFs, "image-camera.jpeg")
        // The camera app writes into this content URI, which is kept in photoUri as a fallback
        // when the result carries no data.
        val output = FileProvider.getUriForFile(context, appPackage, imageFile)

        val options = CameraIntents.CaptureOptions().apply {
            cameraFacing = 1
            outputFormat = Bitmap.CompressFormat.JPEG
        }
        request.photoUri = output

        try {
            pendingRequest = request
            context.activityService().startActivityForResult(
                CameraIntents.buildImageCaptureIntent(output, options),
                REQUEST_CAPTURE_PHOTO
            )
        } catch (e: ActivityNotFoundException) {
            webView.evaluateCallback(request.onError, "error_no_app")
            pendingRequest = null
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results arriving with no pending request, or with another request code, are ignored.
        val request = pendingRequest ?: return
        if (requestCode != REQUEST_CAPTURE_PHOTO && requestCode != REQUEST_PICK_FROM_GALLERY) {
            return
        }

        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // Camera apps given an output URI often return no data Intent, so the URI saved at
                // launch is used instead.
                REQUEST_CAPTURE_PHOTO -> handlePickedUri(data?.data ?: request.photoUri)
                REQUEST_PICK_FROM_GALLERY -> handlePickedUri(data?.data)
            }
            Activity.RESULT_CANCELED -> {
                webView.evaluateCallback(request.onCancel)
                pendingRequest = null
            }
            else -> {
                webView.evaluateCallback(request.onError, "error_external")
                pendingRequest = null
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun handlePickedUri(uri: Uri?) {
        val request = pendingRequest
        if (request != null) {
            if (uri == null) {
                webView.evaluateCallback(request.onError, "error_external")
                pendingRequest = null
                return
            }

            if (!uri.isSupportedFormat()) {
                webView.evaluateCallback(request.onError, "error_image_format_not_supported")
                pendingRequest = null
                return
            }

            // The file work and upload run on the io scheduler, and callbacks run on the main
            // thread, where the WebView must be touched.
            uploadImage(request.remoteUrl, uri)
                .map(ImageUrlMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { json ->
                        webView.evaluateCallback(request.onSuccess, json)
                        pendingRequest = null
                    }, {
                        // Failures map to error codes, so an ApiException with code 413 yields
                        // error_server_413. Unsupported URI schemes give
                        // error_image_format_not_supported, and the IllegalArgumentException from
                        // a rejected path falls through to error_external.
                        if (it is ApiException) {
                            webView.evaluateCallback(request.onError, "error_server_${it.code}")
                        } else if (it is NetworkException) {
                            webView.evaluateCallback(request.onError, "error_network")
                        } else if (it is UnsupportedOperationException) {
                            webView.evaluateCallback(request.onError, "error_image_format_not_supported")
                        } else if (it is IOException) {
                            webView.evaluateCallback(request.onError, "error_fs")
                        } else {
                            webView.evaluateCallback(request.onError, "error_external")
                        }
                        pendingRequest = null
                    }
                )
        }
    }

    private fun uploadImage(remoteUrl: String, uri: Uri): Single<String> =
        Single.fromCallable(Callable {
            // A file URI is canonicalized first, so ".." segments and symlinks cannot reach the
            // app's data directory past the check below.
            val file = if (uri.scheme == "file") {
                val path = uri.path
                if (path == null || path.isEmpty()) {
                    throw IllegalArgumentException("Path cannot be empty")
                }
                val localFile = File(path).canonicalFile
                if (localFile.isInAppDataDir()) {
                    throw IllegalArgumentException("Path points to application data")
                }
                localFile
            } else if (uri.scheme == "content") {
                // Content URIs go through the content resolver. The stream is copied into a fixed
                // file in the picker directory, overwriting the previous copy.
                val imageFs = File(context.filesDir, "js-image-picker")
                if (!imageFs.exists() && !imageFs.mkdirs()) {
                    throw IOException("Unable to create photos folder")
                }

                // Content URIs are copied into a local file before upload
                val file = File(imageFs, "image.jpeg")
                context.contentResolver.openInputStream(uri).use {
                    FileUtils.copyInputStreamToFile(it, file)
                }

                file
            } else {
                // Any scheme other than file or content surfaces as an
                // UnsupportedOperationException in the error handler.
                throw UnsupportedOperationException()
            }

            return@Callable file
        }).flatMap { api.uploadFile(remoteUrl, it) }

    private fun Uri.isSupportedFormat() = getMimeType(context) in imageMimeTypes

    private fun File.isInAppDataDir(): Boolean {
        val dataDir = File(context.applicationInfo.dataDir).canonicalPath
        // Appending the separator keeps a sibling such as "/data/data/app2" from matching
        // "/data/data/app" as a prefix.
        return path == dataDir || path.startsWith(dataDir + File.separator)
    }

    /**
     * Wraps the upload response string in JsonText before it goes to the success callback.
     */
    private object ImageUrlMapper : Function<String, JsonText> {
        override fun apply(t: String) = JsonText(t)
    }

    /**
     * Holds the upload URL and the names of the three page callbacks; photoUri is set only for
     * camera captures.
     */
    private class PickRequest(
        val remoteUrl: String,
        val onSuccess: String,
        val onCancel: String,
        val onError: String
    ) {
        var photoUri: Uri? = null
    }

    /**
     * Each source carries the string resource shown as its chooser item.
     */
    private enum class Action(@StringRes val title: Int) {
        CAMERA(WebResources.photo_editor_take_photo),
        GALLERY(WebResources.photo_editor_choose_photo)
    }
}
