/*
 * Keeps the most recent Traversal handed to it; removal notifications leave that stored value
 * untouched.
 */
package com.allenex.syrefen.services.config

import flow.Traversal

class TraversalHolder : TraversalListener {

  var currentTraversal: Traversal? = null
    private set

  val traversal: Traversal? get() = currentTraversal

  override fun setTraversal(traversal: Traversal) {
    this.currentTraversal = traversal
  }

  override fun onTraversalRemoved(traversal: Traversal) {
  }
}
