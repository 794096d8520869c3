/*
 * Shows one attendee row by inflating a layout into a ConstraintLayout and passing each value to
 * its child views. The name, company, position and status go to the AttendeeInfoView. The photo,
 * favorite state and authorization flag go to their own children. resetAlpha hides the info and
 * the checkbox and shows the avatar placeholder. fadeIn later brings back the info and the
 * checkbox, and a successful photo load fades the avatar in and hides the placeholder.
 */
package com.allenex.syrefen.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.camera.LocalizedContexts
import com.allenex.syrefen.meetings.MeetingStatus
import com.allenex.syrefen.ui.attributes.Attr
import com.allenex.syrefen.ui.attributes.DimensionR
import com.allenex.syrefen.ui.attributes.DrawableResources
import com.allenex.syrefen.ui.attributes.IdR
import com.allenex.syrefen.ui.attributes.LayoutRes
import com.allenex.syrefen.ui.animation.ViewAnimations2
import com.allenex.syrefen.ui.animation.setupDefaultTouchDelegate

class AttendeeItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val infoView: AttendeeInfoView
    private val avatarView: ImageView
    private val avatarPlaceholder: View
    private val favoriteCheckBox: CheckBox
    private val authIndicator: View

    /**
     * This listener is kept so that setFavorite can detach it and attach it again.
     */
    private var favoriteChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // The background is a resource resolved from the theme's selectableItemBackground
        // attribute.
        setBackgroundResource(LocalizedContexts.resolveAttrResId(context, Attr.selectableItemBackground))

        // Inflating with this view as root attaches the children before the findViewById calls
        // below, which depend on that order.
        inflate(context, LayoutRes.attendee_item, this)

        infoView = findViewById(IdR.attendee_info_view)
        avatarView = findViewById(IdR.attendee_avatar)
        avatarPlaceholder = findViewById(IdR.attendee_avatar_placeholder)
        favoriteCheckBox = findViewById(IdR.attendee_favorite)
        authIndicator = findViewById(IdR.attendee_auth_indicator)

        setupDefaultTouchDelegate(DimensionR.space_12, favoriteCheckBox)
    }

    fun resetAlpha() {
        infoView.alpha = 0f
        avatarView.alpha = 0f
        avatarPlaceholder.alpha = 1f
        favoriteCheckBox.alpha = 0f
    }

    fun setAuthorized(authorized: Boolean) {
        authIndicator.visibility = if (authorized) View.VISIBLE else View.GONE
    }

    fun setFavorite(favorite: Boolean) {
        // detach the listener so that setting the state here does not notify it
        favoriteCheckBox.setOnCheckedChangeListener(null)
        favoriteCheckBox.isChecked = favorite
        // This attaches again whichever listener setOnFavoriteChangedListener stored, or none if
        // it has not been called.
        favoriteCheckBox.setOnCheckedChangeListener(favoriteChangeListener)
    }

    fun setFavoriteVisible(visible: Boolean) {
        favoriteCheckBox.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setOnFavoriteChangedListener(onFavoriteChangeListener: CompoundButton.OnCheckedChangeListener) {
        favoriteChangeListener = onFavoriteChangeListener
        favoriteCheckBox.setOnCheckedChangeListener(onFavoriteChangeListener)
    }

    fun setPhoto(url: String?) {
        avatarView.setImageUrl(
                url = url,
                placeholder = DrawableResources.icon_attendee_56,
                successCallback = { ViewAnimations2.fadeIn(avatarView) { avatarPlaceholder.alpha = 0f } }
        )
    }

    fun fadeIn() {
        ViewAnimations2.fadeIn(infoView, 200L)
        ViewAnimations2.fadeIn(favoriteCheckBox, 200L)
    }

    fun bind(firstName: String?, lastName: String?, company: String?, position: String?, status: MeetingStatus?) {
        infoView.bind(firstName, lastName, company, position, status)
    }
}
