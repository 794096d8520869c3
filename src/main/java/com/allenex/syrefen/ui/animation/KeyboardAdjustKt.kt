package com.allenex.syrefen.ui.animation

import android.view.View
import com.allenex.syrefen.ui.services.windowService
import com.allenex.syrefen.utils.keyboard.KeyboardAdjuster

/**
 * Adjusts layout, when keyboard appeared.
 */
fun View.adjustResize(): io.reactivex.Completable = KeyboardAdjuster(context.windowService().getWindow())
