/*
 * Extends the registration router with the step that takes the entered name credentials onward.
 */
package com.allenex.syrefen.registration.authname

import com.allenex.syrefen.registration.base.RegistrationRouter
import com.allenex.syrefen.registration.common.AuthCredentials

interface AuthEnterNameRouter : RegistrationRouter {
    fun proceed(name: AuthCredentials)
}
