package com.allenex.syrefen.maps.ui.common

import com.allenex.syrefen.ui.attributes.PaddingListener
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.services.ActivityHost

/**
 * The map content of a screen as its host view drives it: screen lifecycle, the padding its
 * toolbar leaves free, and the results of activities it started.
 */
interface MapView : ViewLifecycle, PaddingListener, ActivityHost.ActivityResultListener
