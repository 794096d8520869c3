/*
 * Implements PreferenceStore over one private SharedPreferences file named by the caller. Each put
 * or remove opens its own editor through the androidx edit helper, which applies the change
 * asynchronously by default. Writes therefore don't block, but they aren't on disk when the call
 * returns. Reads go straight to the in-memory preferences.
 */
package com.allenex.syrefen.services.app

import android.content.Context
import androidx.core.content.edit

class SharedPreferencesStore(context: Context, name: String) : PreferenceStore {
    /**
     * MODE_PRIVATE limits the file to this app's user id.
     */
    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * SharedPreferences treats a null value here as removing the key; putStringSet behaves the
     * same way.
     */
    override fun putString(key: String, value: String?) {
        preferences.edit {
            putString(key, value)
        }
    }

    override fun getString(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    /**
     * A missing key maps to an empty set, so callers never receive null.
     */
    override fun getStringSet(key: String): Set<String> = preferences.getStringSet(key, null) ?: emptySet()

    override fun putStringSet(key: String, value: Set<String>?) {
        preferences.edit {
            putStringSet(key, value)
        }
    }

    override fun getLong(key: String, defaultValue: Long) = preferences.getLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        preferences.edit {
            putLong(key, value)
        }
    }

    override fun getBoolean(key: String, defaultValue: Boolean) = preferences.getBoolean(key, defaultValue)

    override fun putBoolean(key: String, value: Boolean) {
        preferences.edit {
            putBoolean(key, value)
        }
    }

    override fun remove(key: String) {
        preferences.edit {
            remove(key)
        }
    }
}
