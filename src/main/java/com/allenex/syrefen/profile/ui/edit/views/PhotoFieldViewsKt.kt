package com.allenex.syrefen.profile.ui.edit.views

import android.content.Context
import android.view.View
import com.allenex.syrefen.profile.ui.edit.ProfileField.PhotoField
import com.allenex.syrefen.profile.ui.edit.ProfileFormData
import com.allenex.syrefen.profile.ui.edit.photo.EditProfilePhotoView
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import io.reactivex.functions.Consumer

/**
 * Creates a photo editing view.
 *
 * @param context a context which is used to create a view.
 * @param editor a photo editor.
 * @param field a field to create a view for.
 * @param values values of all fields.
 * @param changeAction a function which is invoked after a value of the field has been changed.
 * @return a new view for the field.
 */
fun createPhotoFieldView(
    context: Context,
    editor: PhotoEditor,
    field: PhotoField,
    values: ProfileFormData,
    changeAction: (PhotoField) -> Unit
): View {
    val view = EditProfilePhotoView(context)
    // Clicks are routed to the editor's presenter rather than handled by the view.
    view.setOnClickListener { editor.presenter.onPhotoClicked() }
    // The view is attached before the current URL is pushed, so the first update has a view to
    // render into.
    editor.attachView(view)
    // A missing value arrives as null and is passed through as such.
    editor.updateImageUrl(values.getValue(field.id) as String?)
    editor.photoUrls
        .subscribe(Consumer<String> { url ->
            values.setValue(field.id, url?.toString() ?: "")
            changeAction(field)
        })

    return view
}
