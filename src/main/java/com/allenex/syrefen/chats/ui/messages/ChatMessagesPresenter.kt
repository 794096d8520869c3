/*
 * Drives the chat messages screen by turning the interactor's reactive streams into calls on the
 * attached ChatAction view. onViewAppeared starts the subscriptions that keep the unread tint, the
 * connection banner, the refresh indicator and the messages relay current. onShowMessages then
 * renders each relay value, and onPageScrolled reads the same relay to request history pages. The
 * view is set through onActionSelected and cleared by onStart, and every view call is null-safe.
 * onViewDisappeared clears the subscriptions held in disposables.
 */
package com.allenex.syrefen.chats.ui.messages

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.contract.ChatAction
import com.allenex.syrefen.chats.contract.ChatInteractor
import com.allenex.syrefen.chats.contract.ChatPresenter
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.service.ChatConnectionException
import com.allenex.syrefen.chats.service.ChatException
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.services.app.AppState
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.Date
import java.util.concurrent.TimeUnit

class ChatMessagesPresenter(
        private val model: ChatInteractor,
        private val authNavigator: SignInFlow) : ChatPresenter {

    /**
     * Last offset reported to onPageScrolled. Zero makes list updates scroll to the start and is
     * also required before an older page is requested.
     */
    private var scrollOffset: Int = 0

    /**
     * Page token of the latest older-page request. It lets onPageScrolled ask for each token once
     * and then only for strictly later ones.
     */
    private var lastLoadedDate: Date? = null
    /**
     * Set after a message is sent, so the next list update scrolls to the start.
     */
    private var scrollToStart = false

    /**
     * Holds the subscriptions that onViewDisappeared clears. The markRead, refresh and isOnline
     * chains are not added here and run to completion on their own.
     */
    private val disposables = CompositeDisposable()

    private var view: ChatAction? = null

    /**
     * Holds the latest messages state so onShowMessages and onPageScrolled can read it synchronously
     * and late subscribers get the current value at once.
     */
    private val messages = BehaviorRelay.create<ChatInteractor.MessagesState>()

    /**
     * Marks messages as read once on appearance and again each time the session reaches STARTED,
     * ignoring any error.
     */
    override fun onViewAppeared() {
        model.markRead()
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())

        disposables.add(model.observeUnreadCount()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view?.setTint(it) })

        disposables.add(model.observeSessionState()
                .filter(StartedStatePredicate)
                .flatMapCompletable { model.markRead() }
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))

        // Watches the session only while the app is in the foreground. switchMap drops the inner
        // stream on BACKGROUND, including items still waiting out the delay. Each foreground state
        // arrives 1500 ms late, and distinctUntilChanged stops the banner from being toggled again
        // for a repeated state.
        disposables.add(model.observeAppState()
                .switchMap { state ->
                    when (state) {
                        AppState.BACKGROUND -> Observable.empty()
                        AppState.FOREGROUND -> model.observeSessionState().delay(1500, TimeUnit.MILLISECONDS)
                    }
                }
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { state ->
                    if (state == ChatSession.State.STOPPED) {
                        view?.showNoConnection()
                    } else {
                        view?.hideNoConnection()
                    }
                })

        disposables.add(model.observeLoadingState()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ state ->
                    if (state == ChatSession.LoadingState.LOADING) {
                        view?.restartRefreshing()
                    } else {
                        view?.stopRefreshing()
                    }
                }, Functions.emptyConsumer()))

        // Messages go into the relay rather than straight to the view; onShowMessages does the
        // rendering.
        disposables.add(model.observeMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Shows progress when the relay has no value yet, because a null result is not
                    // equal to false, or when it holds an empty list.
                    if (messages.value?.items?.isEmpty() != false) {
                        view?.showProgress()
                    }
                }
                .subscribe(messages))
    }

    override fun onViewDestroyed() {
        // Asks the interactor to refresh when the view is destroyed, ignoring errors.
        model.refresh()
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun onViewDisappeared() {
        disposables.clear()

        model.markRead()
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun onTextChanged(input: String) {
        view?.setSendButtonEnabled(input.trim().isNotEmpty())
    }

    /**
     * Requires a view, otherwise nothing is subscribed. The subscription lives until
     * onViewDisappeared clears disposables.
     */
    override fun onShowMessages() {
        val v = view ?: return

        disposables.add(messages.distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { data ->
                    v.hideProgress()

                    // PENDING hides input and shows the invitation, BLOCKED hides both, and any
                    // other status shows input and tells it whether the list is empty.
                    when (data.status) {
                        ChatRoom.InvitationStatus.PENDING -> {
                            v.hideInput()
                            v.showInvitation()
                        }
                        ChatRoom.InvitationStatus.BLOCKED -> {
                            v.hideInput()
                            v.hideInvitation()
                        }
                        else -> {
                            v.showInput(data.items.isEmpty())
                            v.hideInvitation()
                        }
                    }

                    if (data.items.isEmpty()) {
                        // An empty list loads history from the room's last message date, or from
                        // now if there is none.
                        disposables.add(model.loadHistory(data.lastMessageDate ?: Date())
                                .subscribeOn(Schedulers.io())
                                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
                    }

                    // Scrolls to the start when the list sits at offset 0 or right after a send.
                    // The flag is then reset so only one update scrolls.
                    v.setItems(data.items, scrollOffset == 0 || scrollToStart)
                    scrollToStart = false
                })
    }

    /**
     * Blank text is ignored. When online, the input is cleared and scrollToStart is set before
     * acceptInvitation runs with the trimmed text; when offline, only the authorize alert is
     * shown.
     */
    override fun onAttachmentChosen(message: String) {
        val v = view ?: return
        if (message.trim().isEmpty()) return

        model.isOnline()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { isOnline ->
                    if (isOnline) {
                        v.clearInput()
                        scrollToStart = true
                    } else {
                        v.showAuthorizeAlert()
                    }
                }
                .flatMapCompletable { isOnline ->
                    if (isOnline) {
                        model.acceptInvitation(message.trim())
                                .subscribeOn(Schedulers.io())
                    } else {
                        Completable.complete()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, Consumer<Throwable> { showError(it) })
    }

    override fun onSignIn() {
        disposables.add(authNavigator.signIn()
                .subscribe())
    }

    override fun onActionSelected(view: ChatAction) {
        this.view = view
    }

    override fun onStart() {
        view = null
    }

    /**
     * Calls leaveRoom only when online and the message is non-empty. Offline shows the authorize
     * alert, and errors are passed to showError.
     */
    override fun onMessageSent(message: String?) {
        model.isOnline()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { isOnline -> if (!isOnline) view?.showAuthorizeAlert() }
                .flatMapCompletable { isOnline ->
                    if (isOnline && !message.isNullOrEmpty()) {
                        model.leaveRoom(message).subscribeOn(Schedulers.io())
                    } else {
                        Completable.complete()
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, Consumer<Throwable> { showError(it) })
    }

    override fun onMessageDeleted(messageId: String?) {
        if (messageId?.isNotEmpty() == true)
            model.deleteMessage(messageId)
    }

    /**
     * The local messages snapshot shadows the relay field. Both history requests below can fire on
     * the same scroll.
     */
    override fun onPageScrolled(offset: Int, position: Int) {
        scrollOffset = offset

        val messages = messages.value ?: return
        val lastMessageDate = messages.lastMessageDate
        val loadMoreToken = messages.nextPageToken

        // check if list view ends, and thus we barely see the latest message
        if (lastMessageDate != null) {
            val diff = messages.items.size - position

            // Loads history near the end of the list. For example, with 25 items at position 18
            // the difference is 7, which is below 10, so loadHistory(lastMessageDate) runs on
            // every such scroll event.
            if (diff < 10) {
                disposables.add(model.loadHistory(lastMessageDate)
                        .subscribeOn(Schedulers.io())
                        .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            }
        }

        if (loadMoreToken != null && offset == 0) {
            val lastLoaded = lastLoadedDate
            // Example: after token T1 is requested, a later scroll to offset 0 with T1 again does
            // nothing, while a greater T2 is recorded and loaded.
            if (lastLoaded == null || loadMoreToken > lastLoaded) {
                this.lastLoadedDate = messages.nextPageToken
                disposables.add(model.loadHistory(loadMoreToken)
                        .subscribeOn(Schedulers.io())
                        .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
            }
        }
    }

    /**
     * Maps only ChatException and ChatConnectionException to messages; any other error is dropped
     * silently.
     */
    private fun showError(e: Throwable) {
        if (e is ChatException) view?.showError(R.string.error_api)
        if (e is ChatConnectionException) view?.showError(R.string.error_network)
    }
}
