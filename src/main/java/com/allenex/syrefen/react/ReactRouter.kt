/*
 * Lets a presenter close the current React screen.
 */
package com.allenex.syrefen.react

interface ReactRouter {
    fun close()
}
