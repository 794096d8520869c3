/*
 * Batch of favorite creates and deletes that OperationsRequest serializes under the keys create
 * and delete.
 */
package com.allenex.syrefen.api.mobile.entities.operations

class FavoritesRequest(
        creates: List<FavoriteRequestCreate>,
        deletes: List<OperationRequestDelete>
) : OperationsRequest<FavoriteRequestCreate, OperationRequestDelete>(creates, deletes)
