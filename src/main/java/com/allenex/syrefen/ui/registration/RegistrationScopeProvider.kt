/*
 * Subclasses f_2 and, in its override of a, returns a new RegistrationScopeModel on each call.
 */
package com.allenex.syrefen.ui.registration

import com.allenex.syrefen.registration.RegistrationScopeModel
import flow.f_2

class RegistrationScopeProvider : f_2() {

    override fun a() = RegistrationScopeModel()

    companion object
}
