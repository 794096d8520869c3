/*
 * Single-method contract for anything able to report a Long identifier.
 */
package com.allenex.syrefen.services.config

interface IdSource {

  fun getId(): Long
}
