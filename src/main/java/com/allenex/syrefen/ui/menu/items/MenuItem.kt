/*
 * Common contract for menu entries: each one exposes a string id.
 */
package com.allenex.syrefen.ui.menu.items

import com.minyushov.adapter.AdapterItem

interface MenuItem : AdapterItem {
	val itemId: String
}
