/*
 * Describes a full-size photo screen that can be kept in navigation history and rebuilt from a
 * Parcel. createView wires a LargePhotoView to a presenter whose source fetches imageUrl with a
 * RequestCallFactory from Koin, together with the app's assets. Only title and imageUrl are saved.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.services.picasso.RequestCallFactory
import com.allenex.syrefen.ui.attributes.Cached
import com.allenex.syrefen.ui.layouts.LargePhotoPresenter
import com.allenex.syrefen.ui.layouts.LargePhotoSource
import com.allenex.syrefen.ui.layouts.LargePhotoView
import org.koin.core.KoinComponent
import org.koin.core.get

@Cached
class LargePhotoKey(
    private val title: String,
    private val imageUrl: String
) : ScreenState, KoinComponent {

    override fun createView(context: Context): View =
        with(LargePhotoPresenter(
            LargePhotoSource(
                get<RequestCallFactory>(),
                "embedded_event/images",
                context.assets,
                imageUrl
            )
        )) {
            // this@with is the presenter built above; the view gets its own RequestCallFactory
            // lookup as its downloader.
            LargePhotoView(context).apply {
                setTitle(this@LargePhotoKey.title)
                setScreenName("Attendee: Large photo")
                setImageDownloader(get<RequestCallFactory>())
                setPresenter(this@with)
            }
        }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(imageUrl)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LargePhotoKey> =
            object : Parcelable.Creator<LargePhotoKey> {
                override fun createFromParcel(parcel: Parcel): LargePhotoKey =
                    LargePhotoKey(parcel.readString(), parcel.readString())

                override fun newArray(size: Int): Array<LargePhotoKey?> =
                    arrayOfNulls(size)
            }
    }
}
