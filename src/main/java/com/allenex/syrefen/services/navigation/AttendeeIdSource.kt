package com.allenex.syrefen.services.navigation

import com.allenex.syrefen.services.config.IdSource

/** A screen showing one attendee, under the name some callers use. */
typealias AttendeeIdSource = IdSource
