package com.allenex.syrefen.api.exception

import okhttp3.ResponseBody

/**
 * The base API exception.
 *
 * @property code An error code.
 * @property errorMessage An error message.
 * @property errorBody A response body with error details.
 */
open class ApiException(code: Int,
                        errorMessage: String? = null,
                        e: Throwable? = null,
                        errorBody: ResponseBody? = null) : Exception(e) {

    /**
     * When the cause is itself an ApiException, its code wins over the code passed in, so wrapping
     * keeps the original status.
     */
    val code: Int = (e as? ApiException)?.code ?: code

    /**
     * Taken from an ApiException cause when there is one, ignoring the message passed in.
     */
    val errorMessage: String? = if (e is ApiException) e.errorMessage else errorMessage

    /**
     * Taken from an ApiException cause when there is one, ignoring the body passed in.
     */
    val errorBody: ResponseBody? = if (e is ApiException) e.errorBody else errorBody
}
