/*
 * Adapts a Kotlin lambda to RxJava's Action by invoking it on run.
 */
package com.allenex.syrefen.react

import io.reactivex.functions.Action

internal class InvokeAction(private val action: () -> Unit) : Action {
    override fun run() = action.invoke()
}
