/*
 * Open base for create results, carrying the nullable id that FavoriteResponseCreate passes up.
 */
package com.allenex.syrefen.api.mobile.entities.operations

open class OperationResponseCreate(val id: String? = null)
