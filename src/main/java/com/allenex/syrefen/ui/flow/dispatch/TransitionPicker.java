/*
 * Picks how a traversal is shown, combining a TransitionFactory that arranges views with a
 * TransitionAnimator that animates them, and runs both through FlowState. Both choices test "menu
 * opening" before "menu pushed", so opening wins when both hold. The animator choice first honours
 * a screen's own TransitionProvider. After the transition, the view cache is pruned for the
 * traversal, and the top screen's name is passed to analytics.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.view.ViewGroup;

import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.ui.attributes.ScreenNamed;
import com.allenex.syrefen.ui.menu.MenuKey;
import com.allenex.syrefen.ui.splash.SplashKey;

import flow.Direction;
import flow.History;
import flow.Traversal;

import io.reactivex.Completable;

import java.util.Stack;

import android.view.View;

final class TransitionPicker
{
	/**
	 * One cache lasts for the picker's lifetime. It is used both by the pushed-menu factory and
	 * for the destination view of the default transition.
	 */
	private final ViewCache viewCache = new ViewCache();
	private final ViewGroup container;

	private Analytics analytics;

	TransitionPicker(final ViewGroup container)
	{
		this.container = container;
	}

	private TransitionAnimator findTransition(final Traversal traversal)
	{
		// Forward moves use the destination's provider and backward moves use the origin's, so a
		// screen controls both its arrival and its departure. REPLACE never uses a provider.
		if (traversal.direction == Direction.FORWARD && traversal.destination.top() instanceof TransitionProvider)
		{
			return ((TransitionProvider) traversal.destination.top()).transitionFor(traversal);
		}
		if (traversal.direction == Direction.BACKWARD && traversal.origin != null && traversal.origin.top() instanceof TransitionProvider)
		{
			return ((TransitionProvider) traversal.origin.top()).transitionFor(traversal);
		}
		return null;
	}

	private static boolean containsMenu(final History history)
	{
		for (Object o : history)
		{
			if (o instanceof MenuKey)
			{
				return true;
			}
		}
		return false;
	}

	private static boolean isMenuPushed(final Traversal traversal)
	{
		// For example, origin [Home, Menu] to destination [Home, Menu, Detail] counts as pushed,
		// because the origin's top is a menu and the destination still holds one.
		return traversal.origin != null && traversal.origin.size() > 0 &&
				traversal.origin.top() instanceof MenuKey && containsMenu(traversal.destination);
	}

	private static boolean isMenuOpening(final Traversal traversal)
	{
		// Opening from the splash screen, or with no origin, does not count and falls through to
		// the default removal transition.
		return traversal.destination.top() instanceof MenuKey &&
				traversal.origin != null && !(traversal.origin.top() instanceof SplashKey);
	}

	private TransitionFactory selectTransition(final Traversal traversal)
	{
		if (isMenuOpening(traversal))
		{
			return new MenuTransition((MenuKey) traversal.destination.top());
		}

		if (isMenuPushed(traversal))
		{
			return new ShowViewTransition(viewCache);
		}

		// This also covers moves with no menu involved; the destination view is obtained right
		// away, when the transition is built.
		return new ViewRemovalTransition(createScreenStack(traversal));
	}

	private Stack<View> createScreenStack(final Traversal traversal)
	{
		final Stack<View> stack = new Stack<>();
		final View view = viewCache.getView(container.getContext(), traversal, traversal.destination.top());
		stack.push(view);
		return stack;
	}

	public Completable transition(final Traversal traversal)
	{
		// The factory and animator are chosen, and the destination view is obtained, when this
		// method is called, not when the Completable is subscribed.
		return FlowState.create(traversal, container)
				.transition(selectTransition(traversal), createTransitionView(traversal)).flatMapCompletable(screens -> Completable.fromAction(() ->
				{
					viewCache.removeUnused(traversal);
					// Requires `analytics` to be set whenever the top screen is ScreenNamed.
					if (screens.size() > 0 && screens.peek() instanceof ScreenNamed)
					{
						analytics.logChatError(((ScreenNamed) screens.peek()).getScreenName());
					}
				}));
	}

	private TransitionAnimator createTransitionView(final Traversal traversal)
	{
		final TransitionAnimator provider = findTransition(traversal);
		if (provider != null)
		{
			return provider;
		}

		if (isMenuOpening(traversal))
		{
			return new FadeTransition(container.getContext());
		}

		if (isMenuPushed(traversal))
		{
			return new ScaleTransition(container.getContext());
		}

		// The fallback when no provider applies and no menu is involved.
		return new AlphaTransition();
	}

	void setAnalytics(final Analytics analytics)
	{
		this.analytics = analytics;
	}
}
