/*
 * Cross-fades by alpha: prepare hides every view except the outgoing top, then animate fades that
 * view out while each incoming view waits for layout and fades in.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;

import androidx.core.util.Pair;

import com.allenex.syrefen.ui.animation.AnimationCompletables;
import com.allenex.syrefen.ui.animation.PreDrawCompletable;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

class AlphaTransition implements TransitionAnimator {
  private static List<Completable> buildAnimators(final Stack<View> from, final Stack<View> to) {
    // Capacity matches the adds below: two per incoming view plus one fade-out when from is
    // non-empty, e.g. 3 incoming and 1 outgoing give 7.
    final List<Completable> animations = new ArrayList<>(to.size() * 2 + (!from.isEmpty() ? 1 : 0));

    if (!from.isEmpty()) {
      animations.add(AnimationCompletables.fadeOutWithVisibility(from.peek(), View.VISIBLE, 300, 0));
    }

    for (final View newView : to) {
      animations.add(PreDrawCompletable.waitForLayout(newView));
      animations.add(AnimationCompletables.fadeIn(newView));
    }

    return animations;
  }

  @Override
  public void prepare(final Stack<View> from, final Stack<View> to) {
    if (from.size() > 0) {
      for (final View view : from) {
        view.setAlpha(0f);
      }

      // Every outgoing view is hidden except the top one, which starts opaque; a view found in
      // both stacks ends at alpha 0 because the loop over to runs last.
      from.peek().setAlpha(1f);
    }

    for (final View view : to) {
      view.setAlpha(0f);
    }
  }

  @Override
  public Completable animate(final Stack<View> from, final Stack<View> to) {
    // The animation list is built only on subscription; Completable.merge runs all of them at once
    // and completes when every one has completed.
    return Single.just(Pair.create(from, to))
        .map(frontBackStacks -> buildAnimators(frontBackStacks.first, frontBackStacks.second))
        .flatMapCompletable((Function<List<Completable>, Completable>) Completable::merge);
  }
}
