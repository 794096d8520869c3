/*
 * Flow key for the quickstart screen. It holds the attendee id and AuthInfo, survives a parcel
 * round trip, and builds its view on demand. createView pulls its factories and badge service from
 * Koin. It passes the view factory a badge presenter, a toolbar presenter and two routers that
 * share the same AuthInfo.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.PresenterFactory
import com.allenex.syrefen.registration.quckstart.QuickstartViewFactory
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Because this is a data class, two keys are equal when attendeeId and info are equal. The
 * injected properties are not constructor parameters, so they take no part in equality.
 */
@Cached
data class QuickstartKey(
    private val attendeeId: Long,
    private val info: AuthInfo
) : ScreenState, Parcelable, KoinComponent {

    /**
     * Koin's inject() delegate is lazy, so these properties resolve on first use in createView,
     * not when the key is built or unparceled.
     */
    private val viewFactory: QuickstartViewFactory by inject()

    private val toolbarFactory: PresenterFactory by inject()

    private val badges: BadgeService by inject()

    override fun createView(context: Context): View {
        return viewFactory.createView(
            context,
            attendeeId,
            info.source,
            ToolbarBadgePresenter(context, BadgeFormatter.format(badges)),
            toolbarFactory.createPresenter(context, info),
            QuickstartRouter(context, info),
            OnboardingRouter(context, info)
        )
    }

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel: the long first, then AuthInfo.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(attendeeId)
        parcel.writeParcelable(info, flags)
    }

    companion object CREATOR : Parcelable.Creator<QuickstartKey> {
        /**
         * The !! makes unparceling throw if AuthInfo comes back null.
         */
        override fun createFromParcel(parcel: Parcel) = QuickstartKey(
            parcel.readLong(),
            parcel.readParcelable<AuthInfo>(QuickstartKey::class.java.classLoader)!!
        )
        override fun newArray(size: Int) = arrayOfNulls<QuickstartKey>(size)
    }
}
