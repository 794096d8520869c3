package com.allenex.syrefen.multievent.ui.list

import com.minyushov.adapter.AdapterItem

/**
 * List item adapter item
 */
object AdvertisementItem: AdapterItem
