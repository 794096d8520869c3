/*
 * Gives an implementer a parcelable RecreateMode. createOnce starts with shouldRecreate true until
 * clearRecreate sets it false. createNever yields false, and its clearRecreate does nothing.
 */
package com.allenex.syrefen.ui.flow.dispatch

import android.os.Parcel
import android.os.Parcelable
import flow.r
import kotlinx.android.parcel.Parcelize

internal interface RecreateAware : r {
    fun getRecreateMode(): RecreateMode

    @Suppress("DEPRECATED_ANNOTATION") //All subclasses and their constructors are declared inside this sealed class
    sealed class RecreateMode: Parcelable {
        abstract val shouldRecreate: Boolean

        @Parcelize
        private data class Once(override var shouldRecreate: Boolean) : RecreateMode() {
            override fun clearRecreate() {
                shouldRecreate = false
            }
        }

        @Parcelize
        private data class Never(override val shouldRecreate: Boolean) : RecreateMode()

        companion object {
            fun createNever(): RecreateMode = RecreateMode.Never(false)
            fun createOnce(): RecreateMode = RecreateMode.Once(true)
        }

        open fun clearRecreate() {}
    }
}
