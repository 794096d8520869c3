/*
 * Callback pair told when a flow Traversal is set and when it is removed.
 */
package com.allenex.syrefen.services.config

import flow.Traversal

interface TraversalListener {

  fun setTraversal(traversal: Traversal)

  fun onTraversalRemoved(traversal: Traversal)
}
