package com.allenex.syrefen.ui.attributes.services

import android.annotation.SuppressLint
import android.content.Context
import com.allenex.syrefen.ui.services.NavigationHost

/**
 * The navigation host of the screen's activity (MainActivity answers "syrefen.navigation-service" with itself).
 */
@SuppressLint("WrongConstant")
fun Context.getNavigationHost() = getSystemService("syrefen.navigation-service") as NavigationHost
