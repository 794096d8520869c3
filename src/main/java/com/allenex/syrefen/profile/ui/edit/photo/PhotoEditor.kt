/*
 * Wraps a PhotoEditorPresenter built over a PhotoEditorModel and hands every view attachment,
 * image URL update, activity result and permission result straight to it, so a host only has to
 * register this object as its listener. The nested interfaces set the contracts among the
 * presenter, its view and its data source.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.allenex.syrefen.camera.CameraIntents
import com.allenex.syrefen.camera.CropIntents
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.ui.common.widget.ActionSheet
import com.allenex.syrefen.ui.services.ActivityHost
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

class PhotoEditor(context: Context, scopeModel: PhotoEditorScopeModel) :
    ActivityHost.PermissionResultListener,
    ActivityHost.ActivityResultListener {
    /**
     * This is a getter rather than a stored value, so presenter is read only after construction,
     * even though it is declared below.
     */
    val photoUrls: Observable<String> get() = presenter.photoUrls
    /**
     * The presenter and its model get the same context and scope model.
     */
    val presenter: PhotoEditorController = PhotoEditorPresenter(context, PhotoEditorModel(context, scopeModel))

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        presenter.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    fun attachView(view: PhotoEditor.PhotoEditorView) = presenter.attachView(view)
    fun updateImageUrl(url: String?) = presenter.setImageUrl(url)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Each entry holds the string resource id used as that option's label.
     */
    enum class PhotoSource private constructor(val title: Int) {
        CAMERA(ProfileStrings.photo_editor_take_photo),
        GALLERY(ProfileStrings.photo_editor_choose_photo),
        REMOVE(ProfileStrings.photo_editor_remove_photo)
    }

    interface PhotoEditorController {
        fun attachView(view: PhotoEditorView)
        fun setImageUrl(url: String?)
        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
        fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
        val photoUrls: Observable<String>
        /**
         * Starts changing the photo (the photo view's click).
         */
        fun onPhotoClicked()
    }

    interface PhotoEditorView {
        fun showErrorDialog(builder: ActionSheet.Builder)
        fun setPhoto(photo: Uri?)
        fun setTitle(title: Int)
    }

    /**
     * PhotoEditorModel implements this and is the source handed to the presenter. It covers
     * capture and crop settings, upload and removal, and the app package name.
     */
    interface PhotoEditorSource {
        val appPackage: String
        fun uploadCroppedPhoto(photo: Uri): Single<String>
        fun removeAvatar(): Completable
        fun getCropOptions(): CropIntents.CropOptions
        fun getCompressOptions(): CameraIntents.CaptureOptions
        val scopeModel: PhotoEditorScopeModel
    }
}
