/*
 * Provides static helpers that run fade, scale and slide animations through a view's property
 * animator and run a Runnable when done. Most public methods treat a null view as instantly
 * finished and run the callback right away. Several also skip the animation when the view is
 * already in the target state. Fades that need layout start only once the view is laid out,
 * through `startWhenLaidOut` or a one-shot layout-change listener. Default durations come from the
 * `DimenRes.animation_duration` integer resource.
 */
package com.allenex.syrefen.ui.animation;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.syrefen.ui.flow.AttendeeMeetingPresenter;
import com.allenex.syrefen.ui.attributes.DimenRes;

public final class ViewAnimations
{
	/**
	 * A shared do-nothing end action for callers that need no callback.
	 */
	public static final Runnable NOOP = () -> {};

	@Deprecated
	public static void fadeIn(final View view, final int delay, final int duration, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		// An already visible, fully opaque view gets no animation, and the callback runs
		// synchronously.
		if (view.getVisibility() == View.VISIBLE && view.getAlpha() == 1f)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		// Cancelling first stops any running animation on the shared animator, and a cancelled
		// animation does not run its end action, so a pending fade-out callback is dropped.
		view.animate().cancel();
		// The animation is only configured here; `startWhenLaidOut` starts it.
		view.animate().alpha(1).setStartDelay(delay).setDuration(duration).withEndAction(() ->
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
		});
		startWhenLaidOut(view);
	}

	private static void scaleIn(final View view, final int delay, final int duration, final int viewPostVisibility, final Runnable actionOnEnd)
	{
		// Starts from zero scale and alpha, so the view grows and fades in from its center.
		view.setScaleY(0);
		view.setScaleX(0);
		view.setAlpha(0);

		view.animate().setStartDelay(delay).setDuration(duration)
				.scaleX(1).scaleY(1).alpha(1).withEndAction(() ->
		{
			view.setVisibility(viewPostVisibility);
			view.setScaleX(1);
			view.setScaleY(1);
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
		});
	}

	private static void scaleOut(final View view, final int delay, final int duration, final int viewPostVisibility, final Runnable actionOnEnd)
	{
		// The original scale is restored after the view has grown to twice its size while fading.
		// For example, a view at scale 1 ends invisible at scale 2 and is reset to 1.
		final float originScaleX = view.getScaleX();
		final float originScaleY = view.getScaleY();
		view.animate().setStartDelay(delay).setDuration(duration)
				.alpha(0).scaleX(2).scaleY(2).withEndAction(() ->
		{
			view.setVisibility(viewPostVisibility);
			view.setScaleX(originScaleX);
			view.setScaleY(originScaleY);
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
		});
	}

	/**
	 * If the view is not laid out, the start is deferred to its first layout change and the
	 * listener removes itself. A layout of the parent is requested so that this change actually
	 * happens.
	 */
	private static void startWhenLaidOut(final View view)
	{
		if (view.isLaidOut())
		{
			view.animate().start();
		}
		else
		{
			view.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
			{
				@Override
				public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
										   final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
				{
					view.removeOnLayoutChangeListener(this);
					view.animate().start();
				}
			});
			if (view.getParent() instanceof View)
			{
				final View parent = (View) view.getParent();
				// Layout is requested only when the parent is not already in a layout pass.
				if (!parent.isInLayout())
				{
					parent.requestLayout();
				}
			}
		}
		// Set in both branches so a hidden view shows for its fade-in; its alpha is untouched, so
		// the fade starts from the current alpha.
		view.setVisibility(View.VISIBLE);
	}

	@Deprecated
	public static void fadeInDefault(final View view, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		// Uses no delay and the default duration read from resources.
		fadeIn(view, 0, view.getContext().getResources().getInteger(DimenRes.animation_duration), actionOnEnd);
	}

	@Deprecated
	public static void show(final View view)
	{
		// Fades the view in.
		fadeInDefault(view, NOOP);
	}

	public static void hideScaled(final View view, final int delay, final int duration, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		view.animate().cancel();

		// A view that is already fully transparent is just marked INVISIBLE, and the callback runs
		// at once without animating.
		if (view.getAlpha() > 0)
		{
			if (view.isLaidOut())
			{
				scaleOut(view, delay, duration, View.INVISIBLE, actionOnEnd);
			}
			else
			{
				// The scale-out waits for the view's next layout; until that happens, neither the
				// animation nor the callback runs.
				view.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
				{
					@Override
					public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
											   final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
					{
						view.removeOnLayoutChangeListener(this);
						scaleOut(view, delay, duration, View.INVISIBLE, actionOnEnd);
					}
				});
			}
		}
		else
		{
			view.setVisibility(View.INVISIBLE);
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
		}
	}

	@Deprecated
	public static void fadeOutDelayed(final View view, final int delay, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		// Uses the default duration, and the view ends INVISIBLE.
		fadeOut(view, delay, view.getContext().getResources().getInteger(DimenRes.animation_duration),
				View.INVISIBLE, actionOnEnd);
	}

	public static void fadeOut(final View view, final int delay, final int duration, final int viewPostVisibility, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		view.animate().cancel();

		// Only a visible, non-transparent view is animated. Otherwise `viewPostVisibility` is not
		// applied, so a GONE view asked to end INVISIBLE stays GONE.
		if (view.getVisibility() == View.VISIBLE && view.getAlpha() != 0f)
		{
			view.animate().alpha(0).setStartDelay(delay)
					.setDuration(duration).withEndAction(() ->
			{
				view.setVisibility(viewPostVisibility);
				if (actionOnEnd != null)
				{
					actionOnEnd.run();
				}
			});

			startWhenLaidOut(view);
		}
		else if (actionOnEnd != null)
		{
			actionOnEnd.run();
		}
	}

	public static void showScaled(final View view, final int delay, final int duration, final Runnable actionOnEnd)
	{
		if (view == null)
		{
			if (actionOnEnd != null)
			{
				actionOnEnd.run();
			}
			return;
		}

		view.animate().cancel();
		// The view is made visible before the alpha check. With alpha 0 it stays visible but
		// transparent, and the callback runs at once.
		view.setVisibility(View.VISIBLE);

		if (view.getAlpha() > 0)
		{
			if (view.isLaidOut())
			{
				scaleIn(view, delay, duration, View.VISIBLE, actionOnEnd);
			}
			else
			{
				view.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
				{
					@Override
					public void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
											   final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
					{
						view.removeOnLayoutChangeListener(this);
						scaleIn(view, delay, duration, View.VISIBLE, actionOnEnd);
					}
				});
			}
		}
		else if (actionOnEnd != null)
		{
			actionOnEnd.run();
		}
	}

	@Deprecated
	public static void slideIn(final View source, final long delay, final Runnable actionOnEnd)
	{
		source.animate().cancel();
		final int duration = source.getResources().getInteger(DimenRes.animation_duration);
		slideInWithDuration(source, delay, duration, actionOnEnd);
	}

	@Deprecated
	private static void slideInWithDuration(final View source, final long delay, final long duration, final Runnable actionOnEnd)
	{
		// The view starts transparent and shifted down by its own height: a 200 px tall view rises
		// 200 px to its place. If its height is still 0, it only fades.
		source.setAlpha(0f);
		source.setVisibility(View.VISIBLE);
		source.setTranslationY(source.getHeight());
		source.animate().setStartDelay(delay).alpha(1f).translationY(0)
				.setDuration(duration).withEndAction(actionOnEnd).start();
	}

	@Deprecated
	public static void slideInDefault(final View view, final Runnable actionOnEnd)
	{
		slideIn(view, 0, actionOnEnd);
	}

	public static void slideOutDefault(final View view, final Runnable actionOnEnd)
	{
		slideOut(view, 0, actionOnEnd);
	}

	public static void slideOut(final View source, final long delay, final Runnable actionOnEnd)
	{
		final int duration = source.getResources().getInteger(DimenRes.animation_duration);

		source.animate().cancel();
		source.setAlpha(1f);
		source.setVisibility(View.VISIBLE);
		// The view is reset to its in-place, opaque state so the slide always starts from there.
		// It moves up by its own height and ends VISIBLE at alpha 0, with no visibility change.
		source.setTranslationY(0);
		source.animate().setStartDelay(delay).alpha(0f).translationY(-source.getHeight())
				.setDuration(duration).withEndAction(actionOnEnd).start();
	}

	public static void playListSpringAnimation(RecyclerView recyclerView)
	{
		// Running only when alpha is not exactly 1, and then setting it to 1, makes repeat calls
		// no-ops until the alpha is lowered again.
		if (recyclerView.getAlpha() == 1) return;
		recyclerView.setAlpha(1);
		final Context context = recyclerView.getContext();
		recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(
				context, AttendeeMeetingPresenter.layout_animation_spring_from_right));
		// The loaded layout animation runs on the list's next layout pass.
		recyclerView.scheduleLayoutAnimation();
	}
}
