/*
 * Distinguishes a build for a single event from one for several events.
 */
package com.allenex.syrefen.config

/**
 * Kind of the build: one event, or a catalogue of events (the event list comes first).
 */
enum class ApplicationType {
    SINGLE,
    MULTI
}
