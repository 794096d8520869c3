package com.allenex.syrefen.profile.data

import io.reactivex.k_2
import io.reactivex.n_2
import io.reactivex.u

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
    fun observeById(id: Long): n_2<ProfileEntity>

    /**
     * Observe all profiles
     *
     * @return Observable all event profiles
     */
    fun observeAll(): n_2<List<ProfileEntity>>

    /**
     * Observe number of profiles for specific event
     *
     * @param eventId Id of event
     *
     * @return Observable with number of event profiles
     */
    fun observeCount(eventId: Long): n_2<Int>

    /**
     * Find one profile by id and returns Maybe with it
     *
     * @param id Profile id
     *
     * @return Maybe to Profile
     */
    fun findById(id: Long): k_2<ProfileEntity>

    /**
     * Get all profiles and returns Single with them
     *
     * @return Single to all profiles
     */
    fun getAll(): u<List<ProfileEntity>>

    /**
     * Observe the row where a profile is inserted
     *
     * @param id Profile id
     *
     * @return Observable with the row where profile inserted
     */
    fun observeRowId(id: Long): n_2<Long>

    /**
     * Find a profile by event id
     *
     * @param eventId Event id
     *
     * @return Maybe to Profile
     */
    fun findByEventId(eventId: Long): k_2<ProfileEntity>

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
    fun updateChatPassword(profileId: Long, password: String)
}
