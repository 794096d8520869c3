/*
 * Shows a profile photo slot with a label and implements PhotoEditor.PhotoEditorView, so its
 * caller pushes photo URIs and dialogs into it. setPhoto either shows the empty-photo drawable
 * with the add label or loads the URI through Picasso with the change label. Action sheets from
 * showErrorDialog are kept in currentDialog and dismissed when a new one replaces them or when the
 * view detaches. setTitle shows a separate alert that is not tracked there.
 */
package com.allenex.syrefen.profile.ui.edit.photo

import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import com.allenex.syrefen.profile.AttrResources
import com.allenex.syrefen.profile.DrawableResources
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.profile.R.style as ProfileStyleRes
import resources.attr.resolveAttr
import com.squareup.picasso.Picasso
import com.squareup.picasso.DrawableFactory
import com.squareup.picasso.drawableFactory
import kotlinx.android.synthetic.main.edit_profile_item_view_photo.view.*

internal class EditProfilePhotoView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(
    ContextThemeWrapper(context, ProfileStyleRes.Theme_Syrefen_Material),
    attrs,
    defStyleAttr
), PhotoEditor.PhotoEditorView {

    // Holds the last action sheet shown by showErrorDialog so it can be dismissed later; alerts
    // from setTitle are never stored here.
    private var currentDialog: Dialog? = null

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Uses this.context, the theme wrapper built in the constructor call, so the inflated
        // layout gets the Syrefen material theme.
        inflate(this.context, LayoutIds.edit_profile_item_view_photo, this)
        setBackgroundResource(resolveAttr(context, AttrResources.selectableItemBackground))
    }

    override fun showErrorDialog(actionSheetBuilder: com.allenex.syrefen.ui.common.widget.ActionSheet.Builder) {
        // Dismisses the previous sheet first, so at most one tracked sheet is open and none is
        // left without a reference.
        currentDialog?.dismiss()
        currentDialog = actionSheetBuilder.show(context)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Dismisses on detach so the sheet does not outlive the view, then clears the field so a
        // later detach does nothing.
        currentDialog?.dismiss()
        currentDialog = null
    }

    // Shows the given string resource as an alert message with a single OK button that only closes
    // it.
    override fun setTitle(@StringRes error: Int) {
        AlertDialog.Builder(context)
            .setMessage(error)
            .setPositiveButton(ProfileStrings.common_ok, null)
            .show()
    }

    override fun setPhoto(photoUri: Uri?) {
        val picasso = Picasso.get()
        // Cancels any pending load into this image view first, so a slower earlier request cannot
        // overwrite the newer photo or the empty state.
        picasso.cancelRequest(editProfilePhotoView)

        if (photoUri == null) {
            editProfilePhotoView.setImageResource(DrawableResources.edit_profile_empty_photo)
            editProfilePhotoLabel.setText(ProfileStrings.edit_profile_add_photo)
        } else {

            editProfilePhotoLabel.setText(ProfileStrings.edit_profile_change_photo)
            picasso.load(photoUri).apply {
                centerCrop()
                fit()
                noFade()
                // The placeholder reuses the drawable already on screen, so the old photo stays
                // visible while the new one loads; it throws if neither that drawable nor the
                // resource exists.
                placeholder(editProfilePhotoView.drawable ?: AppCompatResources.getDrawable(context, DrawableResources.edit_profile_empty_photo) ?: throw IllegalArgumentException("Unable to find drawable resource"))
                error(AppCompatResources.getDrawable(context, DrawableResources.edit_profile_empty_photo) ?: throw IllegalArgumentException("Unable to find drawable resource"))
                // The cast throws ClassCastException unless the image view implements Picasso's
                // DrawableFactory.
                drawableFactory(editProfilePhotoView as DrawableFactory)
                into(editProfilePhotoView as android.widget.ImageView)
            }
        }
    }
}
