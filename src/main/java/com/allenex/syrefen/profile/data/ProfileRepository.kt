/*
 * Declares the profile data operations as Rx types: reads return Observable, Maybe or Single, and
 * saving, deleting and chat password updates return Completable, whereas the matching ProfileDao
 * writes return nothing.
 */
package com.allenex.syrefen.profile.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

interface ProfileRepository {
    fun observeProfileId(eventId: Long): Observable<Long>

    fun observeAll(): Observable<List<ProfileEntity>>

    fun observeById(id: Long): Observable<ProfileEntity>

    fun findByEventId(eventId: Long): Maybe<ProfileEntity>

    fun findByEvent(eventId: Long): Maybe<ProfileEntity>

    fun getAll(): Single<List<ProfileEntity>>

    fun saveProfile(profile: ProfileEntity): Completable

    fun delete(id: Long): Completable

    fun updateChatPassword(profileId: Long, password: String?): Completable
}
