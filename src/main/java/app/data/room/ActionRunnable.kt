package app.data.room

/**
 * [Runnable] that invokes the provided [action].
 */
internal class ActionRunnable(private val action: () -> Unit): Runnable {

    /**
     * Adapts a Kotlin lambda to Runnable for runInTransaction.
     */
    override fun run() {
        action()
    }

}
