/*
 * Contract for the PIN screen's data and actions. Every query and the submit return an RxJava
 * Single or Maybe, so callers decide when to subscribe, while pinLength is a plain value. Contact
 * information is a Maybe that can complete empty.
 */
package com.allenex.syrefen.registration.enterpin

import com.allenex.syrefen.api.mobile.entities.PinStatus
import com.allenex.syrefen.registration.base.PostAuthAction
import com.allenex.syrefen.registration.base.BaseRootContract

import io.reactivex.Maybe
import io.reactivex.Single

interface EnterPinModel : BaseRootContract {
    val pinLength: Int
    fun submitPin(pin: String): Single<PostAuthAction>
    fun isClosed(): Single<Boolean>
    fun isAuthMethodUnset(): Single<Boolean>
    fun pinStatus(): Single<PinStatus>
    fun isPhoneAttendee(): Single<Boolean>
    fun getContactInformation(): Maybe<String>
    fun isPhoneAttendeeIdPresent():Single<Boolean>
}
