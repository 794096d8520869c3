/*
 * Contract with a single install operation; implementations decide what installing does.
 */
package com.allenex.syrefen.events

interface DatabaseInstaller {

    fun install()
}
