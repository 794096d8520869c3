/*
 * Returns a fixed, possibly null Long on every call; a null value makes Maybe.fromCallable
 * complete empty.
 */
package com.allenex.syrefen.questions.sync

import java.util.concurrent.Callable

internal class ConstantLongCallable(private val value: Long?) : Callable<Long> {
    override fun call(): Long? = value
}
