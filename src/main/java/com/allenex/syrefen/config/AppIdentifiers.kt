/*
 * Exposes a one-entry array of application identifiers as a static field.
 */
package com.allenex.syrefen.config

object AppIdentifiers {

    @JvmField
    val appIds = arrayOf("android-dev-ru.sampleevent")
}
