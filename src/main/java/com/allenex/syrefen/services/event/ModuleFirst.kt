package com.allenex.syrefen.services.event

/** The meetings component, under the name some callers use. */
typealias ModuleFirst = MeetingsComponent
