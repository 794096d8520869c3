/*
 * Holds a resource identifier that, being a var, callers may reassign at runtime.
 */
package com.allenex.syrefen.config

object ResourceIds {

    @JvmField
    var resId: Int = 2131165893
}
