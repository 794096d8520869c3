/*
 * Declares an empty interface with no members, usable as a type marker.
 */
package com.allenex.syrefen.api

interface ApiMarker {
}
