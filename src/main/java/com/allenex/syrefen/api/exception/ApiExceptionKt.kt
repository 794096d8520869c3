package com.allenex.syrefen.api.exception

/**
 * Checks if this [Throwable] is an [ApiException] with `Forbidden` code.
 *
 * @receiver [Throwable] to check.
 *
 * @return If this [Throwable] has a `Forbidden` code.
 */
fun Throwable.isForbidden() = this is ApiException && code == 403

/**
 * True only for an ApiException whose code is 404.
 */
fun Throwable.isNotFound() = this is ApiException && code == 404

/**
 * True only for an ApiException whose code is 401; other exception types never match.
 */
fun Throwable.isUnauthorized() = this is ApiException && code == 401
