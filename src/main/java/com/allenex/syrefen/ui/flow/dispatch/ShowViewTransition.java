/*
 * Places the views for every non-menu key of the destination history into the primary container,
 * animates from the first view of the secondary container to them, then hides the secondary
 * container and emits the new view stack.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;
import android.view.ViewGroup;

import com.allenex.syrefen.services.config.ScreenState;
import com.allenex.syrefen.ui.attributes.ViewLifecycle;
import com.allenex.syrefen.ui.menu.MenuKey;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.Stack;

final class ShowViewTransition implements TransitionFactory {
  private final ViewCache viewCache;

  ShowViewTransition(final ViewCache viewCache) {
    this.viewCache = viewCache;
  }

  @Override
  public Single<Stack<View>> createTransition(final FlowState flowState, final TransitionAnimator animator) {
    final ViewGroup container = flowState.getPrimaryContainer();
    final flow.Traversal traversal = flowState.getState();

    final Stack<View> screenStack = new Stack<>();

    for (final Object screen : traversal.destination) {
      if (screen instanceof MenuKey) {
        continue;
      }

      final View view = viewCache.getView(container.getContext(), traversal, screen);

      // Views already in this container stay; a view under another parent is detached first, since
      // a view can have only one parent.
      if (view.getParent() != null) {
        if (view.getParent() != container) {
          if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
          }

          container.addView(view);
        }
      } else {
        container.addView(view);
      }

      screenStack.push(view);
    }

    final ViewGroup cover = flowState.getSecondaryContainer();
    // Only the first child is taken, and it is null when the secondary container is empty.
    final View coverView = cover.getChildAt(0);

    final Stack<View> coverStack = new Stack<>();
    coverStack.push(coverView);

    // animate is called while this chain is assembled, before prepare runs on subscription, so
    // only work an animator defers to subscription sees the prepared views.
    return Completable.fromAction(() -> {
      container.setVisibility(View.VISIBLE);
      animator.prepare(coverStack, screenStack);
    })
        .andThen(animator.animate(stackOf(coverView), screenStack))
        .doOnComplete(() -> {
          cover.setVisibility(View.GONE);

          // peek throws EmptyStackException if the destination held only MenuKeys.
          final View topView = screenStack.peek();

          if (topView instanceof ViewLifecycle) {
            ((ViewLifecycle) topView).onViewAppeared();
          }
        })
        .toSingleDefault(screenStack);
  }

  private static Stack<View> stackOf(final View view) {
    final Stack<View> stack = new Stack<>();
    stack.push(view);

    return stack;
  }
}
