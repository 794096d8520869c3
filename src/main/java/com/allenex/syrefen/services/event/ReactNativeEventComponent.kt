/*
 * Wraps a React Native component and reads its view type and its "tags" prop once, at
 * construction; each is null when the settings are missing.
 */
package com.allenex.syrefen.services.event

import com.allenex.syrefen.api.content.entities.ReactNativeComponent

/**
 * A React Native page of an event (feeds, catalogs, polls).
 */
class ReactNativeEventComponent(id: Long, component: ReactNativeComponent) : EventComponent<ReactNativeComponent>(id, component) {

    val viewType: ReactNativeComponent.ReactViewType? = component.getSettings()?.getViewType()

    /** The tags the page is limited to; null when it shows everything. */
    val tags: Any? = component.getSettings()?.getProps()?.get("tags")
}
