/*
 * Contract for supplying a name; implementations may return null instead.
 */
package com.allenex.syrefen.services.config

interface NameSource {

  fun getName(): String?
}
