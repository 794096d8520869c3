/*
 * Lets the hide-profile view close itself by calling onBackPressed on the navigation service
 * obtained from the context.
 */
package com.allenex.syrefen.ui.profile

import android.content.Context
import com.allenex.syrefen.profile.ui.hide.HideProfileRouter
import com.allenex.syrefen.ui.services.navigationService

internal class HideProfileNavigator(private val context: Context) : HideProfileRouter {

    override fun close() = context.navigationService().onBackPressed()
}
