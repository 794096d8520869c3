/*
 * Describes settings for an event component that hosts a React Native module: props, a module name
 * matched to a known view type, a content type and per-platform versions. The type and versions
 * sit outside the data class constructor, so Gson fills them by their serialized names, but data
 * class equality and hashing ignore them.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

class ReactNativeComponent(private val settings: Settings? = null) : EventComponent() {

    fun getSettings(): Settings? = settings

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ReactNativeComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    enum class ContentType {
        @SerializedName("link") LINK,
        @SerializedName("zip") ZIP,
    }

    enum class ReactViewType(val value: String) {
        SOCIAL_FEED("social_feed"),
        CATALOG("catalogs"),
        POLL("polls"),
        SAMPLE("sample");

        /**
         * Printing a view type yields its module name, so POLL prints polls.
         */
        override fun toString() = value
    }

    data class Settings(
        private val props: Map<String,Any>? = null,
        private val moduleName: String? = null) {

        @SerializedName("type")
        private var _type: ContentType? = null

        @SerializedName("versions")
        private var _versions: List<Version>? = null

        data class Version(
            private val id: String? = null,
            private val android: String? = null,
            private val ios: String? = null
        ) {

            fun getAndroid(): String? = android

            fun getId(): String? = id
        }

        /**
         * An absent type falls back to LINK.
         */
        fun getType() = _type ?: ContentType.LINK

        fun getProps() = props

        /**
         * Matches on the enum's string value, so moduleName "catalogs" gives CATALOG, while
         * "catalog" or a null name gives null.
         */
        fun getViewType(): ReactViewType? = moduleName?.let { name -> ReactViewType.values().find { it.value == name } }

        fun getVersions() = _versions ?: emptyList()
    }
}
