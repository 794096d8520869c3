package com.allenex.syrefen.ui.services

import android.annotation.SuppressLint
import android.content.Context

/**
 * Gets the navigation service.
 */
@SuppressLint("WrongConstant")
fun Context.navigationService() = getSystemService("syrefen.navigation-service") as NavigationService
