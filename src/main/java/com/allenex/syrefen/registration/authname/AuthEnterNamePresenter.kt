/*
 * Adds binding, unbinding and a continue action to the shared registration presenter contract.
 */
package com.allenex.syrefen.registration.authname

import com.allenex.syrefen.registration.base.RegistrationPresenter

interface AuthEnterNamePresenter : RegistrationPresenter {
    fun bind(view: AuthEnterNameView)
    fun unbind()
    fun onContinue()
}
