package com.allenex.syrefen.services.event

/** The open event, under the name some callers use. */
typealias Event = Event2
