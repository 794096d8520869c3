package com.allenex.syrefen.ui.services

import android.annotation.SuppressLint
import android.content.Context

/**
 * Gets the window service.
 */
@SuppressLint("WrongConstant")
fun Context.windowService() = getSystemService("syrefen.window-service") as WindowHost
