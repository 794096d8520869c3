package com.allenex.syrefen.ui.services

import android.annotation.SuppressLint
import android.content.Context

/**
 * Gets the activity service.
 */
@SuppressLint("WrongConstant")
fun Context.activityService() = getSystemService("syrefen.activity-service") as ActivityHost
