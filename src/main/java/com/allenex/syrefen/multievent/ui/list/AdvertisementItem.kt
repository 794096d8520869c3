package com.allenex.syrefen.multievent.ui.list

import com.minyushov.adapter.f_2

/**
 * List item adapter item
 */
object AdvertisementItem: f_2
