/*
 * Room DAO for per-profile meeting time settings. Reads either watch the row or fetch it once.
 * Each setter reads the row, substitutes a row of three false values when none exists, changes one
 * field and writes the row back with REPLACE, so the other fields survive.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.REPLACE
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

@Dao
abstract class MeetingsTimeSettingsDao {

    @Query("SELECT * FROM meetings_timesettings WHERE profile_id = :profileId")
    protected abstract fun watchTimeSettings(profileId: Long): Observable<MeetingTimeSettings>

    @Query("SELECT COUNT(*) FROM meetings_timesettings WHERE profile_id = :profileId")
    protected abstract fun getConfiguredCount(profileId: Long): Observable<Int>

    @Query("SELECT * FROM meetings_timesettings WHERE profile_id = :profileId")
    abstract fun getTimeSettings(profileId: Long): Maybe<MeetingTimeSettings>

    /**
     * REPLACE overwrites a row that conflicts with the inserted one, which is how the setters
     * update settings that already exist.
     */
    @Insert(onConflict = REPLACE)
    protected abstract fun saveTimeSettings(settings: MeetingTimeSettings): Completable

    // Emits default settings while none are stored for the profile
    fun getTimeSettingsOrDefault(profileId: Long): Observable<MeetingTimeSettings> =
        getConfiguredCount(profileId)
            .switchMap { count ->
                when {
                    // Room re-emits the count when the table changes, and switchMap drops the
                    // previous inner stream. Saving a first row therefore swaps the default for
                    // the live row.
                    count == 0 -> Observable.just(MeetingTimeSettings(profileId, false, false, false))
                    else -> watchTimeSettings(profileId)
                }
            }

    /**
     * Stores the value in isMeetingsAlertShown.
     */
    fun setPendingSync(profileId: Long, isPendingSync: Boolean) =
        getTimeSettings(profileId)
            .toSingle(MeetingTimeSettings(profileId, false, false, false))
            .flatMapCompletable { meetingsTimeSettings ->
                saveTimeSettings(meetingsTimeSettings.copy(isMeetingsAlertShown = isPendingSync))
            }

    /**
     * Uses the same read-modify-write as setPendingSync but changes only isConfigured.
     */
    fun setConfigured(profileId: Long, isConfigured: Boolean) =
        getTimeSettings(profileId)
            .toSingle(MeetingTimeSettings(profileId, false, false, false))
            .flatMapCompletable { meetingsTimeSettings ->
                saveTimeSettings(meetingsTimeSettings.copy(isConfigured = isConfigured))
            }

    /**
     * The flag passed in is written to isAttendeesAlertShown.
     */
    fun setAlertShown(profileId: Long, isShown: Boolean) =
        getTimeSettings(profileId)
            .toSingle(MeetingTimeSettings(profileId, false, false, false))
            .flatMapCompletable { meetingsTimeSettings ->
                saveTimeSettings(meetingsTimeSettings.copy(isAttendeesAlertShown = isShown))
            }
}
