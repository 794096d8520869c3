/*
 * Keeps one random UUID per installation in private preferences, creating and saving it on the
 * first read.
 */
package com.allenex.syrefen.camera

import android.content.Context
import java.util.UUID

/**
 * Identifies this installation: a random id made on first use and kept in the app's preferences.
 */
class DeviceIdProvider(context: Context) {

    private val preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE)

    val deviceId: String
        get() = preferences.getString(KEY, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(KEY, it).apply()
        }

    private companion object {
        const val KEY = "device.id"
    }
}
