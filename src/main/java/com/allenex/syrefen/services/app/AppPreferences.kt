package com.allenex.syrefen.services.app

/** The key-value store of the app, under the name some callers use. */
typealias AppPreferences = PreferenceStore
