/*
 * Navigation the quickstart flow can request: main screen, edit screen, or closing.
 */
package com.allenex.syrefen.registration.quckstart

import com.allenex.syrefen.registration.base.RegistrationPresenter2

interface QuickstartRouter : RegistrationPresenter2 {

    fun openMain()

    fun openEdit()

    fun close()
}
