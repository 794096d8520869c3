/*
 * Converts Color to and from a JSON string for Gson. serialize writes the color's toString, and
 * deserialize passes a primitive's string to parseColor. A null color serializes to null, and a
 * null or non-primitive JSON value deserializes to null.
 */
package com.allenex.syrefen.api.common.entities

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.allenex.syrefen.Color
import com.allenex.syrefen.parseColor
import java.lang.reflect.Type

class ColorAdapter : JsonSerializer<Color>, JsonDeserializer<Color> {
    override fun serialize(color: Color?, type: Type, context: JsonSerializationContext): JsonPrimitive? = color?.toString()?.let { JsonPrimitive(it) }

    override fun deserialize(json: JsonElement?, type: Type, context: JsonDeserializationContext): Color? {
        return if (json != null && json.isJsonPrimitive) parseColor(json.asJsonPrimitive.asString) else null
    }
}
