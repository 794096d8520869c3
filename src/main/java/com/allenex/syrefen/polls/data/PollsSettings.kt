package com.allenex.syrefen.polls.data

import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ContentType
import com.allenex.syrefen.api.content.entities.ReactNativeComponent.ReactViewType

/**
 * Describes settings for the polls service.
 */
data class PollsSettings(
    /** Event identifier to which the settings are related. */
    val eventId: Long,
    /** Content type: native or react-native.*/
    val contentType: ContentType,
    /** Component name for react-native service.*/
    val path: String,
    /** Component view type for react-native service.*/
    val reactViewType: ReactViewType,
    /** The properties for react-native service. */
    val properties: Map<String, Any>?
) {
    /**
     * Empty companion that allows extension functions to be declared on PollsSettings.Companion.
     */
    companion object
}
