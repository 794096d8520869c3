/*
 * Extension forms the event list calls: fadeIn and fadeOutWithoutDelay return Completables from
 * AnimationCompletables, while fadeOut, startWhenLaidOut and slideOut run ui.animation's show and
 * hide directly.
 */
package com.allenex.syrefen.ui.framework.animation

import android.view.View
import com.allenex.syrefen.ui.animation.AnimationCompletables
import io.reactivex.Completable

// The view animations in the receiver form the event list calls them in: the Completables under their
// names in ui.animation's AnimationCompletables, and ui.animation's eager show and hide.

fun View.fadeOutWithoutDelay(): Completable = AnimationCompletables.fadeOutWithoutDelay(this)

/**
 * Returns a Completable, unlike fadeOut below, which calls hide directly.
 */
fun View.fadeIn(): Completable = AnimationCompletables.fadeIn(this)

/** Fades the view out. */
fun View.fadeOut() = com.allenex.syrefen.ui.animation.hide(this)

/** Fades the view in once it is laid out. */
fun View.startWhenLaidOut() = com.allenex.syrefen.ui.animation.show(this)

/** Fades the view in after [delay] ms. */
fun View.slideOut(delay: Long) = com.allenex.syrefen.ui.animation.show(this, delay = delay)
