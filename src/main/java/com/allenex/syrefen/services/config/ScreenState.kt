/*
 * Parcelable screen description that builds its own View and is non-modal by default.
 */
package com.allenex.syrefen.services.config

import android.content.Context
import android.os.Parcelable
import android.view.View

interface ScreenState : Parcelable {

  fun createView(context: Context): View

  fun isModal(): Boolean = false
}
