/*
 * Abstracts per-event key-value storage of strings, booleans and longs; EventPreferences keeps
 * each event in its own SharedPreferences file.
 */
package com.allenex.syrefen.events

interface EventPreferenceStore {
    fun getLong2(eventId: Long, key: String, defaultValue: Long): Long
    fun remove(eventId: Long, key: String)
    fun putString(eventId: Long, key: String, value: String?)
    fun getBoolean2(eventId: Long, key: String, defaultValue: Boolean): Boolean
    /**
     * Each getter returns defaultValue when the key is absent.
     */
    fun getString2(eventId: Long, key: String, defaultValue: String?): String?
    fun putLong(eventId: Long, key: String, value: Long)
    fun putBoolean(eventId: Long, key: String, value: Boolean)
}
