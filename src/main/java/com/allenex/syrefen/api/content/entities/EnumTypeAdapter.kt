/*
 * Reads and writes one enum class as strings, using the @SerializedName value of each constant or
 * else the constant's own name. Both lookup tables are filled once by reflection in init, so read
 * and write are plain map lookups.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.TypeAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class EnumTypeAdapter<T: Enum<T>>(classOfT: Class<T>) : TypeAdapter<T>() {

    private val nameToConstant = HashMap<String, T>()
    private val constantToName = HashMap<T, String>()

    init {
        try {
            for (constant in classOfT.enumConstants) {
                var name: String = constant.name
                // Each enum constant is a public static field named after the constant, so this
                // lookup is not expected to fail.
                val annotation = classOfT.getField(name).getAnnotation(
                    SerializedName::class.java)
                if (annotation != null) {
                    name = annotation.value
                    // Alternate names are accepted when reading only, and writing always uses the
                    // primary name.
                    for (alternate in annotation.alternate) {
                        nameToConstant[alternate] = constant
                    }
                }
                // Stored after the alternates, so the primary name wins if an alternate repeats
                // it.
                nameToConstant[name] = constant
                constantToName[constant] = name
            }
        } catch (e: NoSuchFieldException) {
            throw AssertionError(e)
        }
    }

    override fun read(input: JsonReader): T? {
        if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            return null
        }
        // An unknown string returns null rather than throwing.
        return nameToConstant[input.nextString()]
    }

    override fun write(output: JsonWriter, c: T?) {
        output.value(if (c == null) null else constantToName[c])
    }
}
