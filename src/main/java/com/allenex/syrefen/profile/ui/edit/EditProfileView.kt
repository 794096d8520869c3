/*
 * A vertical LinearLayout that renders a profile editing form and sends user actions to a
 * presenter held in a lateinit field. Construction inflates the layout and toolbar menu, and it
 * keeps the apply item's ProgressMenuView for the saving and idle states. render rebuilds the
 * field and button containers from ProfileEditData and keeps the phone and email views so they can
 * recompute whether the phone is required. Permission and activity results go straight to the
 * PhotoEditor. The presenter and photo editor must be assigned before the view appears or renders.
 */
package com.allenex.syrefen.profile.ui.edit

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.forEach
import com.allenex.syrefen.profile.DrawableResources
import com.allenex.syrefen.profile.LayoutIds
import com.allenex.syrefen.profile.MenuIds
import com.allenex.syrefen.profile.R.id as ProfileIdRes
import com.allenex.syrefen.profile.R.string as ProfileStrings
import com.allenex.syrefen.profile.ui.edit.photo.PhotoEditor
import com.allenex.syrefen.profile.ui.edit.views.ProfileEmailView
import com.allenex.syrefen.profile.ui.edit.views.ProfilePhoneView
import com.allenex.syrefen.profile.ui.edit.views.ValidatingFieldView
import com.allenex.syrefen.profile.ui.edit.views.createButtonView
import com.allenex.syrefen.profile.ui.edit.views.createCategoryView
import com.allenex.syrefen.profile.ui.edit.views.createEmailView
import com.allenex.syrefen.profile.ui.edit.views.createInputView
import com.allenex.syrefen.profile.ui.edit.views.createPhoneView
import com.allenex.syrefen.profile.ui.edit.views.createPhotoFieldView
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.adjustResize
import com.allenex.syrefen.ui.attributes.animation.animateIn
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.services.ActivityHost
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.ProgressMenuView
import com.allenex.syrefen.utils.KeyboardUtils
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.edit_profile_view.view.*

internal class EditProfileView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr), ProfileEditScreen, ActivityHost.PermissionResultListener,
    ActivityHost.ActivityResultListener, BackHandler, ViewLifecycle,
    ScreenNamed {

    // Set by render when a Phone field is built and stays null until then; updatePhoneRequired
    // needs it.
    private var phoneView: ProfilePhoneView? = null

    private var emailView: ProfileEmailView? = null

    // Holds the adjustResize subscription from onViewAppeared until onViewDisappeared clears it.
    private val disposables = CompositeDisposable()

    private val progressMenu: ProgressMenuView

    // Must be assigned before back presses, lifecycle callbacks or clicks, or the first access
    // throws UninitializedPropertyAccessException.
    lateinit var presenter: ProfileEditActions

    // Used by render for PhotoField views and by the permission and activity result callbacks, so
    // it must be set before any of those run.
    lateinit var photoEditor: PhotoEditor

    override val screenName: String = "Profile: Edit profile"

    init {
        id = ProfileIdRes.edit_profile

        fitsSystemWindows = true
        orientation = VERTICAL

        inflate(context, LayoutIds.edit_profile_view, this)

        // The inflater is installed before inflateMenu on the next lines, so the menu is built by
        // CheckableMenuInflater.
        editProfileToolbar.setMenuInflater(CheckableMenuInflater(context))
        editProfileToolbar.setOnMenuItemClickListener(this::onApplyMenuItem)

        editProfileToolbar.inflateMenu(MenuIds.edit_profile)

        // The cast assumes the menu_apply item's action view is a ProgressMenuView; any other view
        // type throws ClassCastException during construction.
        progressMenu = editProfileToolbar
            .menu
            .findItem(ProfileIdRes.menu_apply)
            .actionView as ProgressMenuView
    }

    // Returns the presenter's answer as whether the back press was handled.
    override fun onBackPressed(): Boolean = presenter.onBackPressed()

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        photoEditor.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewAppeared() {
        // The subscription is added so that clear in onViewDisappeared disposes it.
        disposables.add(adjustResize().subscribe())
        presenter.onScreenAttached(this)
    }

    override fun onViewDisappeared() {
        // clear disposes the subscriptions but leaves the composite usable, so the next
        // onViewAppeared can add to it again.
        disposables.clear()
        presenter.onStart()
        KeyboardUtils.hideKeyboard(this)
    }

    override fun showSuccess() {
        // Cancelable dialog: the negative button only dismisses it, and the positive button calls
        // presenter.onRefresh.
        AlertDialog.Builder(context).apply {
            setMessage(ProfileStrings.common_alert_discard)
            setCancelable(true)
            setNegativeButton(ProfileStrings.common_cancel, null)
            setPositiveButton(ProfileStrings.common_yes) { _, _ -> presenter.onRefresh() }
        }.show()
    }

    override fun setBackButtonVisible(visible: Boolean) {
        editProfileToolbar.setNavigationVisible(visible)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        editProfileToolbar.setNavigationPresenter(presenter)
    }

    override fun setProgress(progress: Int) {
        progressBarView.progress = progress
        // The progress int fills the localized format string, so a progress of 40 gives that
        // template with 40 in place.
        progressTextView.text = String.format(resources.getString(ProfileStrings.edit_profile_progress_format), progress)
    }

    // Walks the direct children of the fields container in order and keeps only
    // ValidatingFieldView instances. It calls validate on each one every time this is read and
    // returns the non-null fields of the views that failed. For example, with a category header, a
    // failing email view and a passing phone view, the list holds just the email field.
    override val fields: List<ProfileField> get() = editProfileFieldsView
        .children
        .mapNotNull { it as? ValidatingFieldView<*> }
        .filter { it.validate().not() }
        .mapNotNull { it.field }
        .toList()

    override fun closeScreen() {
        AlertDialog.Builder(context).apply {
            setMessage(ProfileStrings.edit_profile_confirm_logout)
            setCancelable(true)
            setNegativeButton(ProfileStrings.common_cancel, null)
            // Only the positive button reaches the presenter, through onSave; cancel just
            // dismisses.
            setPositiveButton(ProfileStrings.edit_profile_logout) { _, _ -> presenter.onSave() }
        }.show()
    }

    override fun hideKeyboard() {
        // Reverses showSaving: it re-enables the apply item and hides its spinner.
        progressMenu.isEnabled = true
        progressMenu.hideProgress()
    }

    override fun showSaving() {
        progressMenu.isEnabled = false
        progressMenu.showProgress()
    }

    // The phone is required only while neither the email nor the phone has a value.
    private fun updatePhoneRequired(data: ProfileEditData) {
        val phone = phoneView
        val email = emailView

        // The flag changes only if both views exist and both carry a field id; otherwise nothing
        // happens.
        if (phone != null && email != null) {
            val phoneId = phone.field?.id
            val emailId = email.field?.id

            if (phoneId != null && emailId != null) {
                // With an empty email and an empty phone, required becomes true; once either has a
                // value it becomes false.
                phone.required = data.values.hasValue(emailId).not() && data.values.hasValue(phoneId).not()
            }
        }
    }

    override fun render(data: ProfileEditData) {
        // The container is emptied first so each render replaces the previous views instead of
        // adding to them.
        editProfileFieldsView.removeAllViews()

        data.groups.forEach { group ->
            editProfileFieldsView.addView(createCategoryView(context, group))

            // Each group adds its category header first and then its fields in order; a field that
            // matches none of the branches adds no view.
            group.fields.forEach {
                when (it) {
                    is ProfileField.PhotoField -> editProfileFieldsView.addView(
                        createPhotoFieldView(context, photoEditor, it, data.values) { field ->
                            presenter.onFieldClicked(field)
                        })

                    is ProfileField.Phone -> {
                        // The change action recomputes phone-required from the data given to this
                        // render before it notifies the presenter.
                        val view = createPhoneView(
                                context = context,
                                field = it,
                                values = data.values,
                                changeAction = { field ->
                                    updatePhoneRequired(data)
                                    presenter.onFieldClicked(field)
                                },
                                clickAction = { field -> presenter.onPhoneClicked(field) })
                            .also { this.phoneView = it }

                        editProfileFieldsView.addView(view)
                    }

                    is ProfileField.EmailField -> {
                        val view = createEmailView(
                                context = context,
                                field = it,
                                values = data.values,
                                changeAction = { field ->
                                    updatePhoneRequired(data)
                                    presenter.onFieldClicked(field)
                                })
                            .also { this.emailView = it }

                        editProfileFieldsView.addView(view)
                    }

                    is ProfileField.InputField -> editProfileFieldsView.addView(
                        createInputView(context, it, data.values) { field -> presenter.onFieldClicked(field) })
                }
            }
        }

        // The buttons container is rebuilt with a fixed settings header followed by one view per
        // button.
        editProfileButtonsView.removeAllViews()

        editProfileButtonsView.addView(
            createCategoryView(
                context = context,
                title = context.getString(ProfileStrings.edit_profile_additional_settings),
                icon = DrawableResources.icon_settings_24))

        data.buttons.forEach { button ->
            editProfileButtonsView.addView(
                createButtonView(context, button) { presenter.onButtonClicked(it) })
        }

        // The content animates in only after both containers are filled.
        editProfileContentView.animateIn()
    }

    override fun showValues(values: ProfileFormData) {
        // Only direct children are visited, so phone views nested deeper are not updated.
        editProfileFieldsView.forEach { view ->
            if (view is ProfilePhoneView) {
                // A view without a field is skipped. The cast is to a nullable PhoneNumber, so a
                // missing value passes, but a non-null value of another type throws
                // ClassCastException.
                val phone = values.getValue(view.field?.id ?: return@forEach) as ProfileField.Phone.PhoneNumber?
                if (phone != null) {
                    view.country = phone.country
                }
            }
        }
    }

    override fun showMessage(messageId: Int) {
        AlertDialog.Builder(context).apply {
            setMessage(messageId)
            setPositiveButton(ProfileStrings.common_ok, null)
        }.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result is forwarded unchanged so the photo editor can finish a pick or capture.
        photoEditor.onActivityResult(requestCode, resultCode, data)
    }

    private fun onApplyMenuItem(item: MenuItem): Boolean {
        // Only the apply item is consumed, and it calls presenter.onRetry. Other items return
        // false and fall through to default handling.
        return if (item.itemId == ProfileIdRes.menu_apply) {
            presenter.onRetry()
            true
        } else {
            false
        }
    }
}
