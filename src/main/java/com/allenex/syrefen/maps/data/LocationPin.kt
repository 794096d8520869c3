/*
 * Identifies a map pin by id and type as a Parcelable value; two pins are equal only when both
 * fields match.
 */
package com.allenex.syrefen.maps.data

import android.os.Parcel
import android.os.Parcelable

class LocationPin(
    val id: Long,
    val type: Int
) : Parcelable {

    override fun equals(other: Any?): Boolean =
        this === other || other is LocationPin && id == other.id
                && type == other.type

    /**
     * Combines both fields, as equals does; for example, id 2 and type 1 give 2 × 31 + 1 = 63.
     */
    override fun hashCode() =
        id.hashCode() * 31 + type

    override fun toString() = "LocationPin(id=$id, type=$type)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    class LocationPinCreator : Parcelable.Creator<LocationPin> {
        override fun createFromParcel(source: Parcel): LocationPin {
            // Reads the fields in the order writeToParcel writes them, long id then int type, so
            // changing only one side breaks unparcelling.
            return LocationPin(source.readLong(), source.readInt())
        }

        override fun newArray(size: Int): Array<LocationPin?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LocationPin> = LocationPinCreator()

        /** A pin on the event's Google map; any other type is a pin on a floor plan. */
        const val TYPE_GLOBAL = 1
    }
}
