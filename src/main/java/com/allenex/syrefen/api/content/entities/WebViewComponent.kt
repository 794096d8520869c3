/*
 * Event component that describes a web view, with equality and hashing extending EventComponent's
 * by comparing the settings. The settings hold a url, whether links open in the app, and a Type
 * that marks the content as a link or a zip.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.SerializedName

class WebViewComponent(val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as WebViewComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(val url: String? = null,
                        @SerializedName("openLinksInApp") private val _openLinksInApp: Boolean? = null,
                        @SerializedName("type") private val _type: Type? = null) {

        /**
         * A missing type falls back to LINK, and so does a string that matches no constant,
         * because Gson's enum adapter yields null for it.
         */
        val type
            get() = _type ?: Type.LINK

        val openLinksInApp
            get() = _openLinksInApp ?: false
    }

    enum class Type {
        /**
         * Gson maps the lowercase strings link and zip onto these constants.
         */
        @SerializedName("link")
        LINK,
        @SerializedName("zip")
        ZIP
    }
}
