/*
 * Delays a Completable until a view has a size. It completes at subscription if the view already
 * has one. Otherwise it waits for the view's next pre-draw pass. A single listener serves as both
 * the disposable and the pre-draw callback. Its `started` flag makes sure the listener is removed,
 * and the observer completed, at most once.
 */
package com.allenex.syrefen.ui.animation;

import android.view.View;
import android.view.ViewTreeObserver;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.atomic.AtomicBoolean;

public final class PreDrawCompletable extends Completable
{
	private final View view;

	private PreDrawCompletable(final View view)
	{
		this.view = view;
	}

	public static Completable waitForLayout(final View view)
	{
		return new PreDrawCompletable(view);
	}

	@Override
	protected void subscribeActual(final CompletableObserver observer)
	{
		// Either dimension counts: a view measured 0×50 completes immediately, and only a 0×0 view
		// waits.
		if (view.getWidth() > 0 || view.getHeight() > 0)
		{
			// There is nothing to undo in this case, so an empty disposable is handed over before
			// completing.
			observer.onSubscribe(Disposables.empty());
			observer.onComplete();
			return;
		}
		final PreDrawListener listener = new PreDrawListener(view, observer);

		observer.onSubscribe(listener);

		view.getViewTreeObserver().addOnPreDrawListener(listener);
	}

	private static class PreDrawListener extends io.reactivex.android.MainThreadDisposable implements ViewTreeObserver.OnPreDrawListener
	{
		private final AtomicBoolean started = new AtomicBoolean();
		private final View view;
		private final CompletableObserver observer;

		PreDrawListener(final View view, final CompletableObserver observer)
		{
			this.view = view;
			this.observer = observer;
		}

		@Override
		protected void onDispose()
		{
			// Shares the flag with `onPreDraw`, so disposal after completion does not try to
			// remove the listener a second time.
			if (started.compareAndSet(false, true))
			{
				removeListener();
			}
		}

		void removeListener()
		{
			final ViewTreeObserver observer = view.getViewTreeObserver();
			// Removing from a tree observer that is no longer alive throws, so removal is skipped
			// in that case.
			if (observer.isAlive())
			{
				observer.removeOnPreDrawListener(this);
			}
		}

		@Override
		public boolean onPreDraw()
		{
			if (started.compareAndSet(false, true))
			{
				if (!isDisposed())
				{
					removeListener();
					observer.onComplete();
				}
			}

			// Returning true lets the current frame draw; this listener never cancels a draw.
			return true;
		}
	}
}
