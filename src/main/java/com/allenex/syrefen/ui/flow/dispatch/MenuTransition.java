/*
 * Shows a menu over the current content: the menu sits in the primary container and the content
 * container's views are the outgoing side, hidden and removed after the animation. Lifecycle
 * callbacks reach the content views before and after the animation, and the menu once it has
 * appeared.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;
import android.view.ViewGroup;

import com.allenex.syrefen.ui.attributes.ViewLifecycle;
import com.allenex.syrefen.ui.menu.MenuKey;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.util.Stack;

final class MenuTransition implements TransitionFactory {
  private final MenuKey menuFactory;

  MenuTransition(final MenuKey menuFactory) {
    this.menuFactory = menuFactory;
  }

  @Override
  public Single<Stack<View>> createTransition(final FlowState flowState, final TransitionAnimator animator) {
    // Expects a split state whose destination top is a MenuKey, so primary is the menu container
    // and secondary the content container.
    final ViewGroup menuContainer = flowState.getPrimaryContainer();
    final ViewGroup contentContainer = flowState.getSecondaryContainer();

    final View existingMenu = menuContainer.getChildCount() > 0 ? menuContainer.getChildAt(0) : null;
    // Resolved when createTransition is called, not on subscription; the current first menu child,
    // or null, is passed to ensureView.
    final View menu = menuFactory.ensureView(menuContainer.getContext(), existingMenu);

    return Single.fromCallable(() -> new StackPair(contentContainer, menuContainer))
        .doOnSuccess(pair -> {
          // A menu not yet attached is added and pushed; otherwise topView already holds the
          // existing first child.
          if (menuContainer.getChildCount() == 0) {
            menuContainer.addView(menu);
            pair.topView.push(menu);
          }
          menuContainer.setVisibility(View.VISIBLE);
          contentContainer.setVisibility(View.VISIBLE);
          menu.setVisibility(View.VISIBLE);

          // Here animate is invoked inside flatMap, so it is called only after prepare has run on
          // the visible containers.
          animator.prepare(pair.children, pair.topView);

          for (final View view : pair.children) {
            if (view instanceof ViewLifecycle) {
              ((ViewLifecycle) view).onViewWillDisappear();
            }
          }
        })
        .flatMap((Function<StackPair, SingleSource<? extends Stack<View>>>) pair ->
            animator.animate(pair.children, pair.topView)
                .doOnComplete(() -> {
                  contentContainer.setVisibility(View.GONE);

                  for (final View view : pair.children) {
                    if (view instanceof ViewLifecycle) {
                      ((ViewLifecycle) view).onViewDisappeared();
                    }
                  }

                  // Views are removed only after their onViewDisappeared callbacks, so each is
                  // still attached when notified.
                  contentContainer.removeAllViews();

                  if (menu instanceof ViewLifecycle) {
                    ((ViewLifecycle) menu).onViewAppeared();
                  }
                })
                .toSingleDefault(pair.topView)
        );
  }

  private static class StackPair {
    final Stack<View> children;
    final Stack<View> topView;

    /**
     * Holds at most one view: the container's first child, or nothing when it is empty.
     */
    private static Stack<View> firstChildStack(final ViewGroup container) {
      final Stack<View> stack = new Stack<>();
      if (container.getChildCount() > 0) {
        stack.push(container.getChildAt(0));
      }

      return stack;
    }

    /**
     * Pushes children in index order, so the last child ends on top of the stack.
     */
    private static Stack<View> childStack(final ViewGroup container) {
      final Stack<View> stack = new Stack<>();

      for (int i = 0; i < container.getChildCount(); i++) {
        stack.push(container.getChildAt(i));
      }

      return stack;
    }

    private StackPair(final ViewGroup contentContainer, final ViewGroup menuContainer) {
      children = childStack(contentContainer);
      topView = firstChildStack(menuContainer);
    }
  }
}
