/*
 * Generic batch body whose creates and deletes lists serialize as create and delete; the type
 * parameter names shadow the same-named classes within this class.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

open class OperationsRequest<OperationRequestCreate, OperationRequestDelete>(
        @SerializedName("create")
        private val creates: List<OperationRequestCreate>,

        @SerializedName("delete")
        private val deletes: List<OperationRequestDelete>
)
