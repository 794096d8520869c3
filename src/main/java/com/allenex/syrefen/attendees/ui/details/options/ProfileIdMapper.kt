/*
 * Extracts a profile's id, which the options model uses as the current profile id in its room
 * queries.
 */
package com.allenex.syrefen.attendees.ui.details.options

import com.allenex.syrefen.profile.data.ProfileEntity
import io.reactivex.functions.Function

internal object ProfileIdMapper : Function<ProfileEntity, Long> {

    override fun apply(profile: ProfileEntity) = profile.id
}
