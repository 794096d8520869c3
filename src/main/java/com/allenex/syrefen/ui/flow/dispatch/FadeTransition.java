/*
 * Cross-fades between the top outgoing and top incoming views: after the incoming view is laid
 * out, one AnimatorSet fades the old view out and returns the new one to full alpha, unit scale
 * and zero translation, all over a duration read from resources.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.allenex.syrefen.animation.AnimatorCompletable;
import com.allenex.syrefen.ui.animation.PreDrawCompletable;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Stack;

import ru.dumpkazan.R;

final class FadeTransition implements TransitionAnimator {
  /**
   * Read once in the constructor from an integer resource; all six animators share it.
   */
  private final int duration;

  FadeTransition(final Context context) {
    duration = context.getResources().getInteger(R.integer.animation_duration);
  }

  @Override
  public void prepare(final Stack<View> from, final Stack<View> to) {
    // Only the incoming top is made visible; this throws EmptyStackException if to is empty, and
    // from is not touched.
    to.peek().setVisibility(View.VISIBLE);
  }

  @SuppressWarnings("ResultOfMethodCallIgnored")
  @Override
  public Completable animate(final Stack<View> from, final Stack<View> to) {
    // The set is created and filled on subscription, but waitForLayout(to.peek()) is evaluated
    // when animate is called, so to must be non-empty then; startWith finishes the layout wait
    // before the set runs.
    return Single.fromCallable(AnimatorSet::new)
        .doOnSuccess(animatorSet ->
               animatorSet.playTogether(ObjectAnimator
                                        .ofFloat(from.peek(), View.ALPHA, 0)
                                        .setDuration(duration),
                                        ObjectAnimator
                                        .ofFloat(to.peek(), View.ALPHA, 1)
                                        .setDuration(duration),
                                        ObjectAnimator
                                        .ofFloat(to.peek(), View.SCALE_X, 1)
                                        .setDuration(duration),
                                        ObjectAnimator
                                        .ofFloat(to.peek(), View.SCALE_Y, 1)
                                        .setDuration(duration),
                                        ObjectAnimator
                                        .ofFloat(to.peek(), View.TRANSLATION_X, 0)
                                        .setDuration(duration),
                                        ObjectAnimator
                                        .ofFloat(to.peek(), View.TRANSLATION_Y, 0)
                                        .setDuration(duration)
      ))
      .flatMapCompletable(AnimatorCompletable::new)
      .startWith(PreDrawCompletable.waitForLayout(to.peek()));
  }
}
