/*
 * Holds optional map settings for an event component: a global and an indoor map, each with a
 * title and an enabled flag. Equality and hashing extend the parent's by also comparing the
 * settings, which as data classes compare field by field.
 */
package com.allenex.syrefen.api.content.entities

class MapComponent(private val settings: Settings? = null) : EventComponent() {

    fun getSettings(): Settings? = settings

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MapComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
        private val globalMap: Map? = null,
        private val indoorMap: Map? = null
    ) {

        fun getGlobalMap(): Map? = globalMap

        fun getIndoorMap(): Map? = indoorMap

        data class Map(
            private val title: String? = null,
            private val enabled: Boolean? = null
        ) {

            fun getTitle(): String? = title

            /**
             * A missing flag counts as disabled, so both null and false give false.
             */
            fun isEnabled() = enabled ?: false
        }
    }
}
