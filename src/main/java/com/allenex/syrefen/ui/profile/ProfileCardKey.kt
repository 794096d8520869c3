/*
 * A key for the profile-card screen. createView passes the injected CardPresenter a
 * ToolbarBadgePresenter built over the formatted BadgeService, plus a ProfileCardNavigator. The
 * key holds no fields, so its parcel form is one marker int. The creator returns a new key for any
 * non-zero value and null for zero.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.profile.ui.card.CardPresenter
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class ProfileCardKey: ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val factory: CardPresenter by inject()
    /**
     * Both the presenter and the badge service are resolved lazily through Koin on the first
     * createView.
     */
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View {
        return factory.create(context, ToolbarBadgePresenter(context, BadgeFormatter.format(badges)), ProfileCardNavigator(context))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The key has no state; a non-zero marker tells the creator to rebuild it
        dest.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileCardKey?> = object : Parcelable.Creator<ProfileCardKey?> {
            // Returning null for a zero marker is why the creator and its array are typed with a
            // nullable ProfileCardKey.
            override fun createFromParcel(parcel: Parcel): ProfileCardKey? = if (parcel.readInt() != 0) ProfileCardKey() else null

            override fun newArray(size: Int): Array<ProfileCardKey?> = arrayOfNulls(size)
        }
    }
}
