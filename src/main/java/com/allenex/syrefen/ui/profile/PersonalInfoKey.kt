/*
 * A key for the personal-info screen that opens it in a given PersonalInfo.Mode. createView hands
 * the injected InfoPresenter four things: the mode, a ToolbarBadgePresenter fed by the formatted
 * BadgeService, and a PersonalInfoNavigator for leaving the screen. The mode is the key's only
 * state and is parceled by its enum name.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.profile.ui.info.InfoPresenter
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.services.badge.BadgeFormatter
import com.allenex.syrefen.services.badge.BadgeService
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

@Cached
class PersonalInfoKey(private val mode: PersonalInfo.Mode): ClassKey(), ScreenState, Parcelable, KoinComponent {

    private val factory: InfoPresenter by inject()
    private val badges: BadgeService by inject()

    override fun createView(context: Context): View {
        // BadgeFormatter.format runs again on every createView, so each new view gets whatever it
        // returns at that moment.
        return factory.createView(context, mode, ToolbarBadgePresenter(context, BadgeFormatter.format(badges)), PersonalInfoNavigator(context))
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Storing the name lets createFromParcel rebuild the mode with valueOf. Renaming a Mode
        // constant therefore breaks restoring saved keys, because valueOf throws
        // IllegalArgumentException for an unknown name.
        dest.writeString(mode.name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonalInfoKey> = object : Parcelable.Creator<PersonalInfoKey> {
            override fun createFromParcel(parcel: Parcel): PersonalInfoKey {
                return PersonalInfoKey(PersonalInfo.Mode.valueOf(parcel.readString()))
            }

            override fun newArray(size: Int): Array<PersonalInfoKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
