package com.allenex.syrefen.ui.services

import android.annotation.SuppressLint
import android.content.Context

/**
 * Gets the view inflation service.
 */
@SuppressLint("WrongConstant")
fun Context.inflationService() = getSystemService("syrefen.inflation-service") as ViewInflater
