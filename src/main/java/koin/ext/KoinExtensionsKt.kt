package koin.ext

import android.content.ComponentCallbacks
import org.koin.core.a
import org.koin.core.b

/**
 * Returns the Koin instance of this component, or the global one.
 */
fun ComponentCallbacks.getKoin(): a = if (this is b) getKoin() else org.koin.core.c.a.a().b()
