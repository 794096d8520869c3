/*
 * Renders the notification settings screen, with email, SMS and push switches, an apply button,
 * and loading and error views. The presenter is attached when the view appears and detached when
 * it disappears. It then calls the show and hide methods to move the screen through loading,
 * content and error states. Tapping apply puts the button into progress and makes it unclickable,
 * then sends all three switch states to the presenter. In the code shown, only showSaveError makes
 * the button clickable again.
 */
package com.allenex.syrefen.profile.ui.notifications

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.animation.animateIn
import kotlinx.android.synthetic.main.notifications_settings_view.view.*

internal class NotificationsSettingsView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    NotificationsSettingsScreen,
    ViewLifecycle,
    ScreenNamed {

    override val screenName: String = "Profile: Notifications settings"

    // Must be assigned before the view receives clicks or appears; otherwise accessing it throws
    // UninitializedPropertyAccessException.
    lateinit var presenter: NotificationsSettingsPresenter

    init {
        orientation = VERTICAL

        fitsSystemWindows = true

        inflate(context, R.layout.notifications_settings_view, this)

        notificationSettingsErrorView.setRefreshButtonOnClickListener { presenter.retry() }
        notificationSettingsApplyButton.setOnClickListener {
            // Progress is shown and clicks are disabled so the same settings cannot be submitted
            // twice while a save is in flight.
            notificationSettingsApplyButton.showProgress()
            notificationSettingsApplyButton.isClickable = false
            presenter.saveSettings(
                notificationSettingsEmailSwitch.isChecked,
                notificationSettingsSmsSwitch.isChecked,
                notificationSettingsPushSwitch.isChecked
            )
        }
    }

    // Content alpha is left as it is, so after showLoading it stays at 0 and only the error view
    // is visible.
    private fun showErrorState() {
        notificationSettingsErrorView.visibility = View.VISIBLE
        notificationSettingsLoadingView.visibility = View.GONE
    }

    override fun showEmail(email: String, value: Boolean) {
        notificationSettingsEmailSwitch.text = email
        notificationSettingsEmailSwitch.isChecked = value
        notificationSettingsEmailGroup.visibility = View.VISIBLE
    }

    override fun showSms(phone: String, value: Boolean) {
        notificationSettingsSmsSwitch.text = phone
        notificationSettingsSmsSwitch.isChecked = value
        notificationSettingsSmsGroup.visibility = View.VISIBLE
    }

    override fun showLoading() {
        notificationSettingsErrorView.visibility = View.GONE
        notificationSettingsLoadingView.show()
        notificationSettingsLoadingView.visibility = View.VISIBLE
        // Alpha 0 hides the content and button while keeping their layout space until showContent
        // animates them in.
        notificationSettingsContentView.alpha = 0F
        notificationSettingsApplyButton.alpha = 0F
    }

    override fun hideSms() {
        // The switch is unchecked as well as hidden, so a later save sends false for SMS when no
        // phone is available.
        notificationSettingsSmsSwitch.isChecked = false
        notificationSettingsSmsGroup.visibility = View.GONE
    }

    // Attaching on appearance rather than on window attachment ties presenter work to the screen
    // being visible.
    override fun onViewAppeared() {
        presenter.attach(this)
    }

    override fun onViewDisappeared() {
        presenter.detach()
    }

    override fun hideEmail() {
        // As with SMS, a hidden email channel is always saved as disabled.
        notificationSettingsEmailSwitch.isChecked = false
        notificationSettingsEmailGroup.visibility = View.GONE
    }

    override fun showServerError() {
        notificationSettingsErrorView.setIcon(R.drawable.placeholder_server_error)
        notificationSettingsErrorView.setTitle(R.string.error_api)

        showErrorState()
    }

    override fun showContent() {
        notificationSettingsContentView.animateIn()
        notificationSettingsApplyButton.animateIn()
        notificationSettingsLoadingView.visibility = View.GONE
        notificationSettingsErrorView.visibility = View.GONE
    }

    override fun showNetworkError() {
        notificationSettingsErrorView.setIcon(R.drawable.placeholder_no_connection)
        notificationSettingsErrorView.setTitle(R.string.error_network)

        showErrorState()
    }

    override fun showPush(value: Boolean) {
        notificationSettingsPushSwitch.isChecked = value
        notificationSettingsPushGroup.visibility = View.VISIBLE
    }

    override fun showSaveError() {
        // This restores the apply button so the user can retry after a failed save.
        notificationSettingsApplyButton.hideProgress()
        notificationSettingsApplyButton.isClickable = true

        val builder = AlertDialog.Builder(context)

        // A failed save reuses the network error text as the dialog title, with a single OK button
        // that only dismisses it.
        builder.setTitle(R.string.error_network)
        builder.setPositiveButton(R.string.common_ok, null)
        builder.show()
    }
}
