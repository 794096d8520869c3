package com.allenex.syrefen.events

/**
 * The name the feature screens use for the per-event content locale store ([ContentRepository],
 * bound in the event services module).
 */
typealias EventContentInfoRepository = ContentRepository
