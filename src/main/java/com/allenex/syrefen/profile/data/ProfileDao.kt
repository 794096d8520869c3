package com.allenex.syrefen.profile.data

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Observers emit again whenever the stored data changes, while findById, findByEventId and getAll
 * read only once.
 */
interface ProfileDao {
    /**
     * Observe one profile
     *
     * @param id Profile id
     *
     * @return Observable to subscribe to profile
     */
    fun observeById(id: Long): Observable<ProfileEntity>

    /**
     * Observe all profiles
     *
     * @return Observable all event profiles
     */
    fun observeAll(): Observable<List<ProfileEntity>>

    /**
     * Observe number of profiles for specific event
     *
     * @param eventId Id of event
     *
     * @return Observable with number of event profiles
     */
    fun observeCount(eventId: Long): Observable<Int>

    /**
     * Find one profile by id and returns Maybe with it
     *
     * @param id Profile id
     *
     * @return Maybe to Profile
     */
    fun findById(id: Long): Maybe<ProfileEntity>

    /**
     * Get all profiles and returns Single with them
     *
     * @return Single to all profiles
     */
    fun getAll(): Single<List<ProfileEntity>>

    /**
     * Observe the row where a profile is inserted
     *
     * @param id Profile id
     *
     * @return Observable with the row where profile inserted
     */
    fun observeRowId(id: Long): Observable<Long>

    /**
     * Find a profile by event id
     *
     * @param eventId Event id
     *
     * @return Maybe to Profile
     */
    fun findByEventId(eventId: Long): Maybe<ProfileEntity>

    /**
     * Delete the profile with ID
     *
     * @param id Profile id
     */
    fun delete(id: Long)

    /**
     * Save the profile.
     *
     * @param profile Profile will be saved
     */
    fun save(profile: ProfileEntity)

    /**
     * Update profile chat password by profile id
     * @param profileId Profile id
     * @param password  Chat password
     */
    fun updateChatPassword(profileId: Long, password: String?)
}
