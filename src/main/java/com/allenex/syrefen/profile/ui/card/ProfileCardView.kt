/*
 * Inflates the card layout and forwards toolbar, edit and policy taps to the presenter, whose
 * attach and detach follow the view's window attachment. The presenter pushes data back through
 * setProfile, setQrCode and setPolicyVisible. The presenter is nullable, so taps and attachment
 * before it is set do nothing.
 */
package com.allenex.syrefen.profile.ui.card

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.allenex.syrefen.profile.R
import com.allenex.syrefen.profile.data.ProfileEntity
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.common.widget.Toolbar

/**
 * The signed-in attendee's card: name, company, position and the QR code other attendees scan.
 */
internal class ProfileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CoordinatorLayout(context, attrs) {

    var presenter: ProfileCardPresenter? = null

    init {
        inflate(context, R.layout.profile_card_view, this)
        fitsSystemWindows = true

        // The listeners read presenter at tap time, so a presenter set after init is still used.
        requireViewById<Toolbar>(R.id.profileCardToolbar).setNavigationOnClickListener { presenter?.onBackClicked() }
        requireViewById<View>(R.id.profileCardEditButton).setOnClickListener { presenter?.onEditClicked() }
        requireViewById<View>(R.id.profileCardPolicy).setOnClickListener { presenter?.onPolicyClicked() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.attach(this)
    }

    override fun onDetachedFromWindow() {
        presenter?.detach()
        super.onDetachedFromWindow()
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        requireViewById<Toolbar>(R.id.profileCardToolbar).setNavigationPresenter(presenter)
    }

    fun setProfile(profile: ProfileEntity) {
        // Nulls are dropped before joining. A first name alone gives just that name, and two nulls
        // give an empty string.
        requireViewById<TextView>(R.id.profileCardName).text =
            listOfNotNull(profile.firstName, profile.lastName).joinToString(" ")
        requireViewById<TextView>(R.id.profileCardCompany).setTextOrHide(profile.company)
        requireViewById<TextView>(R.id.profileCardPosition).setTextOrHide(profile.position)
    }

    fun setQrCode(bitmap: Bitmap) {
        requireViewById<ImageView>(R.id.profileCardQrCode).setImageBitmap(bitmap)
    }

    fun setPolicyVisible(visible: Boolean) {
        requireViewById<View>(R.id.profileCardPolicy).visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun TextView.setTextOrHide(value: String?) {
        text = value
        // Null and empty both hide the row, so a missing company or position takes no space.
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
