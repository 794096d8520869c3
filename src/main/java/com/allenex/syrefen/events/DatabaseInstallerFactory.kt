/*
 * Turns an EventConfig into a DatabaseInstaller, so callers never pick the implementation
 * themselves.
 */
package com.allenex.syrefen.events

interface DatabaseInstallerFactory {

    fun createInstaller(config: EventConfig): DatabaseInstaller
}
