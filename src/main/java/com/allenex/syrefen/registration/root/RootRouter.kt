/*
 * Navigation contract for the root screen, adding sign-up and sign-in destinations to the
 * registration router.
 */
package com.allenex.syrefen.registration.root

import com.allenex.syrefen.registration.base.RegistrationRouter

interface RootRouter : RegistrationRouter {
    fun openSignUp()
    fun openSignIn()
}
