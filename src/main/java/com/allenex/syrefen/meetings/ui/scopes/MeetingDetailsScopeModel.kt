/*
 * Holds the location, date and status picked for a meeting, and remembers the first location and
 * date seen as a baseline to compare later edits against. Each setter stores its value and pushes
 * it into a BehaviorRelay, so subscribers get the latest value when they subscribe. Edits that
 * move away from the baseline raise interaction counters, which feed a separate relay.
 * observeChanges combines the location and date relays into Changes flags. Parceling writes the
 * values and counters but not the baselines, so after restore the init block makes the restored
 * values the new baseline.
 */
package com.allenex.syrefen.meetings.ui.scopes

import android.os.Parcel
import android.os.Parcelable
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

/**
 * Constructor values act as the baseline; passing null leaves the baseline to be set by the first
 * setter call instead.
 */
class MeetingDetailsScopeModel(
        private var location: MeetingDetailsScopeModel.Location? = null,
        private var date: MeetingDetailsScopeModel.Date? = null,
        private var status: MeetingDetailsScopeModel.Status? = null,
        private var locationInteractions: Int = 0,
        private var dateInteractions: Int = 0
) : Parcelable {

    /**
     * Null until a location arrives; once set, later setLocation calls never replace it.
     */
    private var initialLocation: MeetingDetailsScopeModel.Location? = null

    private var initialDate: MeetingDetailsScopeModel.Date? = null

    /**
     * Empty until a location is set, so observeLocation emits nothing before then; observeChanges
     * also waits, because combineLatest needs both this relay and the date relay filled.
     */
    private val locationRelay = BehaviorRelay.create<MeetingDetailsScopeModel.Location>()

    private val dateRelay = BehaviorRelay.create<MeetingDetailsScopeModel.Date>()

    /**
     * Seeded in init, so this relay always has a value for new subscribers, starting at
     * false/false when both counters are zero.
     */
    private val interactionsRelay = BehaviorRelay.create<MeetingDetailsScopeModel.Interactions>()

    init {
        location?.let {
            initialLocation = it
            locationRelay.accept(it)
        }
        date?.let {
            initialDate = it
            dateRelay.accept(it)
        }
        // Counts are collapsed to booleans: any count above zero means the field was touched.
        interactionsRelay.accept(Interactions(locationInteraction = locationInteractions > 0,
                dateInteraction = dateInteractions > 0))
    }

    companion object CREATOR : Parcelable.Creator<MeetingDetailsScopeModel> {

        val emptyLocation = MeetingDetailsScopeModel.Location(-1, "")

        val emptyDate = MeetingDetailsScopeModel.Date(java.util.Date(0), false)

        /**
         * Reads in exactly the order writeToParcel writes: presence flag and location, flag and
         * date, flag and status name, then the two counters. A status name that matches no
         * constant makes valueOf throw IllegalArgumentException.
         */
        override fun createFromParcel(parcel: Parcel): MeetingDetailsScopeModel {
            return MeetingDetailsScopeModel(
                    if (parcel.readInt() != 0) {
                        MeetingDetailsScopeModel.Location.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) {
                        MeetingDetailsScopeModel.Date.CREATOR.createFromParcel(parcel)
                    } else {
                        null
                    },
                    if (parcel.readInt() != 0) MeetingDetailsScopeModel.Status.valueOf(parcel.readString()!!) else null,
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<MeetingDetailsScopeModel?> = arrayOfNulls(size)
    }

    fun getDate() = date

    fun getInitialLocation() = initialLocation

    fun getLocation() = location

    fun getStatus() = status

    // Emits whether the current location and date differ from the initial ones
    fun observeChanges() = Observable.combineLatest(
            locationRelay, dateRelay,
            BiFunction<MeetingDetailsScopeModel.Location, MeetingDetailsScopeModel.Date,
                    MeetingDetailsScopeModel.Changes> { location, date ->
                Changes(locationChanged = location != initialLocation,
                        dateChanged = date.date != initialDate?.date)
            })

    /**
     * Relays are returned typed as Observable, and each replays its latest value to a new
     * subscriber.
     */
    fun observeDate(): Observable<MeetingDetailsScopeModel.Date> = dateRelay

    fun observeInteractions(): Observable<MeetingDetailsScopeModel.Interactions> = interactionsRelay

    fun observeLocation(): Observable<MeetingDetailsScopeModel.Location> = locationRelay

    /**
     * The first call with no baseline only records it and counts nothing. Later calls count only
     * when the value differs from the baseline. With baseline A, setting B then B counts two
     * interactions, and setting A again afterwards neither counts nor lowers the counter.
     */
    fun setLocation(location: MeetingDetailsScopeModel.Location) {
        this.location = location
        val initLoc = initialLocation
        if (initLoc == null) {
            initialLocation = location
        } else if (initLoc != location) {
            locationInteractions++
            interactionsRelay.accept(Interactions(
                    locationInteraction = locationInteractions > 0,
                    dateInteraction = dateInteractions > 0))
        }
        // The location relay fires after the interactions relay, so an interactions subscriber
        // sees the flag before the new location reaches location or changes subscribers.
        locationRelay.accept(location)
    }

    /**
     * Unlike setLocation, every call after the baseline exists counts, even one that repeats the
     * baseline date.
     */
    fun setDate(date: MeetingDetailsScopeModel.Date) {
        this.date = date
        if (initialDate == null) {
            initialDate = date
        } else {
            dateInteractions++
            interactionsRelay.accept(Interactions(
                    locationInteraction = locationInteractions > 0,
                    dateInteraction = dateInteractions > 0))
        }
        dateRelay.accept(date)
    }

    fun setStatus(status: MeetingDetailsScopeModel.Status) {
        this.status = status
    }

    override fun describeContents() = 0

    /**
     * Compares values and counters only; baselines and relays take no part, matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeetingDetailsScopeModel) return false

        if (location != other.location) return false
        if (date != other.date) return false
        if (status != other.status) return false
        if (locationInteractions != other.locationInteractions) return false
        if (dateInteractions != other.dateInteractions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = location?.hashCode() ?: 0
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + locationInteractions
        result = 31 * result + dateInteractions
        return result
    }

    override fun toString(): String {
        return "MeetingDetailsScopeModel(location=$location, date=$date, status=$status, " +
                "locationInteractions=$locationInteractions, dateInteractions=$dateInteractions)"
    }

    /**
     * Each nullable value is preceded by a 1/0 presence flag, and status is written by name.
     * Baselines are not written, and the order here must stay in step with createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        location?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        date?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, 0)
        } ?: dest.writeInt(0)

        status?.let {
            dest.writeInt(1)
            dest.writeString(it.name)
        } ?: dest.writeInt(0)

        dest.writeInt(locationInteractions)
        dest.writeInt(dateInteractions)
    }

    /**
     * Snapshot of whether location or date edits have been counted; a new instance is built each
     * time a counter grows.
     */
    class Interactions(
            private val locationInteraction: Boolean,
            private val dateInteraction: Boolean
    ) : Parcelable {

        /**
         * Reads the two flags in the order writeToParcel writes them.
         */
        companion object CREATOR : Parcelable.Creator<MeetingDetailsScopeModel.Interactions> {

            override fun createFromParcel(parcel: Parcel): MeetingDetailsScopeModel.Interactions {
                return MeetingDetailsScopeModel.Interactions(
                        locationInteraction = parcel.readInt() != 0,
                        dateInteraction = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MeetingDetailsScopeModel.Interactions?> = arrayOfNulls(size)
        }

        fun isDateInteracted() = dateInteraction

        fun isLocationInteracted() = locationInteraction

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingDetailsScopeModel.Interactions) return false

            if (locationInteraction != other.locationInteraction) return false
            if (dateInteraction != other.dateInteraction) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (locationInteraction) 1 else 0
            result = 31 * result + (if (dateInteraction) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Interactions(locationInteracted=$locationInteraction, dateInteracted=$dateInteraction)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (locationInteraction) 1 else 0)
            dest.writeInt(if (dateInteraction) 1 else 0)
        }
    }

    /**
     * Pairs an instant with a suggested flag. equals includes the flag, but observeChanges
     * compares only the inner date, so switching just the flag is not reported as a date change.
     */
    class Date(val date: java.util.Date, private val suggested: Boolean) : Parcelable {

        companion object CREATOR : Parcelable.Creator<MeetingDetailsScopeModel.Date> {

            override fun createFromParcel(parcel: Parcel): MeetingDetailsScopeModel.Date {
                return MeetingDetailsScopeModel.Date(
                        date = parcel.readSerializable() as java.util.Date,
                        suggested = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MeetingDetailsScopeModel.Date?> = arrayOfNulls(size)
        }

        fun isSuggested() = suggested

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingDetailsScopeModel.Date) return false

            if (date != other.date) return false
            if (suggested != other.suggested) return false

            return true
        }

        override fun hashCode(): Int {
            var result = date.hashCode()
            result = 31 * result + (if (suggested) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Date(date=$date, suggested=$suggested)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(date)
            dest.writeInt(if (suggested) 1 else 0)
        }
    }

    /**
     * id may be null and is parceled behind a presence flag. name is read back with !!, so a null
     * string in the parcel would throw.
     */
    class Location(val id: Long?, val name: String) : Parcelable {

        companion object CREATOR : Parcelable.Creator<MeetingDetailsScopeModel.Location> {

            override fun createFromParcel(parcel: Parcel): MeetingDetailsScopeModel.Location {
                return MeetingDetailsScopeModel.Location(
                        id = if (parcel.readInt() != 0) parcel.readLong() else null,
                        name = parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<MeetingDetailsScopeModel.Location?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingDetailsScopeModel.Location) return false

            if (id != other.id) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Location(id=$id, name=$name)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            id?.let {
                dest.writeInt(1)
                dest.writeLong(it)
            } ?: dest.writeInt(0)
            dest.writeString(name)
        }

    }

    /**
     * Built by observeChanges on every emission of either relay; true means the current value
     * differs from the baseline.
     */
    class Changes(
            private val locationChanged: Boolean,
            private val dateChanged: Boolean
    ) : Parcelable {

        companion object CREATOR : Parcelable.Creator<MeetingDetailsScopeModel.Changes> {

            override fun createFromParcel(parcel: Parcel): MeetingDetailsScopeModel.Changes {
                return MeetingDetailsScopeModel.Changes(
                        locationChanged = parcel.readInt() != 0,
                        dateChanged = parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<MeetingDetailsScopeModel.Changes?> = arrayOfNulls(size)
        }

        fun isLocationChanged() = locationChanged

        fun isDateChanged() = dateChanged

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingDetailsScopeModel.Changes) return false

            if (locationChanged != other.locationChanged) return false
            if (dateChanged != other.dateChanged) return false

            return true
        }

        override fun hashCode(): Int {
            var result = if (locationChanged) 1 else 0
            result = 31 * result + (if (dateChanged) 1 else 0)
            return result
        }

        override fun toString(): String {
            return "Changes(locationChanged=$locationChanged, dateChanged=$dateChanged)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (locationChanged) 1 else 0)
            dest.writeInt(if (dateChanged) 1 else 0)
        }
    }

    /**
     * Parceled by constant name, so renaming a constant breaks restoring saved instances while
     * reordering does not.
     */
    enum class Status { CONFIRMED, NON_CONFIRMED }
}
