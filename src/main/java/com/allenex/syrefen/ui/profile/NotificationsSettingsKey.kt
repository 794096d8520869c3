/*
 * A key for the notifications-settings screen that carries an optional title and subtitle.
 * createView passes both strings, together with a NotificationsSettingsNavigator, to the injected
 * view factory. The two strings are the key's whole state and are parceled so the key can be
 * rebuilt.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.profile.ui.notifications.NotificationsSettingsViewFactory
import com.allenex.syrefen.services.config.ScreenState
import flow.ClassKey
import org.koin.core.KoinComponent
import org.koin.core.inject

class NotificationsSettingsKey(
        private val title: String?,
        private val subtitle: String?
): ClassKey(), ScreenState, Parcelable, KoinComponent {

    /**
     * Resolved lazily through Koin, so it is looked up on the first createView and not when the
     * key is unparceled.
     */
    private val factory: NotificationsSettingsViewFactory by inject()

    override fun createView(context: Context): View {
        return factory.createView(context, title, subtitle, NotificationsSettingsNavigator(context))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * createFromParcel reads the title first and then the subtitle, so this write order must
     * match. Nulls round-trip through writeString and readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationsSettingsKey> = object : Parcelable.Creator<NotificationsSettingsKey> {
            override fun createFromParcel(parcel: Parcel) = NotificationsSettingsKey(parcel.readString(), parcel.readString())

            override fun newArray(size: Int): Array<NotificationsSettingsKey?> = arrayOfNulls(size)
        }
    }
}
