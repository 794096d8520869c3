/*
 * Global map screen contract that adds pin refresh and permission-result handling.
 */
package com.allenex.syrefen.maps.ui.global

import com.allenex.syrefen.maps.ui.common.MapScreen
import com.allenex.syrefen.ui.services.ActivityHost

interface GlobalMapView : MapScreen, ActivityHost.PermissionResultListener {
    fun refreshPins()
}
