/*
 * Deleted favorite; id goes to the OperationRequestDelete superclass, and the other fields default
 * to null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class FavoriteResponseDelete(
        id: String? = null,
        val entityId: Long? = null,
        val type: FavoriteTypeApi? = null
) : OperationRequestDelete(id)
