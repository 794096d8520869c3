/*
 * Adapter item with no data, drawn as a menu divider by DividerModule.
 */
package com.allenex.syrefen.ui.menu.divider

import com.minyushov.adapter.AdapterItem

class DividerItem : AdapterItem
