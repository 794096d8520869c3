/*
 * Click listener that sends every click on its view to the navigation host's onBackPressed.
 */
package com.allenex.syrefen.ui.common.widget

import android.view.View
import com.allenex.syrefen.ui.services.NavigationHost

internal class NavigationClickListener(private val navigationHost: NavigationHost) : View.OnClickListener {
    override fun onClick(view: View) {
        navigationHost.onBackPressed()
    }
}
