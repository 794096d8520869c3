/*
 * Reports connectivity from the ConnectivityManager's active network info.
 */
package com.allenex.syrefen.util

import android.content.Context
import android.net.ConnectivityManager

/**
 * Whether the device has a network connection now.
 */
object NetworkChecks {

    @JvmStatic
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        // A missing manager or no active network counts as offline.
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
