/*
 * Model contract for the root screen, adding a stream of event registration texts to the shared
 * root contract.
 */
package com.allenex.syrefen.registration.root

import com.allenex.syrefen.api.content.entities.EventStrings
import com.allenex.syrefen.registration.base.BaseRootContract
import io.reactivex.Observable

interface RootModel : BaseRootContract {
    fun state(): Observable<EventStrings.RegistrationInfo>
}
