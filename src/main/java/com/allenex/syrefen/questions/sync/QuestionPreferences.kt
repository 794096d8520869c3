/*
 * Stores the last sync times for questions, likes and counts separately for each event, as epoch
 * milliseconds in the event preference store. A time that was never stored reads as 0, which gives
 * Date(0), and the sync classes pass the API a flag that is false for a zero time.
 */
package com.allenex.syrefen.questions.sync

import com.allenex.syrefen.events.EventPreferenceStore
import java.util.Date

class QuestionPreferences(private val preferences: EventPreferenceStore) {

    /**
     * Defaults to 0 when nothing is stored, so the first sync for an event starts from the epoch.
     */
    fun getLikesLastSyncTime(eventId: Long): Date {
        return Date(preferences.getLong2(eventId, LIKES_LAST_SYNC_TIME_KEY, 0))
    }

    fun setLikesLastSyncTime(eventId: Long, updateDate: Date) {
        preferences.putLong(eventId, LIKES_LAST_SYNC_TIME_KEY, updateDate.time)
    }

    fun getQuestionsLastSyncTime(eventId: Long): Date {
        return Date(preferences.getLong2(eventId, QUESTIONS_LAST_SYNC_TIME_KEY, 0))
    }

    fun setQuestionsLastSyncTime(eventId: Long, updateDate: Date) {
        preferences.putLong(eventId, QUESTIONS_LAST_SYNC_TIME_KEY, updateDate.time)
    }

    fun getCountLastSyncTime(eventId: Long): Date {
        return Date(preferences.getLong2(eventId, COUNT_LAST_SYNC_TIME_KEY, 0))
    }

    fun setCountLastSyncTime(eventId: Long, updateDate: Date) {
        preferences.putLong(eventId, COUNT_LAST_SYNC_TIME_KEY, updateDate.time)
    }

    /**
     * Each key is kept per event by the store, so one event's sync times never overwrite
     * another's.
     */
    companion object {
        private const val LIKES_LAST_SYNC_TIME_KEY = "questions.likes_last_sync_time"
        private const val QUESTIONS_LAST_SYNC_TIME_KEY = "questions.questions_last_sync_time"
        private const val COUNT_LAST_SYNC_TIME_KEY = "questions.count_last_sync_time"
    }
}
