/*
 * Lets a Kotlin lambda act as an RxJava Function by forwarding apply to it.
 */
package com.allenex.syrefen.services.meetings

import io.reactivex.functions.Function

private class Function1Adapter<T, R>(private val function: (T) -> R) : Function<T, R> {

    override fun apply(`object`: T): R = function.invoke(`object`)

}
