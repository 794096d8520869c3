/*
 * Passes every id except -1, dropping events whose id is -1.
 */
package com.allenex.syrefen.services.notifications

import io.reactivex.functions.Predicate

internal object ValidIdFilter : Predicate<Long> {
    override fun test(id: Long): Boolean = id != -1L
}
