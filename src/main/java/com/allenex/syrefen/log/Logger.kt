package com.allenex.syrefen.log

/** The app's logger, under the name most callers use. */
typealias Logger = Logger2
