/*
 * Navigation the request-PIN presenter needs: forward to the next registration step, or back.
 */
package com.allenex.syrefen.registration.requestpin

import com.allenex.syrefen.registration.base.RegistrationRouter

interface RequestPinRouter : RegistrationRouter {

    fun navigateToNextStep()

    fun navigateBack()
}
