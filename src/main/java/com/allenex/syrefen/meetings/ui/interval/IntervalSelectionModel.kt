/*
 * Contract for loading a day's selectable times, reporting load state, saving or removing the
 * chosen interval, and logging save or cancel.
 */
package com.allenex.syrefen.meetings.ui.interval

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface IntervalSelectionModel {

    fun loadInterval(): Single<Interval>

    fun getState(): Observable<MeetingsIntervalSelection.State>

    fun selectInterval(selectedDate: Date, endDate: Date): Completable

    fun remove(): Completable

    fun trackSave()

    fun trackCancel()
}
