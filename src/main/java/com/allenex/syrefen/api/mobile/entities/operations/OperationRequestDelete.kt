/*
 * Base delete entry with a nullable id; it is open so that FavoriteResponseDelete can extend it.
 */
package com.allenex.syrefen.api.mobile.entities.operations

open class OperationRequestDelete(val id: String?)
