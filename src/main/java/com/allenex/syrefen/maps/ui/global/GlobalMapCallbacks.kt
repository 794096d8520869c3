/*
 * Combines activity-result and permission-result listening into one global map callback type.
 */
package com.allenex.syrefen.maps.ui.global

import com.allenex.syrefen.ui.services.ActivityHost

interface GlobalMapCallbacks : ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener
