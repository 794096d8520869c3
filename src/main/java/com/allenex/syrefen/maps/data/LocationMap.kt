/*
 * Wraps a map id as a Parcelable value whose equality and hash depend only on that id, so it can
 * travel in Android bundles and serve as a map key.
 */
package com.allenex.syrefen.maps.data

import android.os.Parcel
import android.os.Parcelable

class LocationMapId(
    val mapId: Long
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(mapId)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is LocationMapId && mapId == other.mapId
    }

    override fun hashCode(): Int {
         return mapId.hashCode()
    }

    override fun toString(): String {
        return "LocationMapId(mapId=$mapId)"
    }

    class MapIdCreator : Parcelable.Creator<LocationMapId> {

        /**
         * Reads back the single long that writeToParcel writes; the two must keep the same order
         * and type.
         */
        override fun createFromParcel(source: Parcel) = LocationMapId(source.readLong())

        override fun newArray(size: Int): Array<LocationMapId?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = MapIdCreator()
    }
}
