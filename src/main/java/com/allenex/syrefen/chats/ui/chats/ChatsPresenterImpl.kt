/*
 * Presents the chat list for one data source. attachView subscribes to the chat list and
 * loading-state streams and delivers both to the view on the main thread. detachView disposes both
 * subscriptions and drops the view. Add and item clicks go straight to the router.
 */
package com.allenex.syrefen.chats.ui.chats

import com.allenex.syrefen.attendees.NameJoiner
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.ui.common.adapter.space.SpaceItem
import com.minyushov.adapter.AdapterItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

class ChatsPresenterImpl(private val model: ChatsDataSource, private val router: ChatsNavigator) :
        ChatsPresenter
{
    private var view: ChatsListView? = null
    // Holds both attach-time subscriptions, so detachView can end them in one call.
    private val disposables = CompositeDisposable()

    override fun onAddClicked()
    {
        router.onNewChatClicked()
    }

    override fun attachView(view: ChatsListView)
    {
        this.view = view

        // Chats are loaded on the io scheduler. Each emission replaces the shown list and hides
        // the progress indicator.
        disposables.add(
                model.observeChats()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<List<AdapterItem>>
                        {
                            override fun accept(items: List<AdapterItem>)
                            {
                                showChats(items)
                                view.hideProgress()
                            }
                        }))

        // Errors of the loading state stream are ignored
        disposables.add(
                model.observeLoadingState()
                        .distinctUntilChanged()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoadingStateConsumer(view), Functions.emptyConsumer()))
    }

    override fun detachView()
    {
        // clear() disposes the subscriptions but leaves the container usable, so a later
        // attachView can add new ones.
        disposables.clear()
        view = null
    }

    override fun onItemClicked(item: ChatItem)
    {
        router.openChat(item.eventId, item.user.id, NameJoiner.join(item.user.firstName, item.user.lastName))
    }

    private fun showChats(items: List<AdapterItem>)
    {
        if (items.isEmpty())
        {
            // The empty list is still passed to setChats, so rows left from an earlier emission
            // are removed before the empty view appears.
            view?.setChats(items)
            view?.hideItems()
            view?.showEmptyView()
        }
        else
        {
            // A spacer item is put in front of the chats, so three chats become a four-item list.
            // The empty case gets no spacer.
            view?.setChats(listOf(SpaceItem(R.dimen.space)) + items)
            view?.hideEmptyView()
            view?.showItems()
        }
    }

    private class LoadingStateConsumer(private val view: ChatsListView) : Consumer<ChatSession.LoadingState>
    {
        override fun accept(state: ChatSession.LoadingState?)
        {
            // Every state other than IDLE, including null, starts the refresh indicator.
            if (state == ChatSession.LoadingState.IDLE)
            {
                view.stopRefreshing()
            }
            else
            {
                view.startRefreshing()
            }
        }
    }
}
