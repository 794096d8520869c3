/*
 * Builds an Android Bundle from a nullable string-keyed map, picking the typed put call from each
 * value's runtime type.
 */
package com.allenex.syrefen.bundle

import android.os.Bundle

object BundleConverter {
    @JvmStatic
    fun toBundle(map: Map<String, Any?>?): Bundle? {
        // A null map gives null, while an empty map gives an empty Bundle.
        return if (map == null) null else Bundle().apply {
            // Values of any type not listed below, including null, are skipped without error, so
            // their keys are absent from the result. String is matched before CharSequence, so
            // plain strings go through putString.
            map.forEach { (key, value) ->
                when (value) {
                    is Byte -> putByte(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Char -> putChar(key, value)
                    is Short -> putShort(key, value)
                    is Int -> putInt(key, value)
                    is Long -> putLong(key, value)
                    is Float -> putFloat(key, value)
                    is Double -> putDouble(key, value)
                    is String -> putString(key, value)
                    is CharSequence -> putCharSequence(key, value)
                }
            }
        }
    }
}
