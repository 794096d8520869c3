/*
 * Converts between a JSON array of component objects and a list of EventComponent subclasses,
 * using each object's "type" string to choose the class. Reading looks the type up in
 * componentsMap and hands the whole object to the Gson context to build that class. Writing looks
 * the class up in typesMap, lets the context serialize the component, then adds the type string.
 * Both maps live in the companion and are built once, so adding a kind of component needs only a
 * new componentsMap entry.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ComponentsAdapter : JsonDeserializer<List<EventComponent>>,
    JsonSerializer<List<EventComponent>> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): List<EventComponent>? {
        // A JSON object or primitive at the top level yields null, not an empty list, so callers
        // must handle a null result.
        if (json == null || !json.isJsonArray) {
            return null
        }

        // Components with a missing, empty or unknown type, or that fail to parse, are skipped
        return json.asJsonArray.mapNotNull { element ->
            element?.takeIf { it.isJsonObject }
                ?.asJsonObject
                ?.get(TYPE)
                ?.takeIf { it.isJsonPrimitive }
                ?.asJsonPrimitive
                ?.asString
                ?.takeIf { it.isNotEmpty() }
                ?.let { componentsMap[it] }
                ?.let { type ->
                    try {
                        // The object still holds its "type" field when it is handed over, and the
                        // context builds it as the concrete subclass.
                        context.deserialize<EventComponent>(element, type)
                    } catch(e: JsonParseException) {
                        null
                    }
                }
        }
    }


    /**
     * Components whose class has no entry in typesMap are dropped from the output, and a null list
     * gives null.
     */
    override fun serialize(src: List<EventComponent>?, typeOfSrc: Type, context: JsonSerializationContext): JsonArray? =
        src?.mapNotNull {
            typesMap[it::class.java]
                ?.let { type ->
                    val element = context.serialize(it)
                    // Requires each component to serialize to a JSON object; otherwise
                    // asJsonObject throws IllegalStateException.
                    val jsonObject = element.asJsonObject
                    // Added after serialization, so it replaces any "type" property the component
                    // produced itself.
                    jsonObject.addProperty(TYPE, type)
                    jsonObject
                }
        }
            ?.fold(JsonArray()) { acc, jsonObject ->
                acc.add(jsonObject)
                acc
            }

    companion object {
        private val componentsMap: Map<String, Class<out EventComponent>> = mapOf(
            "Schedule" to ScheduleComponent::class.java,
            "Speakers" to SpeakersComponent::class.java,
            "Attendees" to AttendeesComponent::class.java,
            "WebView" to WebViewComponent::class.java,
            "Profile" to ProfileComponent::class.java,
            "RN" to ReactNativeComponent::class.java,
            "Chat" to ChatComponent::class.java,
            "Meetings" to MeetingsComponent::class.java,
            "Administration" to AdministrationComponent::class.java,
            "Map" to MapComponent::class.java
        )

        /**
         * Inverse lookup for serialization, with one entry per class because each class appears
         * only once in componentsMap.
         */
        private val typesMap: Map<Class<out EventComponent>, String> = componentsMap.map {
            it.value to it.key
        }.toMap()

        private const val TYPE = "type"
    }
}
