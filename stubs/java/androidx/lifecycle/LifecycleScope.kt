// Stand-in for androidx.lifecycle:lifecycle-runtime-ktx (LifecycleOwner.lifecycleScope and
// launchWhenCreated), used because that artifact is not served by the registry reachable here.
// Only the members the LinkedIn sign-in calls.
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/** A scope bound to a lifecycle: cancelled when the lifecycle is destroyed. */
class LifecycleCoroutineScope internal constructor(
    private val lifecycle: Lifecycle
) : CoroutineScope, LifecycleEventObserver {

    /**
     * Uses Dispatchers.Main, so a launched block always waits for the next main-loop turn, whereas
     * the library's lifecycleScope uses Dispatchers.Main.immediate, which runs it at once when
     * already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

    init {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) coroutineContext.cancel()
        else lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
            coroutineContext.cancel()
        }
    }

    /** Runs the block once the lifecycle is at least CREATED. */
    fun launchWhenCreated(block: suspend CoroutineScope.() -> Unit): Job = launch {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            suspendCancellableCoroutine<Unit> { cont ->
                val observer = object : LifecycleEventObserver {
                    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                            lifecycle.removeObserver(this)
                            cont.resume(Unit)
                        }
                    }
                }
                lifecycle.addObserver(observer)
                cont.invokeOnCancellation { lifecycle.removeObserver(observer) }
            }
        }
        block()
    }
}

private val scopes = WeakHashMap<Lifecycle, LifecycleCoroutineScope>()

/** One scope per lifecycle, made on first use. */
val LifecycleOwner.lifecycleScope: LifecycleCoroutineScope
    get() = synchronized(scopes) { scopes.getOrPut(lifecycle) { LifecycleCoroutineScope(lifecycle) } }
