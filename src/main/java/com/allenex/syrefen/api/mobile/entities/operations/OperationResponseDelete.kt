/*
 * Open base for delete results, holding a private nullable id.
 */
package com.allenex.syrefen.api.mobile.entities.operations

open class OperationResponseDelete(private val id: String? = null)
