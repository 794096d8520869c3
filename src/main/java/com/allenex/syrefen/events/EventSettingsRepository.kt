package com.allenex.syrefen.events

/**
 * The name the feature screens use for the per-event settings store ([EventSettingsStore], bound
 * in the event services module).
 */
typealias EventSettingsRepository = EventSettingsStore
