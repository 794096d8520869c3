/*
 * Moves the target views into the primary container and animates from all children of the
 * secondary container to them. Afterwards each outgoing view not among the targets is notified,
 * has its state saved under its flow tag and is removed, and the top target is told it appeared.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.allenex.syrefen.ui.attributes.ViewLifecycle;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Stack;

import ru.dumpkazan.R;

final class ViewRemovalTransition implements TransitionFactory {
  private final Stack<View> targets;

  ViewRemovalTransition(final Stack<View> targets) {
    this.targets = targets;
  }

  @Override
  public Single<Stack<View>> createTransition(final FlowState flowState, final TransitionAnimator animator) {
    final Stack<View> from = new Stack<>();

    for (int i = 0, count = flowState.getSecondaryContainer().getChildCount(); i < count; i++) {
      from.push(flowState.getSecondaryContainer().getChildAt(i));
    }

    // Unlike ShowViewTransition, prepare runs right away when createTransition is called, before
    // the targets are moved and before subscription.
    animator.prepare(from, targets);

    final ViewGroup containerView = flowState.getPrimaryContainer();

    for (final View targetView : targets) {
      final ViewParent oldParent = targetView.getParent();

      // A target already in the primary container is left in place; otherwise it is detached from
      // its old parent and appended.
      if (oldParent != containerView) {
        if (oldParent instanceof ViewGroup) {
          ((ViewGroup) oldParent).removeView(targetView);
        }

        containerView.addView(targetView);
      }
    }

    return Completable.fromAction(() -> containerView.setVisibility(View.VISIBLE))
        .doOnComplete(() -> {
          for (final View view : from) {
            if (view instanceof ViewLifecycle) {
              ((ViewLifecycle) view).onViewWillDisappear();
            }
          }
        })
        .andThen(animator.animate(from, targets))
        .doOnComplete(() -> {
          for (final View disappearedView : from) {
            // A view in both stacks stays: with secondary children [A, B, C] and targets [A, B],
            // only C is saved and removed.
            if (targets.contains(disappearedView)) {
              continue;
            }

            if (disappearedView instanceof ViewLifecycle) {
              ((ViewLifecycle) disappearedView).onViewDisappeared();
            }

            final Object key = disappearedView.getTag(R.id.flow_tag);

            // Views lacking the flow_tag set by ViewCache are removed without saving state.
            if (key != null) {
              flowState.getState().getState(key).save(disappearedView);
            }

            flowState.getSecondaryContainer().removeView(disappearedView);
          }

          final View appearedView = targets.peek();

          if (appearedView instanceof ViewLifecycle) {
            ((ViewLifecycle) appearedView).onViewAppeared();
          }
        })
        .toSingleDefault(targets);
  }
}
