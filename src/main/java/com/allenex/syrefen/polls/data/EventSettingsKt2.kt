package com.allenex.syrefen.polls.data

import com.allenex.syrefen.api.content.entities.EventSettings

/**
 * Builds a poll service settings.
 *
 * @param eventId event identifier to which settings are related.
 * @param version application version compared to the current one to determine settings for a specific application.
 * @return configuration if successfully built, 'null' if no relevant settings have been found.
 */
fun EventSettings.getPollsSettings(eventId: Long, version: String): PollsSettings? {
    // Returns null when polls, rn, viewType, a version matching exactly, or its android path is
    // absent.
    return settings?.polls
        ?.let {
            // The first matching version wins, and the early return leaves the whole chain once a
            // result is built.
            it.rn?.let { rn ->
                rn.getViewType()?.let { viewType ->
                    rn.getVersions().firstOrNull { it.getId() == version }?.getAndroid()?.let { path ->
                        return PollsSettings(eventId, rn.getType(), path, viewType, rn.getProps())
                    }
                }
            }
        }
}
