/*
 * Lists the default locale tags, currently one, as a static array.
 */
package com.allenex.syrefen.config

object DefaultLocales {

    @JvmField
    val locales = arrayOf("ru-RU")
}
