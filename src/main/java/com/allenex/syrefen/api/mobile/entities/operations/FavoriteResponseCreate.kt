/*
 * Result of creating a favorite; id is handed up to OperationResponseCreate, and updatedAt is read
 * and written through DateAdapter.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.syrefen.api.common.entities.DateAdapter
import java.util.Date

class FavoriteResponseCreate(
        id: String? = null,
        @JsonAdapter(DateAdapter::class)
        val updatedAt: Date? = null,
        val entityId: Long? = null,
        val type: FavoriteTypeApi? = null
) : OperationResponseCreate(id)
