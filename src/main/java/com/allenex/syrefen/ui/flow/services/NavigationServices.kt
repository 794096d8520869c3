package com.allenex.syrefen.ui.flow.services

import android.annotation.SuppressLint
import android.content.Context
import com.allenex.syrefen.ui.services.NavigationHost

/**
 * The navigation of the activity that shows the screens (MainActivity answers this service name
 * with itself), as the screens' navigators reach it.
 */
@SuppressLint("WrongConstant")
fun getNavigationActivity(context: Context): NavigationHost =
    context.getSystemService("syrefen.navigation-service") as NavigationHost

fun Context.navigationService(): NavigationHost = getNavigationActivity(this)
