/*
 * Stores Q&A settings per event. Each value is read and written with the eventId plus a key from
 * the private Defaults companion. Anonymous posting defaults to true until setAnonymousEnabled
 * stores a value. The two tooltip flags default to false, and their mark methods only ever write
 * true.
 */
package com.allenex.syrefen.schedule.ui.details.questions

import com.allenex.syrefen.events.EventPreferenceStore

/**
 * Preferences for Q&A
 */
class QuestionsPreferences(private val preferences: EventPreferenceStore) {

    /**
     * With nothing stored for this event, the answer is ANONYMOUS_ENABLED_DEFAULT, which is true.
     */
    fun isAnonymousEnabled(eventId: Long) =
        preferences.getBoolean2(eventId, Defaults.ANONYMOUS_ENABLED, Defaults.ANONYMOUS_ENABLED_DEFAULT)

    fun isAnonymousTooltipDisabledShown(eventId: Long) =
        preferences.getBoolean2(eventId, Defaults.ANONYMOUS_TOOLTIP_DISABLED_SHOWN, false)

    fun isAnonymousTooltipEnabledShown(eventId: Long) =
        preferences.getBoolean2(eventId, Defaults.ANONYMOUS_TOOLTIP_ENABLED_SHOWN, false)

    /**
     * Nothing here writes false for this key, so once marked it stays marked for that event.
     */
    fun markAnonymousTooltipDisabledShown(eventId: Long) {
        preferences.putBoolean(eventId, Defaults.ANONYMOUS_TOOLTIP_DISABLED_SHOWN, true)
    }

    fun markAnonymousTooltipEnabledShown(eventId: Long) {
        preferences.putBoolean(eventId, Defaults.ANONYMOUS_TOOLTIP_ENABLED_SHOWN, true)
    }

    fun setAnonymousEnabled(eventId: Long, anonymous: Boolean) {
        preferences.putBoolean(eventId, Defaults.ANONYMOUS_ENABLED, anonymous)
    }

    private companion object Defaults {

        const val ANONYMOUS_ENABLED = "anonymous_enabled"

        const val ANONYMOUS_ENABLED_DEFAULT = true

        const val ANONYMOUS_TOOLTIP_ENABLED_SHOWN = "anonymous_tooltip_enabled_shown"

        const val ANONYMOUS_TOOLTIP_DISABLED_SHOWN = "anonymous_tooltip_disabled_shown"
    }
}
