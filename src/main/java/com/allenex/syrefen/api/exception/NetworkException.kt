/*
 * Plain exception for network failures, optionally wrapping a causing throwable.
 */
package com.allenex.syrefen.api.exception

/**
 * A network exception.
 */
internal class NetworkException : Exception {

    constructor()

    constructor(throwable: Throwable) : super(throwable)
}
