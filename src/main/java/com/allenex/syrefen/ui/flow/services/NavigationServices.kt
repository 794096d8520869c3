/*
 * Looks up the activity's navigation through the context's getSystemService under a name of the
 * app's own. A context that does not answer that name gives null, and the cast then throws.
 */
package com.allenex.syrefen.ui.flow.services

import android.annotation.SuppressLint
import android.content.Context
import com.allenex.syrefen.ui.services.NavigationService

/**
 * The navigation of the activity that shows the screens (MainActivity answers this service name
 * with itself), as the screens' navigators reach it.
 */
@SuppressLint("WrongConstant")
fun getNavigationActivity(context: Context): NavigationService =
    context.getSystemService("syrefen.navigation-service") as NavigationService

fun Context.navigationService(): NavigationService = getNavigationActivity(this)
