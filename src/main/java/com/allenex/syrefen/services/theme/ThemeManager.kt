package com.allenex.syrefen.services.theme

/** The dynamic theme of the views, under the name some callers use. */
typealias ThemeManager = DynamicThemeApplier
