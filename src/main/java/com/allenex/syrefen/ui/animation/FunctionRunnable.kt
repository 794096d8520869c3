package com.allenex.syrefen.ui.animation

/**
 * The runnable wrapper above a function.
 */
internal class FunctionRunnable(private val action: () -> Unit) : Runnable {

    /**
     * Lets a Kotlin function be passed where a Runnable is expected.
     */
    override fun run() = action.invoke()
}
