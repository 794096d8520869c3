/*
 * Passes a content path to ContentService and returns its profile field groups unchanged, with no
 * mapping and no state.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import com.allenex.syrefen.api.remote.ContentService
import io.reactivex.Single

internal class ProfileFieldRepositoryImpl(private val contentApi: ContentService) : ProfileFieldsApi {

    override fun getProfileFieldGroups(contentPath: String): Single<List<ProfileFieldGroup>> {
        return contentApi.getProfileFields(contentPath)
    }
}
