package koin.ext

import android.content.ComponentCallbacks
import org.koin.core.Koin
import org.koin.core.KoinComponent

/**
 * Returns the Koin instance of this component, or the global one.
 */
fun ComponentCallbacks.getKoin(): Koin = if (this is KoinComponent) getKoin() else org.koin.core.context.GlobalContext.get().koin
