/*
 * Registration model contract that exposes one optional name, which may be null.
 */
package com.allenex.syrefen.registration.authname

import com.allenex.syrefen.registration.base.BaseRootContract

interface NameModel : BaseRootContract {
    fun getName(): CharSequence?
}
