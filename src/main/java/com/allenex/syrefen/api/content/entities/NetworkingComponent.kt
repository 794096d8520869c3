/*
 * Carries optional chat and meeting settings for an event component, each a title with an enabled
 * flag. Equality and hashing add the settings to the parent's comparison.
 */
package com.allenex.syrefen.api.content.entities

class NetworkingComponent(private val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as NetworkingComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // Null settings add 0, which keeps the hash consistent with equals, since equals treats
        // two null settings as equal.
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
        private val chats: Setting? = null,
        private val meetings: Setting? = null
    ) {

        data class Setting(
            private val title: String? = null,
            private val enabled: Boolean? = null
        )
    }
}
