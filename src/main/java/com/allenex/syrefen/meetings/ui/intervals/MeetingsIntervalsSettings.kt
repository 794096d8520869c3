package com.allenex.syrefen.meetings.ui.intervals

import android.content.Context
import android.view.View
import com.allenex.syrefen.meetings.ui.intervals.items.DayItem
import com.allenex.syrefen.meetings.ui.scopes.MeetingIntervalsScopeModel
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface MeetingsIntervalsSettings {
    enum class Status {
        EMPTY,
        FULL,
        DEFAULT_FULL,
        CUSTOM
    }

    sealed class State {
        object Loading : State()
        object Success : State()
        object Empty : State()
        sealed class Error : State() {
            object Api : Error()
            object Unknown : Error()
            object Save : Error()
        }
    }

    /** The days and intervals of the screen, kept in the shared intervals scope model. */
    interface Model {
        /** Whether the first day's intervals can be offered for every day. */
        val isMeetingTimeConfigured: Single<Boolean>
        val isTimeSettingsConfigured: Single<Boolean>
        val isMostlyBusy: Boolean
        val days: Observable<List<AdapterItem>>
        val items: Observable<List<AdapterItem>>
        val state: Observable<State>
        val selectedDayId: Long
        /** Whether the intervals were changed. */
        val isEnabled: Boolean
        fun copySelectedIntervals(): Completable
        fun selectedDay(day: DayItem)
        fun saveIntervals(): Completable
        fun load()
        fun bind()
        fun clear()
        fun onStart()
        fun onPause()
        fun onStop()
        fun onDestroy()
    }

    /** Creates the screen of the intervals kept under [id]. */
    interface ViewFactory {
        fun createView(context: Context, id: Long, intervals: MeetingIntervalsScopeModel, router: IntervalsSettingsRouter): View
    }
}
