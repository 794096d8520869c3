package com.allenex.syrefen.services.navigation

import com.allenex.syrefen.services.config.TraversalHolder

/** The holder of the last traversal, under the name some callers use. */
typealias TraversalManager = TraversalHolder
