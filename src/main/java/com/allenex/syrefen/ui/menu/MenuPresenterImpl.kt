/*
 * Drives the menu screen: it streams items from the interactor into the view and turns selections
 * and back presses into analytics, routing and event selection. attachView has to come first;
 * items are loaded on the io scheduler and handed to the view on the main thread along with a
 * count of component items. A selection records analytics for named components, marks the item
 * selected, hides the toolbar and acts on the item by its type. One CompositeDisposable holds the
 * item stream and the registration and tag subscriptions, so attaching or detaching cancels all of
 * them.
 */
package com.allenex.syrefen.ui.menu

import com.minyushov.adapter.AdapterItem
import com.allenex.syrefen.api.content.entities.ReactNativeComponent
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.services.event.EventRegistration
import com.allenex.syrefen.services.event.ReactNativeEventComponent
import com.allenex.syrefen.services.event.TaggedEventComponent
import com.allenex.syrefen.ui.menu.items.MenuComponentItem
import com.allenex.syrefen.ui.menu.items.MenuItem
import com.allenex.syrefen.ui.menu.items.isExit
import com.allenex.syrefen.ui.menu.items.isProfile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class MenuPresenterImpl(private val model: MenuInteractor,
                     private val router: MenuEventHandler) : MenuPresenter {

	private var view: MenuScreen? = null
	/**
	 * Holds the item stream and every subscription added by handleRegistration and handleTagged.
	 */
	private val disposables: CompositeDisposable = CompositeDisposable()
	/**
	 * Set once an exit item has been selected; nothing in this class resets it, so every later
	 * selection is ignored.
	 */
	private var itemLocked: Boolean = false

	override fun attachView(view: MenuScreen) {
		this.view = view
		// Clearing first keeps a second attach from adding a duplicate item stream; it also
		// cancels any pending registration or tag subscription.
		disposables.clear()
		disposables.add(model.observeItems()
                .map(ItemsCountMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ItemsConsumer(view), Functions.emptyConsumer()))
	}

	override fun detachView() {
		this.view = null
		disposables.clear()
	}

	override fun onViewAppeared() {
		// Called when view is really appeared
		model.analytics.trackMenuShown()
	}

	override fun onSendLogsClicked() {
		model.refresh()
	}

	/**
	 * Back repeats the action of the item already selected; with no selection it does nothing.
	 */
	override fun onBackPressed() {
		view?.selectedItem?.let {
            handleItemAction(it)
        }
    }

	override fun onItemsShown() {
		// The toolbar stays hidden while an item is selected.
		if (view?.selectedItem != null) view?.hideToolbar() else view?.showToolbar()
	}

	override fun onItemSelected(item: MenuItem) {
		if (itemLocked) return

		// Analytics only run for component items with a non-empty name. Poll views are also
		// tracked as tagged or untagged, depending on whether their tags are null.
		if (item is MenuComponentItem && !item.component.name.isNullOrEmpty()) {
			val component = item.component
			// send analytics
			component.name?.let {
				model.analytics.trackComponentClicked(it)

				when (component) {
                    is ReactNativeEventComponent -> {
                        if (component.viewType == ReactNativeComponent.ReactViewType.POLL) {
                            if (component.tags == null) {
                                model.analytics.trackUntaggedPollClicked(it)
                            } else {
                                model.analytics.trackTaggedPollClicked(it)
                            }
                        }
                    }
				}
			}
		}

		view?.selectedItem = item
		view?.hideToolbar()

		handleItemAction(item)

		// The lock is set after the action, so the exit item itself still runs.
		if (item.isExit()) itemLocked = true
	}

	private fun handleItemAction(item: AdapterItem) {
		when {
            // Component items are checked before the exit and profile tests, so a component item
            // never reaches those branches.
            item is MenuComponentItem -> {
                val component = item.component
                // Whichever branch runs, the interactor is then told about the selected component
                // on the io scheduler, and the result is not used.
                when (component) {
                    is EventRegistration -> handleRegistration(component)
                    is TaggedEventComponent -> handleTagged(component)
                    else -> router.onComponentSelected(component)
                }

                // Tell interactor that we selected new Event
                model.selectEvent(item.component.componentId)
                        .subscribeOn(Schedulers.io())
                        .subscribe()
            }

            // Exit goes to onStart, which leaves only the events screen. Profile goes to onStop,
            // which opens personal info above the menu.
            item.isExit() -> router.onStart()

            item.isProfile() -> router.onStop()
		}
	}

	private fun handleRegistration(eventRegistration: EventRegistration) {
		// Each value from observeEnabled triggers an action, and the first one may come only after
		// a delay. true opens the registration component; false starts a PROFILE sign-in, and its
		// result is not used.
		disposables.add(model.observeEnabled()
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe { authorized ->
                    if (authorized) {
                        router.onComponentSelected(eventRegistration)
                    } else {
                        disposables.add(model.getAuthService(AuthSource.PROFILE).signIn().subscribe({ }, { }))
                    }
                })
	}

	private fun handleTagged(tagged: TaggedEventComponent) {
		// A tagged component with a null title does nothing.
		if (tagged.title != null) {
			if (tagged.isTagsEnabled() && tagged.hasTags()) {
				// The loading flag chooses the target: true opens the schedule-tags screen, false
				// opens the component itself. Each value also selects the event again, on top of
				// the call already made in handleItemAction.
				disposables.add(model.observeLoading()
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe({ shouldPreselectTags: Boolean ->
                            if (shouldPreselectTags) {
                                router.onEventChanged(tagged.componentId, tagged.title!!)
                            } else {
                                router.onComponentSelected(tagged)
                            }
                            model.selectEvent(tagged.componentId)
                                    .subscribeOn(Schedulers.io())
                                    .subscribe()
                        }))
			} else {
				router.onComponentSelected(tagged)
			}
		}
	}

    /**
     * Pairs the list with its count of component items; for example [component, component, exit]
     * gives (list, 2).
     */
    private object ItemsCountMapper : Function<List<AdapterItem>, Pair<List<AdapterItem>, Int>> {

        override fun apply(items: List<AdapterItem>): Pair<List<AdapterItem>, Int> =
                items to items.count { it is MenuComponentItem }
    }

    private class ItemsConsumer(private val view: MenuScreen)
        : Consumer<Pair<List<AdapterItem>, Int>> {

        override fun accept(itemsPair: Pair<List<AdapterItem>, Int>) {
            // The pair's second value is the count from ItemsCountMapper.
            view.showItems(itemsPair.first, itemsPair.second)
        }
    }
}
