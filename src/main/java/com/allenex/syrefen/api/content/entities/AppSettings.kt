/*
 * Models a JSON settings tree that Gson fills: application identity and branding, a notification
 * hub, keys for outside services, signing data, image assets and registration options. Every
 * property is nullable, and all but Branding's default to null, so a key missing from the JSON
 * leaves its field null instead of failing. Each class implements Serializable so the whole tree
 * can move through Java serialization, which needs every non-null field value to be serializable
 * too.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter
import com.allenex.syrefen.api.common.entities.Theme
import java.io.Serializable

/**
 * Root of the tree, and its only type not nested in another; each section is read from the JSON
 * key of the same name.
 */
data class AppSettings(private val application: Application? = null,
                       private val notificationHub: NotificationHub? = null,
                       private val applicationKeys: ApplicationKeys? = null,
                       private val codesign: Codesign? = null,
                       private val assets: Assets? = null,
                       private val registration: Registration? = null) : Serializable {
    /**
     * The JSON key "package" maps to packageInfo, because package is a hard keyword in Kotlin and
     * cannot serve as a plain property name.
     */
    data class Application(private val id: Long? = null,
                           private val name: String? = null,
                           private val type: Type? = null,
                           private val branding: Branding? = null,
                           private val language: Language? = null,
                           @SerializedName("package") private val packageInfo: Package? = null,
                           private val embeddedEvent: EmbeddedEvent? = null,
                           private val authorizationToken: String? = null) : Serializable {
        /**
         * Unlike its siblings, Branding has no defaults and so no no-arg constructor; Gson then
         * builds it without calling a constructor, and absent keys stay null. mainColor is read
         * through ColorAdapter rather than Gson's default handling, and the "theme" key is stored
         * in _theme.
         */
        data class Branding(@JsonAdapter(ColorAdapter::class) var mainColor: Color?,
                            @SerializedName("theme") var _theme: Theme?,
                            @SerializedName("advertisement") var advertisement: AppAdvertisement?) : Serializable

        /**
         * Holds the default language code, the list of supported codes and whether the user may
         * pick one by hand.
         */
        data class Language(private val default: String? = null,
                            private val supported: List<String>? = null,
                            private val enableManualSelection: Boolean? = null) : Serializable

        data class Package(private val android: Android? = null) : Serializable {
            data class Android(private val applicationId: String? = null) : Serializable
        }

        data class EmbeddedEvent(private val eventPublicId: String? = null) : Serializable

        /**
         * Gson matches the JSON strings "Branded" and "MultieventV2" to these constants; any other
         * string deserializes to null.
         */
        enum class Type {
            @SerializedName("Branded")
            BRANDED,
            @SerializedName("MultieventV2")
            MULTI
        }
    }

    /**
     * Groups the hub's name, its connection string and the Android tag read from notificationTags.
     */
    data class NotificationHub(private val name: String? = null,
                               private val connectionString: String? = null,
                               private val notificationTags: Tags? = null) : Serializable {

        data class Tags(private val android: Android? = null) : Serializable {
            data class Android(private val tag: String? = null) : Serializable
        }
    }

    /**
     * Per-service keys; most wrap an Android sub-object, while LinkedIn holds its fields directly.
     */
    data class ApplicationKeys(private val vkontakte: Vkontakte? = null,
                               private val facebook: Facebook? = null,
                               private val linkedIn: LinkedIn? = null,
                               private val googleAnalytics: GoogleAnalytics? = null) : Serializable {

        data class Vkontakte(private val android: Android? = null) : Serializable {
            data class Android(private val appId: String? = null) : Serializable
        }

        data class Facebook(private val android: Android? = null) : Serializable {
            data class Android(private val appId: String? = null) : Serializable
        }

        /**
         * The JSON keys clientId and clientSecret are stored as appId and appKey, so the property
         * names differ from the wire names.
         */
        data class LinkedIn(@SerializedName("clientId") private val appId: String? = null,
                            @SerializedName("clientSecret") private val appKey: String? = null,
                            private val redirectUrl: String? = null) : Serializable

        data class GoogleAnalytics(private val android: Android? = null) : Serializable {
            /**
             * The JSON key "appId" lands in trackingId.
             */
            data class Android(@SerializedName("appId") private val trackingId: String? = null) : Serializable
        }
    }

    data class Codesign(private val android: Android? = null) : Serializable {
        /**
         * Keystore and Alias each pair a name with a password.
         */
        data class Android(private val keystore: Keystore? = null,
                           private val alias: Alias? = null) : Serializable {

            data class Keystore(private val name: String? = null,
                                private val password: String? = null) : Serializable

            data class Alias(private val name: String? = null,
                             private val password: String? = null) : Serializable
        }
    }

    data class Assets(private val notificationIcon: NotificationIcon? = null,
                      private val appIcon: AppIcon? = null,
                      @SerializedName("splashPortrait") private val splash: Splash? = null,
                      @SerializedName("multieventLogo") private val multiLogo: MultiLogo? = null) : Serializable {

        /**
         * One string per Android density bucket, from mdpi up to xxxhdpi; NotificationIcon,
         * AppIcon.Android, Splash and MultiLogo all reuse this shape.
         */
        data class Image(private val mdpi: String? = null,
                         private val hdpi: String? = null,
                         private val xhdpi: String? = null,
                         private val xxhdpi: String? = null,
                         private val xxxhdpi: String? = null) : Serializable

        data class NotificationIcon(private val android: Image? = null) : Serializable

        data class AppIcon(private val android: Android? = null) : Serializable {
            /**
             * Four Image sets: the default icon, the round icon, and the background and foreground
             * layers of an adaptive icon.
             */
            data class Android(private val default: Image? = null,
                               private val round: Image? = null,
                               private val adaptiveBackground: Image? = null,
                               private val adaptiveForeground: Image? = null) : Serializable
        }

        data class Splash(private val android: Image? = null) : Serializable

        data class MultiLogo(private val android: Image? = null) : Serializable
    }

    /**
     * The only public property in the tree; it stays null when the JSON gives no pinLength.
     */
    data class Registration(val pinLength: Int? = null) : Serializable
}
