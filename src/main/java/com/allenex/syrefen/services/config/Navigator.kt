/*
 * Traversal listener that also streams the id of the current event.
 */
package com.allenex.syrefen.services.config

import io.reactivex.Observable

interface Navigator : TraversalListener {

  companion object

  fun currentEventId(): Observable<Long>
}
