/*
 * Registration model that holds the name passed at construction and returns it unchanged.
 */
package com.allenex.syrefen.registration.authname

import com.allenex.syrefen.registration.base.RegModel

internal class NameModelImpl(
    private val firstName: CharSequence?
) : RegModel(),
    NameModel {
    override fun getName(): CharSequence? = firstName
}
