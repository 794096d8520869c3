/*
 * Describes one geographic pin by latitude and longitude, with optional title, text, icon and
 * color, and every field may be null.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter

/**
 * Gson reads color through ColorAdapter rather than by default reflection.
 */
data class GlobalMapPin(val id: Long? = null,
                        val latitude: Double? = null,
                        val longitude: Double? = null,
                        val title: String? = null,
                        val text: String? = null,
                        val icon: String? = null,
                        @JsonAdapter(ColorAdapter::class)
                        val color: Color? = null)
