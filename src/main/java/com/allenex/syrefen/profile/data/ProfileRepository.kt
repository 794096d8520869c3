package com.allenex.syrefen.profile.data

import io.reactivex.a
import io.reactivex.k_2
import io.reactivex.n_2
import io.reactivex.u

/**
 * Unlike ProfileDao, writes return a Completable-style a, so callers choose when they run.
 */
interface ProfileRepository {
    /**
     * Returns Long while ProfileDao.observeCount returns Int.
     */
    fun observeCount(eventId: Long): n_2<Long>

    fun observeAll(): n_2<List<ProfileEntity>>

    fun observeById(id: Long): n_2<ProfileEntity>

    fun findByEventId(eventId: Long): k_2<ProfileEntity>

    fun findById(id: Long): k_2<ProfileEntity>

    fun getAll(): u<List<ProfileEntity>>

    fun saveProfile(profile: ProfileEntity): a

    fun delete(id: Long): a

    fun updateChatPassword(profileId: Long, password: String): a
}
