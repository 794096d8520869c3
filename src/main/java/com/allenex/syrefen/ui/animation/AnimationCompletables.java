/*
 * Wraps the callback-based ViewAnimations helpers as RxJava Completables that start their
 * animation on subscription and complete when its end action runs. The `Completable.create`
 * wrappers set no cancellable, so disposing only drops the completion signal and the animation
 * keeps running. `alphaTo` is the exception and cancels on dispose.
 */
package com.allenex.syrefen.ui.animation;

import android.view.View;

import io.reactivex.Completable;

public final class AnimationCompletables
{
	public static Completable fadeOutWithoutDelay(final View view)
	{
		// Same result as `fadeOut`, but it is routed through `fadeOutDelayed` with a delay of 0.
		return fadeOutDelayed(view, 0);
	}

	public static Completable fadeIn(final View view)
	{
		// Fades the view in.
		return Completable.create(emitter -> ViewAnimations.fadeInDefault(view, emitter::onComplete));
	}

	public static Completable fadeOut(final View view)
	{
		// Fades the view out without delay.
		return Completable.create(emitter -> ViewAnimations.fadeOutDelayed(view, 0, emitter::onComplete));
	}

	public static Completable fadeOutDelayed(final View view, final int delay)
	{
		// Fades the view out with the given delay.
		return Completable.create(emitter -> ViewAnimations.fadeOutDelayed(view, delay, emitter::onComplete));
	}

	/**
	 * Completes after the scale-out ends, or at once when the view's alpha is already 0.
	 */
	public static Completable hideScaled(final View view, final int delay, final int duration)
	{
		return Completable.create(emitter -> ViewAnimations.hideScaled(view, delay, duration, emitter::onComplete));
	}

	/**
	 * `postVisibility` is applied to the view when the fade ends; if the view is not visible or is
	 * fully transparent, no fade runs and it completes at once.
	 */
	public static Completable fadeOutWithVisibility(final View view, final int delay, final int duration, final int postVisibility)
	{
		return Completable.create(emitter -> ViewAnimations.fadeOut(view, delay, duration, postVisibility, emitter::onComplete));
	}

	public static Completable fadeInTimed(final View view, final int delay, final int duration)
	{
		// Fades the view in.
		return Completable.create(emitter -> ViewAnimations.fadeIn(view, delay, duration, emitter::onComplete));
	}

	/**
	 * Unlike the other factories, this one cancels the running animation when the subscriber
	 * disposes.
	 */
	public static Completable alphaTo(final View view, final float alpha, final int duration)
	{
		return new AlphaCompletable(view, alpha, duration);
	}

	public static Completable slideOutDelayed(final View view, final long delay)
	{
		return Completable.create(emitter -> ViewAnimations.slideOut(view, delay, emitter::onComplete));
	}

	public static Completable slideOut(final View view)
	{
		return Completable.create(emitter -> ViewAnimations.slideOutDefault(view, emitter::onComplete));
	}
}
