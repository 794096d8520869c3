/*
 * Key-value storage contract for strings, string sets, longs and booleans, plus key removal;
 * getString defaults to null, and getStringSet takes no default.
 */
package com.allenex.syrefen.services.app

interface PreferenceStore {
    fun putString(key: String, value: String?)
    fun getString(key: String, defaultValue: String? = null): String?
    fun getStringSet(key: String): Set<String>
    fun putStringSet(key: String, value: Set<String>?)

    fun putLong(key: String, value: Long)
    fun getLong(key: String, defaultValue: Long): Long

    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun remove(key: String)
}
