/*
 * Declares access to an event's profile fields and field groups: watch methods return Observables,
 * load methods return a one-shot Single, and replaceFieldGroups takes API groups for one event and
 * language and returns a Completable.
 */
package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups
import com.allenex.syrefen.db.sqldelight.ProfileFields

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ProfileFieldDao {
    fun watchFields(eventId: Long): Observable<List<ProfileFields>>

    fun loadFields(eventId: Long): Single<List<ProfileFields>>

    fun watchGroups(eventId: Long): Observable<List<ProfileFieldGroups>>

    fun loadGroups(eventId: Long): Single<List<ProfileFieldGroups>>

    fun replaceFieldGroups(eventId: Long, language: String, groups: List<ProfileFieldGroup>): Completable
}
