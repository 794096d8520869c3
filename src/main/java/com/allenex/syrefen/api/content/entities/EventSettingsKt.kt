/*
 * Null-safe extensions on EventSettings? reach into branding, applying the same fallbacks Branding
 * uses when any link is null.
 */
@file:JvmName("EventSettingsKt")

package com.allenex.syrefen.api.content.entities

import com.allenex.syrefen.api.common.entities.Theme

/**
 * Shared fallback used here and by Branding.accentColor.
 */
const val DEFAULT_ACCENT_COLOR = -9479941

val EventSettings?.backgroundAndroid: EventSettings.Branding.Background.Android?
    get() = this?.branding?.background?.android
val EventSettings?.accentColor: Int
    @JvmName("getAccentColor") get() = this?.branding?.accentColor ?: DEFAULT_ACCENT_COLOR
val EventSettings?.theme: Theme
    @JvmName("getTheme") get() = this?.branding?.theme ?: Theme.LIGHT
val EventSettings?.menuBackground: String?
    get() = this?.branding?.menuBackground
