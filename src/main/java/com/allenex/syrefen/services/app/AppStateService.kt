package com.allenex.syrefen.services.app

/** The foreground/background state of the app, under the name some callers use. */
typealias AppStateService = AppStateSource
