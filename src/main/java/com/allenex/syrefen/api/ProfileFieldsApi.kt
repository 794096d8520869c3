/*
 * Declares loading an event's profile field groups as one list.
 */
package com.allenex.syrefen.api

import com.allenex.syrefen.api.content.entities.ProfileFieldGroup
import io.reactivex.Single

interface ProfileFieldsApi {
  fun getProfileFieldGroups(eventId: String): Single<List<ProfileFieldGroup>>
}
