/*
 * Generic batch reply that keeps the create and delete lists exactly as parsed from JSON, where
 * either may be missing and so null.
 */
package com.allenex.syrefen.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

open class OperationsResponse<OperationResponseCreate, OperationResponseDelete>(
        @SerializedName("create")
        private val _creates: List<OperationResponseCreate>? = null,

        @SerializedName("delete")
        private val _deletes: List<OperationResponseDelete>? = null
) {

    /**
     * These getters turn a missing list into an empty one, so callers can iterate creates and
     * deletes without null checks.
     */
    val creates: List<OperationResponseCreate>
        get() = _creates ?: emptyList()

    val deletes: List<OperationResponseDelete>
        get() = _deletes ?: emptyList()
}
