/*
 * Places a pin on an indoor map with x and y coordinates instead of latitude and longitude, and
 * otherwise has the same fields as GlobalMapPin.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter

/**
 * Color is parsed by ColorAdapter, and every field stays null when its key is absent.
 */
data class IndoorMapPin(val id: Long? = null,
                        val x: Double? = null,
                        val y: Double? = null,
                        val title: String? = null,
                        val text: String? = null,
                        val icon: String? = null,
                        @JsonAdapter(ColorAdapter::class)
                        val color: Color? = null)
