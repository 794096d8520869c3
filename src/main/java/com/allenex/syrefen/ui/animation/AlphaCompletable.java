/*
 * Runs an alpha animation on a view's property animator and exposes it as a Completable. At
 * subscription, one listener object is created that acts both as the observer's disposable and as
 * the animator's listener. Its `started` flag is shared by the end callback and disposal, so only
 * the first of the two acts. A natural end completes the observer. Disposing cancels the animation
 * if it has not ended and detaches the listener.
 */
package com.allenex.syrefen.ui.animation;

import android.animation.Animator;
import android.view.View;
import android.view.ViewPropertyAnimator;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import java.util.concurrent.atomic.AtomicBoolean;

final class AlphaCompletable extends Completable
{
	private final View view;
	private final float targetAlpha;
	private final int duration;

	AlphaCompletable(final View view, final float targetAlpha, final int duration)
	{
		this.view = view;
		this.targetAlpha = targetAlpha;
		this.duration = duration;
	}

	@Override
	protected void subscribeActual(final CompletableObserver s)
	{
		final ViewPropertyAnimator animator = view.animate();
		final AlphaListener listener = new AlphaListener(animator, s);

		// The listener is handed to the observer before the animation starts, so a disposal from
		// the observer can reach it before any animator callback.
		s.onSubscribe(listener);

		animator.setListener(listener)
				.alpha(targetAlpha)
				.setDuration(duration)
				.start();
	}

	private static final class AlphaListener extends io.reactivex.android.MainThreadDisposable implements Animator.AnimatorListener
	{
		private final AtomicBoolean started = new AtomicBoolean();
		private final ViewPropertyAnimator animator;
		private final CompletableObserver observer;

		@Override
		protected void onDispose()
		{
			// Setting the flag here means the end callback that may follow the cancel finds it
			// already set and does not complete the observer.
			if (started.compareAndSet(false, true))
			{
				animator.cancel();
			}

			// `view.animate()` returns the view's shared animator, so the listener is cleared to
			// keep it from receiving events of later animations on the same view.
			animator.setListener(null);
		}

		@Override
		public void onAnimationStart(final Animator animation)
		{
			//Stub
		}

		@Override
		public void onAnimationEnd(final Animator animation)
		{
			// Only the first of end and dispose gets past this check, so the observer completes at
			// most once.
			if (started.compareAndSet(false, true))
			{
				if (!isDisposed())
				{
					observer.onComplete();
				}
			}
		}

		@Override
		public void onAnimationCancel(final Animator animation)
		{
			//Stub
		}

		@Override
		public void onAnimationRepeat(final Animator animation)
		{
			//Stub
		}

		private AlphaListener(final ViewPropertyAnimator animator, final CompletableObserver observer)
		{
			this.animator = animator;
			this.observer = observer;
		}
	}
}
