/*
 * Animates the switch between two stacked screen views. The leaving top view shrinks to nothing
 * while moving toward a point one half action-bar size from the display's top-left corner and
 * fading out. The entering top view fades in while sliding up from below the display. `prepare`
 * sets the start values. `animate` first waits until the entering view has a size, then builds and
 * runs all seven animators together with one shared duration. `animate` needs both stacks to be
 * non-empty, because it peeks both.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import com.allenex.syrefen.animation.AnimatorCompletable;
import com.allenex.syrefen.camera.LocalizedContexts;
import com.allenex.syrefen.ui.animation.PreDrawCompletable;
import com.allenex.syrefen.utils.DeviceInfo;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Stack;

import ru.dumpkazan.R;

final class ScaleTransition implements TransitionAnimator
{
	private final Point containerSize;
	private final PointF offset;
	private final int duration;

	ScaleTransition(final Context context)
	{
		final int ABHeight = LocalizedContexts.getDimensionAttribute(context, R.attr.actionBarSize);
		containerSize = DeviceInfo.getDisplaySize(context);

		// With a display 1080 wide and a 168 px action bar, x is (168 − 1080) / 2 = −456. A
		// full-width view's center moves from 540 to 84, half the bar size, while scaling to 0
		// around that center.
		offset = new PointF((ABHeight - containerSize.x) / 2f, (ABHeight - containerSize.y) / 2f);

		duration = context.getResources().getInteger(R.integer.animation_duration);
	}

	@Override
	public void prepare(final Stack<View> leaving, final Stack<View> entering)
	{
		// `prepare` tolerates empty stacks, but `animate` peeks both stacks and throws on an empty
		// one.
		if (leaving.size() > 0)
		{
			leaving.peek().setAlpha(1);
		}
		if (entering.size() > 0)
		{
			entering.peek().setAlpha(0);
			// Shifted down by the display height, so the entering view starts off screen below.
			entering.peek().setTranslationY(containerSize.y);
		}
	}

	@Override
	public Completable animate(final Stack<View> leaving, final Stack<View> entering)
	{
		// The AnimatorSet is created at subscription. Because of `startWith`, the view tops are
		// read and the animators built only after the entering view has a size.
		return Single.fromCallable(AnimatorSet::new).doOnSuccess(animatorSet ->
				animatorSet.playTogether(
						ObjectAnimator.ofFloat(leaving.peek(), View.SCALE_X, 1, 0).setDuration(duration),
						ObjectAnimator.ofFloat(leaving.peek(), View.SCALE_Y, 1, 0).setDuration(duration),
						ObjectAnimator.ofFloat(leaving.peek(), View.TRANSLATION_X, offset.x).setDuration(duration),
						ObjectAnimator.ofFloat(leaving.peek(), View.TRANSLATION_Y, offset.y).setDuration(duration),
						ObjectAnimator.ofFloat(leaving.peek(), View.ALPHA, 0).setDuration(duration),
						ObjectAnimator.ofFloat(entering.peek(), View.ALPHA, 1).setDuration(duration),
						ObjectAnimator.ofFloat(entering.peek(), View.TRANSLATION_Y, 0).setDuration(duration)))
				.flatMapCompletable(AnimatorCompletable::new)
				.startWith(PreDrawCompletable.waitForLayout(entering.peek()));
	}
}
