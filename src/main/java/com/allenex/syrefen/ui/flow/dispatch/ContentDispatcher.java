/*
 * Acts as the Flow dispatcher for the main content area. Each traversal is announced to listeners
 * as removed, then screens are swapped through `TransitionPicker`, and at completion the
 * `transitioning` flag is cleared, Flow's callback runs and listeners receive the traversal.
 * Traversals that keep the same top screen, or replace with no origin while views exist, complete
 * without a transition. On the first real dispatch the root layout is inflated, and the content
 * and menu containers are found. Back presses, activity results and permission results are routed
 * down to the topmost child view of those containers. `setContainer` must run before
 * `setAnalytics` and before any dispatch, and the background binder must be set before the first
 * dispatch.
 */
package com.allenex.syrefen.ui.flow.dispatch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.log.Logger2;
import com.allenex.syrefen.services.config.Navigator;
import com.allenex.syrefen.services.config.ScreenState;
import com.allenex.syrefen.services.config.TraversalHolder;
import com.allenex.syrefen.services.config.TraversalListener;
import com.allenex.syrefen.services.event.Events;
import com.allenex.syrefen.ui.EventImageBinder;
import com.allenex.syrefen.ui.back.BackHandler;
import com.allenex.syrefen.ui.services.ActivityHost;
import com.allenex.syrefen.ui.menu.MenuKey;

import flow.Direction;
import flow.Dispatcher;
import flow.Flow;
import flow.Traversal;
import flow.TraversalCallback;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import ru.dumpkazan.R;

public class ContentDispatcher implements Dispatcher, ActivityHost.ActivityResultListener, ActivityHost.PermissionResultListener
{
	/**
	 * A HashSet, so a listener added twice is notified once, and notification order is
	 * unspecified.
	 */
	private final Set<TraversalListener> listeners = new HashSet<>();

	private ViewGroup container;
	/**
	 * Null until the first dispatch inflates the root layout.
	 */
	private ViewGroup contentContainer;
	private ViewGroup menuContainer;

	private EventImageBinder backgroundBinder;
	private TransitionPicker picker;

	/**
	 * True from the start of a dispatch until its completion runs; back presses are reported as
	 * handled during that time.
	 */
	private boolean transitioning;

	private Analytics analytics;

	public void setContainer(final ViewGroup container)
	{
		this.container = container;
		// A new picker is made for each container, so analytics must be set again after a later
		// `setContainer`.
		picker = new TransitionPicker(container);
	}

	private boolean handleBack()
	{
		if (container.getChildCount() > 0)
		{
			// When the top key is a menu, the back press goes to the menu container; otherwise it
			// goes to the topmost screen in the content container.
			if (Flow.get(container.getContext()).getHistory().top() instanceof MenuKey)
			{
				return dispatchBackPress(menuContainer);
			}
			return dispatchBackPress(contentContainer);
		}
		return false;
	}

	private boolean isMenuShown()
	{
		final Flow flow = Flow.get(container.getContext());
		return MenuKey.isMenuKeyOnTop(flow);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Permission results go only to the content container, never to the menu.
		if (container.getChildCount() > 0)
		{
			forwardPermissionsResult(contentContainer, requestCode, permissions, grantResults);
		}
	}

	public void addListener(final TraversalListener listener)
	{
		listeners.add(listener);
	}

	public void setBackgroundBinder(final EventImageBinder backgroundBinder)
	{
		this.backgroundBinder = backgroundBinder;
	}

	/**
	 * The navigator follows every traversal, to know the screen and event the user is in.
	 */
	public void setNavigator(final Navigator navigator)
	{
		listeners.add(navigator);
	}

	/**
	 * The holder keeps the last traversal for the services that read it.
	 */
	public void setTraversalHolder(final TraversalHolder holder)
	{
		listeners.add(holder);
	}

	@SuppressLint("CheckResult")
	@Override
	public void dispatch(final Traversal traversal, final TraversalCallback callback)
	{
		Logger2.info("Dispatcher", "Dispatch traversal %s\n\torigin = %s\n\tdestination = %s",
				traversal.direction, traversal.origin, traversal.destination);

		transitioning = true;

		// Order at completion: the flag is cleared, Flow is told, and then each listener gets
		// `setTraversal` with the finished traversal.
		final TraversalCallback completion = () ->
		{
			transitioning = false;
			callback.onTraversalCompleted();
			for (final TraversalListener listener : listeners)
			{
				listener.setTraversal(traversal);
			}
		};

		for (final TraversalListener listener : listeners)
		{
			listener.onTraversalRemoved(traversal);
		}

		final ScreenState screen = traversal.destination.top();

		// Moving to an equal top screen completes at once, unless the screen is RecreateAware and
		// asks to be recreated.
		if (traversal.origin != null && Objects.equals(traversal.origin.top(), screen) &&
				(!(screen instanceof RecreateAware) || !((RecreateAware) screen).getRecreateMode().getShouldRecreate()))
		{
			completion.onTraversalCompleted();
			return;
		}

		// A REPLACE with no origin while views already exist keeps the current views and completes
		// without a transition.
		if (traversal.direction == Direction.REPLACE && traversal.origin == null && container.getChildCount() > 0)
		{
			completion.onTraversalCompleted();
			return;
		}

		if (container.getChildCount() == 0)
		{
			View.inflate(container.getContext(), R.layout.a_main_content, container);
			contentContainer = container.findViewById(R.id.root_content_container);
			menuContainer = container.findViewById(R.id.root_menu_container);
			backgroundBinder.bind(container.findViewById(R.id.root_background));
		}

		// Errors also complete the traversal so Flow is not left waiting; the error itself is
		// dropped.
		picker.transition(traversal).subscribe(completion::onTraversalCompleted, e -> completion.onTraversalCompleted());
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		if (container.getChildCount() > 0)
		{
			forwardActivityResult(contentContainer, requestCode, resultCode, data);
		}
	}

	public boolean canHandleBack(final boolean onlyCheckBackStack)
	{
		// `&&` binds tighter than `||`, so with `onlyCheckBackStack` false this returns just
		// `transitioning`. With it true, `handleBack` actually delivers the back press to the top
		// view.
		return transitioning ||
				onlyCheckBackStack && (handleBack() || isMenuShown());
	}

	private boolean dispatchBackPress(final View view)
	{
		// Any view other than the root content container is asked directly. The menu container
		// itself must therefore implement BackHandler, while the content container forwards to its
		// last, topmost child.
		if (view.getId() != R.id.root_content_container)
		{
			return view instanceof BackHandler && ((BackHandler) view).onBackPressed();
		}
		//Root container case, forward back to child
		if (view instanceof ViewGroup)
		{
			final ViewGroup viewGroup = (ViewGroup) view;
			if (viewGroup.getChildCount() > 0)
			{
				return dispatchBackPress(viewGroup.getChildAt(viewGroup.getChildCount() - 1));
			}
		}
		return false;
	}

	private void forwardActivityResult(final View view, final int requestCode, final int resultCode, final Intent data)
	{
		if (view.getId() != R.id.root_content_container)
		{
			if (view instanceof ActivityHost.ActivityResultListener)
			{
				((ActivityHost.ActivityResultListener) view).onActivityResult(requestCode, resultCode, data);
			}
		}
		//Root container case, forward result to child
		else if (view instanceof ViewGroup)
		{
			final ViewGroup viewGroup = (ViewGroup) view;
			if (viewGroup.getChildCount() > 0)
			{
				forwardActivityResult(viewGroup.getChildAt(viewGroup.getChildCount() - 1),
						requestCode, resultCode, data);
			}
		}
	}

	private void forwardPermissionsResult(final View view, final int requestCode, final String[] permissions,
										  final int[] grantResults)
	{
		if (view.getId() != R.id.root_content_container)
		{
			if (view instanceof ActivityHost.PermissionResultListener)
			{
				((ActivityHost.PermissionResultListener) view).onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
		//Root container case, forward result to child
		else if (view instanceof ViewGroup)
		{
			final ViewGroup viewGroup = (ViewGroup) view;
			if (viewGroup.getChildCount() > 0)
			{
				forwardPermissionsResult(viewGroup.getChildAt(viewGroup.getChildCount() - 1),
						requestCode, permissions, grantResults);
			}
		}
	}

	public void setAnalytics(final Analytics analytics)
	{
		this.analytics = analytics;
		// `picker` exists only after `setContainer`, so calling this first throws.
		picker.setAnalytics(analytics);
	}

	/**
	 * The screens are tracked under the open event: each event opened sets the conference id of
	 * the analytics.
	 */
	@SuppressLint("CheckResult")
	public void setEventsManager(final Events.Manager eventsManager)
	{
		// The returned Disposable is not kept, so the subscription lives as long as the event
		// stream. `analytics` must be set before the first event arrives.
		eventsManager.event().subscribe(event -> analytics.setConfId(event.getId()), e -> Logger2.warn("Dispatcher", e));
	}
}
