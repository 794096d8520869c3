/*
 * Holds the camera photo Uri and the crop target Uri during photo editing, and is parcelable for
 * saving.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.net.Uri
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PhotoEditorScopeModel(

    var photo: Uri? = null,
    var croppedPhoto: Uri? = null

) : Parcelable {

    fun clear() {
        photo = null
        croppedPhoto = null
    }
}
