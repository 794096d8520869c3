/*
 * Rx mapper that pulls a profile's nullable id so it can be compared with a chat notification's
 * profile id.
 */
package com.allenex.syrefen.services.notifications

import com.allenex.syrefen.profile.data.ProfileEntity
import io.reactivex.functions.Function

internal object ProfileIdMapper : Function<ProfileEntity, Long?> {

    override fun apply(t: ProfileEntity): Long? {
        return t.id
    }

}
