/*
 * Builds the per-traversal container state for the root layout: create moves menu views back into
 * the content container when a traversal leaves a menu, shows the background, and picks a split or
 * single variant. Transition factories then ask the chosen variant for a primary container, where
 * new views go, and a secondary container, holding the views being replaced, along with the
 * traversal.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allenex.syrefen.services.config.ScreenState;
import com.allenex.syrefen.ui.animation.ViewAnimations;
import com.allenex.syrefen.ui.menu.MenuKey;

import flow.History;
import flow.Traversal;

import io.reactivex.Single;

import java.util.Stack;

import ru.dumpkazan.R;

abstract class FlowState {
  public static FlowState create(final Traversal stateChange, final ViewGroup container) {
    final ViewGroup menuContainer = (ViewGroup) container.findViewById(R.id.root_menu_container);
    final ViewGroup contentContainer = (ViewGroup) container.findViewById(R.id.root_content_container);
    // Cast to the app's own ImageView subclass, which must be what the layout holds at this id.
    final ImageView background = (com.allenex.syrefen.ui.common.widget.ImageView) container.findViewById(R.id.root_background);

    // Leaving the menu: move its views back into the content container.
    if (hasMenu(stateChange.origin) && !hasMenu(stateChange.destination)) {
      contentContainer.removeAllViews();

      // The count is read once while children are removed, so each pass takes the first remaining
      // child.
      final int count = menuContainer.getChildCount();
      // Children keep their order: with menu children [A, B], the emptied content container ends
      // as [A, B].
      for (int i = 0; i < count; i++) {
        final View child = menuContainer.getChildAt(0);
        menuContainer.removeView(child);
        contentContainer.addView(child);
      }
      menuContainer.setVisibility(View.GONE);
    } else if (!hasMenu(stateChange.origin) && hasMenu(stateChange.destination)) {
      menuContainer.setVisibility(View.VISIBLE);
    }

    // Modal destinations fade the background in; otherwise it becomes fully opaque and visible at
    // once.
    if (isAnimated(stateChange.destination)) {
      ViewAnimations.show(background);
    } else {
      background.setAlpha(1f);
      background.setVisibility(View.VISIBLE);
    }

    // The split variant is chosen when any key in the destination history is a MenuKey, not just
    // the top one.
    return (hasMenu(stateChange.destination))
        ? new SplitFlowState(stateChange, container, menuContainer, contentContainer)
        : new SingleFlowState(stateChange, contentContainer);
  }

  private final Traversal state;
  private final ViewGroup container;

  ViewGroup getContainer() {
    return container;
  }

  Traversal getState() {
    return state;
  }

  /**
   * Private, so only the nested variants below can extend this class.
   */
  private FlowState(final Traversal state, final ViewGroup container) {
    this.state = state;
    this.container = container;
  }

  private static boolean hasMenu(final History item) {
    if (item == null) {
      return false;
    }

    for (final Object key : item) {
      if (key instanceof MenuKey) {
        return true;
      }
    }

    return false;
  }

  abstract ViewGroup getPrimaryContainer();

  abstract ViewGroup getSecondaryContainer();

  Single<Stack<View>> transition(final TransitionFactory transitionFactory, final TransitionAnimator transitionAnimator) {
    return transitionFactory.createTransition(this, transitionAnimator);
  }

  private static boolean isAnimated(final History state) {
    if (state == null) {
      return false;
    }

    // Casts the top key to ScreenState, so every destination top must be one or a
    // ClassCastException follows.
    return ((ScreenState) state.top()).isModal();
  }

  /**
   * One container serves both roles, so incoming and outgoing views share the content container.
   */
  private static final class SingleFlowState extends FlowState {
    @Override
    ViewGroup getPrimaryContainer() {
      return getContainer();
    }

    @Override
    ViewGroup getSecondaryContainer() {
      return getContainer();
    }

    private SingleFlowState(final Traversal state, final ViewGroup container) {
      super(state, container);
    }
  }

  private static final class SplitFlowState extends FlowState {
    private final ViewGroup menuContainer;
    private final ViewGroup contentContainer;
    private final boolean newIsMenu;
    private final boolean oldIsMenu;

    @Override
    ViewGroup getPrimaryContainer() {
      // New views go into the menu container when the destination's top key is a MenuKey, else
      // into content; e.g. a content screen to a menu gives primary menu and secondary content.
      return newIsMenu ? menuContainer : contentContainer;
    }

    @Override
    ViewGroup getSecondaryContainer() {
      return oldIsMenu ? menuContainer : contentContainer;
    }

    private SplitFlowState(final Traversal state, final ViewGroup container, final ViewGroup menuContainer, final ViewGroup contentContainer) {
      super(state, container);
      this.menuContainer = menuContainer;
      this.contentContainer = contentContainer;
      newIsMenu = state.destination.top() instanceof MenuKey;
      // A null origin counts as a non-menu top, so the secondary container is then the content
      // one.
      oldIsMenu = state.origin != null && state.origin.top() instanceof MenuKey;
    }
  }
}
