/*
 * Tag without SerializedName, so Gson reads JSON keys that exactly match the property names, and
 * only color goes through ColorAdapter.
 */
package com.allenex.syrefen.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.ColorAdapter

data class Tag(val id: Long? = null,
               val name: String? = null,
               @JsonAdapter(ColorAdapter::class) val color: Color? = null,
               val visibilityFlag: Int? = null)
