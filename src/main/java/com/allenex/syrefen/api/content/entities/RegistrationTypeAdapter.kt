/*
 * Converts between a JSON array and an EnumSet of registration types, passing each element to
 * EnumTypeAdapter. Writing emits null for a null set and otherwise an array in the set's ordinal
 * order. Reading returns null for JSON null and otherwise a set of the elements that decoded to
 * non-null values.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.util.EnumSet

internal class RegistrationTypeAdapter: TypeAdapter<EnumSet<ProfileComponent.RegistrationType>>() {

    private val adapter = EnumTypeAdapter(ProfileComponent.RegistrationType::class.java)

    override fun write(writer: JsonWriter, set: EnumSet<ProfileComponent.RegistrationType>?) {
        if (set == null) {
            writer.nullValue()
        } else {
            writer.beginArray()
            set.forEach { adapter.write(writer, it) }
            writer.endArray()
        }
    }

    override fun read(reader: JsonReader): EnumSet<ProfileComponent.RegistrationType>? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray()

            val list = mutableListOf<ProfileComponent.RegistrationType>()
            while (reader.hasNext()) {
                // Elements that decode to null are dropped rather than stored.
                val type = adapter.read(reader)

                if (type != null) {
                    list.add(type)
                }
            }

            reader.endArray()

            // EnumSet.copyOf rejects an empty plain collection, so an empty list falls through to
            // noneOf. Duplicates collapse: VK, NAME, VK gives {NAME, VK}.
            if (list.isNotEmpty()) {
                return EnumSet.copyOf(list)
            }
        }

        return EnumSet.noneOf(ProfileComponent.RegistrationType::class.java)
    }
}
