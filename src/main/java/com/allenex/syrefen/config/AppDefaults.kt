/*
 * Holds fixed default settings for application type, log level, brand color, advertisement and
 * theme. @JvmField exposes each one as a static field to Java callers.
 */
package com.allenex.syrefen.config

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import com.allenex.syrefen.api.content.entities.AppAdvertisement

object AppDefaults {

    @JvmField
    val applicationType: ApplicationType = ApplicationType.MULTI

    @JvmField
    val logLevel: LogLevel = LogLevel.NONE

    @JvmField
    val brandColor: Color = Color(-8322927)

    @JvmField
    val advertisement: AppAdvertisement = AppAdvertisement(AppAdvertisement.Type.NONE, "")

    @JvmField
    val theme: Theme = Theme.LIGHT
}
