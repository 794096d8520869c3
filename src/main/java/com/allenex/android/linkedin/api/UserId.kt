/*
 * Gson model holding the member id from the profile request.
 */
package com.allenex.android.linkedin.api

internal data class UserId(val id: String? = null)
