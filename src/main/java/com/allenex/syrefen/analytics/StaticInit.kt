/*
 * Generic interface whose companion sets begin to true after first forcing InstanceHolder's single
 * INSTANCE to exist.
 */
package com.allenex.syrefen.analytics

interface StaticInit<T> {

    @Suppress("unused")
    companion object {

        val begin = begin()

        private fun begin(): Boolean {
            val holder = InstanceHolder.INSTANCE
            return true
        }
    }

    class InstanceHolder private constructor() {
        companion object {
            val INSTANCE = InstanceHolder()
        }
    }
}
