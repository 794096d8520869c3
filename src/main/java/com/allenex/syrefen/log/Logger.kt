/*
 * Keeps the Logger name and top-level debug functions, all forwarding to Logger2.
 */
package com.allenex.syrefen.log

/** The app's logger, under the name most callers use. */
typealias Logger = Logger2

fun debug(tag: String, e: Throwable) = Logger2.debug(tag, e)

fun debug(tag: String, messageFmt: String, vararg params: Any?) = Logger2.debug(tag, messageFmt, *params)
