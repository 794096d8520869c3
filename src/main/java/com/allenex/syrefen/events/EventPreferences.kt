/*
 * Implements per-event key-value state over Android SharedPreferences, opening the file named by
 * nameFormat for the event on every call and writing through the core-ktx edit block, which
 * applies changes without waiting for the disk write.
 */
package com.allenex.syrefen.events

import android.content.Context

import androidx.core.content.edit

import java.util.Locale

class EventPreferences constructor(
        private val context: Context,
        private val nameFormat: String = "event-%d-state") :
        EventPreferenceStore {

    override fun putString(eventId: Long, key: String, value: String?) {
        preferencesFor(eventId).edit {
            putString(key, value)
        }
    }

    /**
     * SharedPreferences returns defaultValue for a missing key; a key stored with another type
     * makes the getter throw ClassCastException.
     */
    override fun getString2(eventId: Long, key: String, defaultValue: String?) =
            preferencesFor(eventId).getString(key, defaultValue)

    override fun putBoolean(eventId: Long, key: String, value: Boolean) {
        preferencesFor(eventId).edit {
            putBoolean(key, value)
        }
    }

    override fun getBoolean2(eventId: Long, key: String, defaultValue: Boolean) =
            preferencesFor(eventId).getBoolean(key, defaultValue)

    override fun putLong(eventId: Long, key: String, value: Long) {
        preferencesFor(eventId).edit {
            putLong(key, value)
        }
    }

    override fun getLong2(eventId: Long, key: String, defaultValue: Long) =
            preferencesFor(eventId).getLong(key, defaultValue)

    override fun remove(eventId: Long, key: String) {
        preferencesFor(eventId).edit {
            remove(key)
        }
    }

    // Every event keeps its state in a preferences file of its own.
    @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private fun preferencesFor(eventId: Long) = context.getSharedPreferences(
            String.format(Locale.US, nameFormat, eventId), Context.MODE_PRIVATE)
}
