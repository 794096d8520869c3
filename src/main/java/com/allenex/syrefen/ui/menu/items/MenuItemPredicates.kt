/*
 * Extension checks for whether any adapter item is the exit or the profile application entry.
 * Every other item type gives false.
 */
package com.allenex.syrefen.ui.menu.items

import com.minyushov.adapter.AdapterItem

fun AdapterItem.isExit() = this is MenuApplicationItem && type == MenuApplicationItem.Type.EXIT
fun AdapterItem.isProfile() = this is MenuApplicationItem && type == MenuApplicationItem.Type.PROFILE
