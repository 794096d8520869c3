package app.data.room

import java.util.concurrent.Callable

/**
 * [Callable] that invokes the provided [action].
 */
internal class ActionCallable<T>(private val action: () -> T): Callable<T> {

    /**
     * Adapts a Kotlin lambda to Callable so runInTransaction returns its result.
     */
    override fun call(): T {
        return action()
    }

}
