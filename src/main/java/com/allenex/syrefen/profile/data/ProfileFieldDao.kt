package com.allenex.syrefen.profile.data

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.db.sqldelight.ProfileFieldGroups
import com.allenex.syrefen.db.sqldelight.ProfileFields

import io.reactivex.a
import io.reactivex.n_2
import io.reactivex.u

/**
 * Fields and groups can be watched for changes or read once; replaceFieldGroups swaps the stored
 * groups of one event and language in a single call.
 */
interface ProfileFieldDao {
    fun watchFields(eventId: Long): n_2<List<ProfileFieldGroups>>

    fun loadFields(eventId: Long): u<List<ProfileFieldGroups>>

    fun watchGroups(eventId: Long): n_2<List<ProfileFields>>

    fun loadGroups(eventId: Long): u<List<ProfileFields>>

    fun replaceFieldGroups(eventId: Long, language: String, groups: List<ProfileFieldGroup>): a
}
