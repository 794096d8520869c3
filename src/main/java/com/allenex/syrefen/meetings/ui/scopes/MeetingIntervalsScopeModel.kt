/*
 * Holds the available days and a map from a Long key to lists of intervals, and keeps the first
 * map seen as a baseline so hasIntervalChanges can tell whether the intervals were edited. Setters
 * store each value and push it into a BehaviorRelay for observers. Parceling writes days, current
 * intervals and baseline intervals, and restoring reapplies the saved baseline after init has run.
 */
package com.allenex.syrefen.meetings.ui.scopes

import android.os.Parcel
import android.os.Parcelable
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import java.util.Date

class MeetingIntervalsScopeModel(
        private var days: List<MeetingIntervalsScopeModel.Day>? = null,
        private var intervals: Map<Long, List<MeetingIntervalsScopeModel.Interval>>? = null
) : Parcelable {

    /**
     * Set once, from the constructor, the first setIntervals call or the parcel; later
     * setIntervals calls leave it alone.
     */
    private var initialIntervals: Map<Long, List<MeetingIntervalsScopeModel.Interval>>? = null

    private val daysRelay = BehaviorRelay.create<List<MeetingIntervalsScopeModel.Day>>()

    private val intervalsRelay = BehaviorRelay.create<Map<Long, List<MeetingIntervalsScopeModel.Interval>>>()

    companion object CREATOR : Parcelable.Creator<MeetingIntervalsScopeModel> {

        // Days are read as a presence flag, a count and then each day. Intervals are read as a
        // flag, an entry count, then for each entry a key, a list size and that many intervals,
        // followed by the initial intervals in the same layout, matching writeToParcel.
        override fun createFromParcel(parcel: Parcel): MeetingIntervalsScopeModel {
            return MeetingIntervalsScopeModel(
                    if (parcel.readInt() != 0) {
                        val size = parcel.readInt()
                        (0 until size).map {
                            // Each day is read with the Day creator, in the order the days were
                            // written.
                            MeetingIntervalsScopeModel.Day.CREATOR.createFromParcel(parcel)
                        }
                    } else {
                        null
                    },
                    readIntervals(parcel)
            ).apply {
                // Runs after init, which has already made the restored current intervals the
                // baseline, so this overwrites that with the saved baseline. It must be read after
                // the current intervals to match writeToParcel.
                initialIntervals = readIntervals(parcel)
            }
        }

        // A 0 flag yields null. Each entry is a key, a list size, then that many intervals; toMap
        // keeps the last list if a key repeats.
        private fun readIntervals(parcel: Parcel): Map<Long, List<MeetingIntervalsScopeModel.Interval>>? =
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    (0 until size).map {
                        // The list size is read right after its key, so keys and interval lists
                        // stay paired.
                        parcel.readLong() to
                                (0 until parcel.readInt()).map {
                                    MeetingIntervalsScopeModel.Interval.CREATOR.createFromParcel(parcel)
                                }
                    }.toMap()
                } else {
                    null
                }

        override fun newArray(size: Int): Array<MeetingIntervalsScopeModel?> = arrayOfNulls(size)
    }

    init {
        // A null list leaves the relay empty, so observeDays emits nothing until setDays is
        // called.
        days?.let { daysRelay.accept(it) }
        intervals?.let {
            initialIntervals = it
            intervalsRelay.accept(it)
        }
    }

    fun setDays(days: List<MeetingIntervalsScopeModel.Day>) {
        this.days = days
        daysRelay.accept(days)
    }

    /**
     * Each call replaces the current map and notifies observers, even when the map equals the
     * previous one.
     */
    fun setIntervals(intervals: Map<Long, List<MeetingIntervalsScopeModel.Interval>>) {
        this.intervals = intervals
        if (initialIntervals == null) {
            initialIntervals = intervals
        }
        intervalsRelay.accept(intervals)
    }

    fun getDays() = days

    fun getIntervals() = intervals

    fun getInitialIntervals() = initialIntervals

    /**
     * True while either days or intervals has never been supplied.
     */
    fun isIncomplete() = days == null || intervals == null

    /**
     * Compares the relay's latest map with the baseline using map and list equality, so order
     * within each list matters: the same intervals in another order count as a change. If no
     * intervals were ever set, both sides are null and the result is false.
     */
    fun hasIntervalChanges() = intervalsRelay.value != initialIntervals

    fun observeDays(): Observable<List<MeetingIntervalsScopeModel.Day>> = daysRelay

    fun observeIntervals(): Observable<Map<Long, List<MeetingIntervalsScopeModel.Interval>>> = intervalsRelay

    override fun describeContents() = 0

    /**
     * The baseline is left out of equals and hashCode, so two models with the same current values
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MeetingIntervalsScopeModel) return false

        if (days != other.days) return false
        if (intervals != other.intervals) return false

        return true
    }

    override fun hashCode(): Int {
        var result = days?.hashCode() ?: 0
        result = 31 * result + (intervals?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MeetingIntervalsScopeModel(days=$days, intervals=$intervals)"
    }

    /**
     * Layout: presence flag, count and each day, then current intervals, then baseline intervals,
     * both through writeIntervals.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        days?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { day -> day.writeToParcel(dest, 0) }
        } ?: dest.writeInt(0)

        writeIntervals(dest, intervals)
        writeIntervals(dest, initialIntervals)
    }

    /**
     * Writes 0 for null, otherwise 1, the entry count, and for each entry the key, the list size
     * and each interval.
     */
    private fun writeIntervals(dest: Parcel, intervals: Map<Long, List<MeetingIntervalsScopeModel.Interval>>?) {
        intervals?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach {
                dest.writeLong(it.key)
                dest.writeInt(it.value.size)
                it.value.forEach { interval -> interval.writeToParcel(dest, 0) }
            }
        } ?: dest.writeInt(0)
    }

    /**
     * Times are parceled as Serializable dates after the id.
     */
    class Day(val id: Long, val startTime: Date, val endTime: Date) : Parcelable {

        companion object CREATOR : Parcelable.Creator<MeetingIntervalsScopeModel.Day> {

            override fun createFromParcel(parcel: Parcel): MeetingIntervalsScopeModel.Day {
                return MeetingIntervalsScopeModel.Day(
                        id = parcel.readLong(),
                        startTime = parcel.readSerializable() as Date,
                        endTime = parcel.readSerializable() as Date)
            }

            override fun newArray(size: Int): Array<MeetingIntervalsScopeModel.Day?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingIntervalsScopeModel.Day) return false

            if (id != other.id) return false
            if (startTime != other.startTime) return false
            if (endTime != other.endTime) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + startTime.hashCode()
            result = 31 * result + endTime.hashCode()
            return result
        }

        override fun toString(): String {
            return "Day(id=$id, startTime=$startTime, endTime=$endTime)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeLong(id)
            dest.writeSerializable(startTime)
            dest.writeSerializable(endTime)
        }
    }

    /**
     * Both ends are parceled as Serializable dates, and equality requires both instants to match.
     */
    class Interval(val start: Date, val end: Date) : Parcelable {

        companion object CREATOR : Parcelable.Creator<MeetingIntervalsScopeModel.Interval> {

            override fun createFromParcel(parcel: Parcel): MeetingIntervalsScopeModel.Interval {
                return MeetingIntervalsScopeModel.Interval(
                        start = parcel.readSerializable() as Date,
                        end = parcel.readSerializable() as Date)
            }

            override fun newArray(size: Int): Array<MeetingIntervalsScopeModel.Interval?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MeetingIntervalsScopeModel.Interval) return false

            if (start != other.start) return false
            if (end != other.end) return false

            return true
        }

        override fun hashCode(): Int {
            var result = start.hashCode()
            result = 31 * result + end.hashCode()
            return result
        }

        override fun toString(): String {
            return "Interval(start=$start, end=$end)"
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(start)
            dest.writeSerializable(end)
        }
    }
}
