package com.allenex.syrefen.services.locale

/** The locale of the app, under the name some callers use. */
typealias AppLocaleManager = LocaleManager
