/*
 * EventComponent that carries optional administration settings holding a base URL. equals and
 * hashCode add settings to the superclass's comparison and require the same runtime class.
 */
package com.allenex.syrefen.api.content.entities

class AdministrationComponent(
    val settings: Settings? = null
) : EventComponent() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as AdministrationComponent
        return settings == other.settings
    }

    override fun hashCode(): Int = 31 * super.hashCode() + (settings?.hashCode() ?: 0)

    data class Settings(
        val baseUrl: String? = null
    )
}
