/*
 * Exposes a nullable integer version code as a static Java field.
 */
package com.allenex.syrefen.config

object BuildConstants {

    @JvmField
    val versionCode: Int? = 7186726
}
