/*
 * Models an event's settings as parsed from JSON with Gson annotations: a branding block (title,
 * backgrounds, logos, accent color, theme) and a settings block (questions, polls, token, test
 * flag), plus a component list. Each class keeps the nullable values it was built with in private
 * underscore fields and exposes non-null getters that fall back to defaults: an empty list,
 * DEFAULT_ACCENT_COLOR, Theme.LIGHT, Type.IMAGE or false. Hand-written equals, hashCode and
 * toString use the raw nullable fields, not the defaulted views. As a result, an omitted field and
 * one set explicitly to its default compare unequal.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.Theme

/**
 * Every constructor parameter defaults to null, so an instance can be built with no arguments. The
 * component list is read through ComponentsAdapter under the JSON key "components".
 */
class EventSettings(
    private val id: Long? = null,
    val branding: Branding? = null,
    val settings: Settings? = null,
    @SerializedName("components") @JsonAdapter(ComponentsAdapter::class) private val _components: List<EventComponent>? = null
) {
    /**
     * Never null: a missing list reads as empty. The JvmName pins the Java accessor to
     * getComponents.
     */
    val components: List<EventComponent>
        @JvmName("getComponents") get() = _components ?: emptyList()

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is EventSettings) {
            return false
        }

        // Compares the raw _components, so a null list and an empty list are unequal here even
        // though components returns an empty list for both.
        return id == other.id &&
               branding == other.branding &&
               settings == other.settings &&
               _components == other._components
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null reference yields 0, so an instance with all fields null
        // hashes to ((0*31+0)*31+0)*31+0 = 0. Int arithmetic wraps on overflow, and the chain
        // covers the same four fields as equals.
        return ((id.hashCode() * 31 + branding.hashCode()) * 31 +
               settings.hashCode()) * 31 + _components.hashCode()
    }

    override fun toString(): String {
        return "EventSettings(id=$id, branding=$branding, settings=$settings, _components=$_components)"
    }

    /**
     * Visual branding for the event; every field is optional and nullable.
     */
    class Branding(
        val title: String? = null,
        val menuBackground: String? = null,
        val background: Background? = null,
        val topMenuLogo: MenuLogo? = null,
        val bottomMenuLogo: MenuLogo? = null,
        val syrefenMenuLogo: SyrefenMenuLogo? = null,
        @SerializedName("accentColor") @JsonAdapter(ColorAdapter::class) private val _accentColor: Color? = null,
        @SerializedName("theme") private val _theme: Theme? = null
    ) {
        val accentColor: Int
            /**
             * Uses the Int value of the Color parsed by ColorAdapter when present; otherwise uses
             * DEFAULT_ACCENT_COLOR, the same fallback the EventSettings? extension uses.
             */
            @JvmName("getAccentColor") get() = _accentColor?.value ?: DEFAULT_ACCENT_COLOR

        val theme: Theme
            /**
             * A missing theme reads as Theme.LIGHT.
             */
            @JvmName("getTheme") get() = _theme ?: Theme.LIGHT

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Branding) {
                return false
            }

            // Compares _accentColor and _theme rather than the defaulted getters, so a null theme
            // differs from an explicit Theme.LIGHT.
            return title == other.title &&
                   menuBackground == other.menuBackground &&
                   background == other.background &&
                   topMenuLogo == other.topMenuLogo &&
                   bottomMenuLogo == other.bottomMenuLogo &&
                   syrefenMenuLogo == other.syrefenMenuLogo &&
                   _accentColor == other._accentColor &&
                   _theme == other._theme
        }

        override fun hashCode(): Int {
            // Same 31-multiplier fold as EventSettings.hashCode, over the eight fields equals
            // compares, in the same order.
            return (((((((title.hashCode() * 31 +
                    menuBackground.hashCode()) * 31 +
                    background.hashCode()) * 31 +
                    topMenuLogo.hashCode()) * 31 +
                    bottomMenuLogo.hashCode()) * 31 +
                    syrefenMenuLogo.hashCode()) * 31 +
                    _accentColor.hashCode()) * 31 +
                    _theme.hashCode())
        }

        override fun toString(): String {
            return "Branding(title=$title, menuBackground=$menuBackground, background=$background, topMenuLogo=$topMenuLogo, bottomMenuLogo=$bottomMenuLogo, syrefenMenuLogo=$syrefenMenuLogo, _accentColor=$_accentColor, _theme=$_theme)"
        }

        /**
         * Holds per-platform background images; only an android entry is modelled.
         */
        class Background(
            val android: Android? = null
        ) {
            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Background) {
                    return false
                }

                return android == other.android
            }

            override fun hashCode(): Int {
                return android.hashCode()
            }

            override fun toString(): String {
                return "Background(android=$android)"
            }

            /**
             * One nullable string per Android screen-density bucket; any subset may be absent, and
             * nothing here picks a fallback between them.
             */
            class Android(
                val mdpi: String? = null,
                val hdpi: String? = null,
                val xhdpi: String? = null,
                val xxhdpi: String? = null,
                val xxxhdpi: String? = null
            ) {
                override fun equals(other: Any?): Boolean {
                    if (this === other) {
                        return true
                    }

                    if (other !is Android) {
                        return false
                    }

                    return mdpi == other.mdpi &&
                           hdpi == other.hdpi &&
                           xhdpi == other.xhdpi &&
                           xxhdpi == other.xxhdpi &&
                           xxxhdpi == other.xxxhdpi
                }

                override fun hashCode(): Int {
                    // Folds the five density fields in declaration order, matching equals.
                    return ((((mdpi.hashCode() * 31 +
                              hdpi.hashCode()) * 31 +
                              xhdpi.hashCode()) * 31 +
                              xxhdpi.hashCode()) * 31) + xxxhdpi.hashCode()
                }

                override fun toString(): String {
                    return "Android(mdpi=$mdpi, hdpi=$hdpi, xhdpi=$xhdpi, xxhdpi=$xxhdpi, xxxhdpi=$xxxhdpi)"
                }
            }
        }

        /**
         * A menu logo given as an image and a url, plus a type telling how it is shown.
         */
        class MenuLogo(
            val image: String? = null,
            val url: String? = null,
            @SerializedName("type") private val _type: Type? = null
        ) {
            val type: Type
                /**
                 * A missing type reads as IMAGE.
                 */
                @JvmName("getType") get() = _type ?: Type.IMAGE

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is MenuLogo) {
                    return false
                }

                return image == other.image &&
                       url == other.url &&
                       _type == other._type
            }

            override fun hashCode(): Int {
                // Combines the raw _type, not the defaulted type, to stay consistent with equals.
                return ((image.hashCode() * 31 + url.hashCode()) * 31) + _type.hashCode()
            }

            override fun toString(): String {
                return "MenuLogo(image=$image, url=$url, _type=$_type)"
            }

            /**
             * Matched against the lowercase JSON strings "image" and "icon".
             */
            enum class Type {
                @SerializedName("image") IMAGE, @SerializedName("icon") ICON
            }
        }

        class SyrefenMenuLogo(
            private val visible: Boolean? = null
        ) {
            /**
             * An absent visible flag means the logo is hidden.
             */
            val isVisible: Boolean
                get() = visible ?: false

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is SyrefenMenuLogo) {
                    return false
                }

                return visible == other.visible
            }

            override fun hashCode(): Int {
                return visible.hashCode()
            }

            override fun toString(): String {
                return "SyrefenMenuLogo(visible=$visible)"
            }
        }
    }

    /**
     * Feature settings for the event. authorizationToken is read from the JSON key "etag". Unlike
     * the other flags, isTest has no non-null getter and stays nullable.
     */
    class Settings(
        val questions: Questions? = null,
        val polls: Polls? = null,
        @SerializedName("etag") val authorizationToken: String? = null,
        val isTest: Boolean? = null
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other !is Settings) {
                return false
            }

            return questions == other.questions &&
                   polls == other.polls &&
                   authorizationToken == other.authorizationToken &&
                   isTest == other.isTest
        }

        override fun hashCode(): Int {
            return ((((questions.hashCode() * 31 +
                      polls.hashCode()) * 31 +
                      authorizationToken.hashCode()) * 31) + isTest.hashCode())
        }

        override fun toString(): String {
            return "Settings(questions=$questions, polls=$polls, authorizationToken=$authorizationToken, isTest=$isTest)"
        }

        class Questions(
            val title: String? = null,
            private val enabled: Boolean? = null,
            private val anonymous: Boolean? = null,
            @SerializedName("premoderation") private val _premoderation: Boolean? = null,
            @SerializedName("moderators") private val _moderators: List<Long>? = null
        ) {
            /**
             * Each Boolean getter in Questions maps a missing value to false.
             */
            val isEnabled: Boolean
                get() = enabled ?: false

            val isAnonymous: Boolean
                get() = anonymous ?: false

            val premoderation: Boolean
                /**
                 * The JvmName gives Java callers isPremoderation instead of the default
                 * getPremoderation.
                 */
                @JvmName("isPremoderation") get() = _premoderation ?: false

            val moderators: List<Long>
                /**
                 * A missing moderators list reads as empty.
                 */
                @JvmName("getModerators") get() = _moderators ?: emptyList()

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Questions) {
                    return false
                }

                // Compares the nullable backing fields, so enabled = null and enabled = false are
                // unequal.
                return title == other.title &&
                       enabled == other.enabled &&
                       anonymous == other.anonymous &&
                       _premoderation == other._premoderation &&
                       _moderators == other._moderators
            }

            override fun hashCode(): Int {
                // Folds title, enabled, anonymous, _premoderation and _moderators in that order,
                // matching equals.
                return (((((title.hashCode() * 31 +
                            enabled.hashCode()) * 31 +
                            anonymous.hashCode()) * 31 +
                            _premoderation.hashCode()) * 31) + _moderators.hashCode())
            }

            override fun toString(): String {
                return "Questions(title=$title, enabled=$enabled, anonymous=$anonymous, _premoderation=$_premoderation, _moderators=$_moderators)"
            }
        }

        /**
         * Poll settings; rn carries a ReactNativeComponent.Settings value alongside the title and
         * enabled flag.
         */
        class Polls(
            val title: String? = null,
            val rn: ReactNativeComponent.Settings? = null,
            private val enabled: Boolean? = null
        ) {
            val isEnabled: Boolean
                get() = enabled ?: false

            override fun equals(other: Any?): Boolean {
                if (this === other) {
                    return true
                }

                if (other !is Polls) {
                    return false
                }

                return title == other.title &&
                       rn == other.rn &&
                       enabled == other.enabled
            }

            override fun hashCode(): Int {
                // Covers title, rn and enabled, the same three fields equals uses.
                return (title.hashCode() * 31 + rn.hashCode()) * 31 +
                       enabled.hashCode()
            }

            override fun toString(): String {
                return "Polls(title=$title, rn=$rn, enabled=$enabled)"
            }
        }
    }
}
