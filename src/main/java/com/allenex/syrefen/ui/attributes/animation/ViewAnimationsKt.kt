/*
 * Gives the ui.animation helpers the extension form the screens call, each forwarding straight to
 * ui.animation with no state of its own. Several names reach one call: show, showAnimated and
 * animateShow all run the same fade in, and hide, hideAnimated and animateHide the same fade out.
 * The default duration comes from the animation_duration integer resource, read through the view's
 * resources on every call.
 */
package com.allenex.syrefen.ui.attributes.animation

import android.view.View
import android.widget.TextView
import com.allenex.syrefen.ui.animation.PreDrawCompletable
import com.allenex.syrefen.ui.animation.TextViewChangeObservable
import com.allenex.syrefen.ui.animation.adjustResize as keyboardAdjustResize
import com.allenex.syrefen.ui.common.R
import io.reactivex.Completable
import io.reactivex.Observable

// The view animations in the receiver form the screens call them in; the animations themselves are
// those of ui.animation (ViewAnimations2.kt, PreDrawCompletable, TextViewChangeObservable).

private val View.defaultDuration: Long
    get() = resources.getInteger(R.integer.animation_duration).toLong()

/** Fades the view in. */
fun View.show() = com.allenex.syrefen.ui.animation.show(this)

/** Fades the view out, leaving it invisible. */
fun View.hide() = com.allenex.syrefen.ui.animation.hide(this)

/**
 * With no argument the duration is read from that resource, so a configuration override of it
 * changes the fade; an explicit value is passed on unchanged.
 */
fun View.fadeIn(duration: Long = defaultDuration) = com.allenex.syrefen.ui.animation.show(this, duration)

fun View.fadeOut(duration: Long = defaultDuration) = com.allenex.syrefen.ui.animation.hide(this, duration)

fun View.showAnimated() = com.allenex.syrefen.ui.animation.show(this)

fun View.hideAnimated() = com.allenex.syrefen.ui.animation.hide(this)

/**
 * The extension View.showAnimated() compiles to a static method with this same JVM signature, so
 * the Java name is changed to keep the two from clashing.
 */
@JvmName("showAnimatedView")
fun showAnimated(view: View) = com.allenex.syrefen.ui.animation.show(view)

/**
 * Renamed for the same clash with the hideAnimated extension.
 */
@JvmName("hideAnimatedView")
fun hideAnimated(view: View) = com.allenex.syrefen.ui.animation.hide(view)

fun View.animateShow() = com.allenex.syrefen.ui.animation.show(this)

fun View.animateHide() = com.allenex.syrefen.ui.animation.hide(this)

/** Brings the view in from below its place. */
fun View.animateIn() = com.allenex.syrefen.ui.animation.slideFromBottom(this)

/** Completes once the view has a size. */
fun View.waitForLayout(): Completable = PreDrawCompletable.waitForLayout(this)

/** The text, on every change. */
fun TextView.textChanges(): Observable<CharSequence> = TextViewChangeObservable(this)

/** Starts the view's animation once it is laid out. */
fun View.startWhenLaidOut() = com.allenex.syrefen.ui.animation.startWhenLaidOut(this)

/** Stops the view's animation and hides the view (startWhenLaidOut shows it again). */
fun View.stopWhenLaidOut() {
    // Cancelling first keeps a running property animation from acting on the view after it is
    // hidden.
    animate().cancel()
    // GONE rather than the invisible state hide leaves, so the view gives up its layout space.
    visibility = View.GONE
}

/** Resizes the screen above the keyboard while subscribed (ui.animation's KeyboardAdjuster). */
fun View.adjustResize(): Completable = keyboardAdjustResize()

/** The same, for callers that pass the view. */
@JvmName("adjustResizeOf")
fun adjustResize(view: View): Completable = view.adjustResize()
