/*
 * Gson operators let callers write obj[key] = value, picking addProperty or add by the value's
 * type; the builders wrap one entry in a new object or array.
 */
package app.hash

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

operator fun JsonObject.set(key: String, value: Number) = addProperty(key, value)

operator fun JsonObject.set(key: String, value: String) = addProperty(key, value)

operator fun JsonObject.set(key: String, value: JsonElement) = add(key, value)

fun numberObject(key: String, value: Number): JsonElement = JsonObject().apply { set(key, value) }

fun stringObject(key: String, value: String): JsonElement = JsonObject().apply { set(key, value) }

fun stringArray(value: String) = JsonArray().apply { add(value) }

fun elementArray(value: JsonElement) = JsonArray().apply { add(value) }
