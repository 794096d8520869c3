/*
 * Keeps a per-event skipped-registration flag in EventPreferenceStore. The flag reads false until
 * set, and nothing here sets it back to false.
 */
package com.allenex.syrefen.auth.data

import com.allenex.syrefen.events.EventPreferenceStore

class PreferencesRegistrationStatus(
    private val preferences: EventPreferenceStore
) : RegistrationStatus2 {

    companion object {

        private const val REGISTRATION_SKIPPED_KEY = "registration_skipped"
    }

    override fun isRegistrationSkipped(eventId: Long): Boolean {
        return preferences.getBoolean2(eventId, REGISTRATION_SKIPPED_KEY, false)
    }

    override fun setRegistrationSkipped(eventId: Long) {
        preferences.putBoolean(eventId, REGISTRATION_SKIPPED_KEY, true)
    }
}
