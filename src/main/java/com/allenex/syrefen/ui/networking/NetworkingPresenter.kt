/*
 * Turns the model's event components into pager tabs while a view is attached. Each emitted
 * component maps to at most one tab, and repeated equal lists are dropped. The result is shown on
 * the main thread. The subscription is kept in a CompositeDisposable that is cleared on detach.
 */
package com.allenex.syrefen.ui.networking

import android.content.Context
import com.syrefen.pager.BasePagerPresenter
import com.syrefen.pager.PagerModelContract
import com.syrefen.pager.PagerRouter
import com.syrefen.pager.PagerTab
import com.syrefen.pager.PagerView
import com.allenex.syrefen.services.event.ChatsComponent
import com.allenex.syrefen.services.event.EventComponent
import com.allenex.syrefen.services.event.ModuleFirst
import com.allenex.syrefen.ui.networking.chats.NetworkingChatsTab
import com.allenex.syrefen.ui.networking.meetings.NetworkingMeetingsTab
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function

/**
 * Presents the networking tabs
 */
class NetworkingPresenter(context: Context,
                          model: PagerModelContract,
                          router: PagerRouter)
    : BasePagerPresenter<PagerModelContract>(context, model, router) {

    private val disposables = CompositeDisposable()

    override fun attachView(view: PagerView) {
        super.attachView(view)

        // distinctUntilChanged compares tab lists with NetworkingTab.equals, so a component
        // emitted again with the same id and type does not rebuild the tabs.
        model
                .observeComponents()
                .map(TabsMapper)
                .distinctUntilChanged()
                // The components change on the threads of the stores (a profile update); the tabs are views
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { showTabs(it) }
                .let { it -> disposables.add(it) }
    }

    override fun onDetach() {
        super.onDetach()
        // clear rather than dispose keeps the container usable, so a later attachView can add a
        // fresh subscription.
        disposables.clear()
    }

    /**
     * A ChatsComponent yields one chats tab and a ModuleFirst one meetings tab, both keyed by the
     * component's id; a component of both types gets the chats tab, and any other yields an empty
     * list.
     */
    private object TabsMapper : Function<EventComponent<*>, List<PagerTab>> {
        override fun apply(component: EventComponent<*>): List<PagerTab> {
            return if (component is ChatsComponent) {
                listOf(NetworkingChatsTab(component.componentId))
            } else if (component is ModuleFirst) {
                listOf(NetworkingMeetingsTab(component.componentId))
            } else {
                listOf()
            }
        }
    }
}
