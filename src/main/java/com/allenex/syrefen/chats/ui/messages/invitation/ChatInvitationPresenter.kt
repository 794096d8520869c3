/*
 * Drives accepting or declining one invite in one chat and mirrors its progress onto an attached
 * InvitationScreen. accept and decline call the chat service on the IO scheduler and deliver
 * results on the main thread. A successful accept runs the action given to setSuccessAction, and
 * any failure becomes a string resource shown on the view. attach stores the view and subscribes
 * to the invite's in-progress stream, turning each Boolean into showProgress or hideProgress.
 * detach drops the view and that subscription, so errors that arrive afterwards are not shown.
 */
package com.allenex.syrefen.chats.ui.messages.invitation

import com.allenex.syrefen.chats.R
import com.allenex.syrefen.chats.service.ChatConnectionException
import com.allenex.syrefen.chats.service.ChatService
import com.allenex.syrefen.chats.service.acceptInvite
import com.allenex.syrefen.chats.service.declineInvite
import com.allenex.syrefen.chats.service.isInviteInProgress
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class ChatInvitationPresenter(private val chatId: Long, private val inviteId: Long) :
    InvitationPresenter, KoinComponent {
    /**
     * Resolved through Koin on first access, so the first call to accept, decline or attach does
     * the lookup.
     */
    private val chatService: ChatService by inject()
    /**
     * Holds only the progress subscription from attach, and clear rather than dispose keeps it
     * usable, so the presenter can be attached again after detach.
     */
    private val disposables = CompositeDisposable()

    private var view: InvitationScreen? = null
    private var successAction: (() -> Unit)? = null

    override fun accept() {
        chatService.acceptInvite(chatId, inviteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ runSuccessAction() }, { showError(it) })
    }

    override fun decline() {
        chatService.declineInvite(chatId, inviteId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoOpAction, { showError(it) })
    }

    override fun attach(view: InvitationScreen) {
        this.view = view

        disposables.add(
            chatService.isInviteInProgress(chatId, inviteId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ProgressObserver(view))
        )
    }

    override fun detach() {
        view = null
        disposables.clear()
    }

    override fun setSuccessAction(action: () -> Unit) {
        successAction = action
    }

    private fun runSuccessAction() {
        successAction?.invoke()
    }

    private fun showError(e: Throwable) {
        // With no attached view, the error is dropped.
        val view = this.view ?: return

        // ChatConnectionException maps to the network message; every other throwable maps to the
        // API message.
        if (e is ChatConnectionException) {
            view.showError(R.string.error_network)
        } else {
            view.showError(R.string.error_api)
        }
    }

    /**
     * Keeps the view passed to attach rather than reading the field, so it keeps updating that
     * view until detach clears the subscription.
     */
    private class ProgressObserver(private val view: InvitationScreen) : Consumer<Boolean> {
        override fun accept(inProgress: Boolean) {
            onProgressChanged(inProgress)
        }

        private fun onProgressChanged(inProgress: Boolean) {
            if (inProgress) view.showProgress() else view.hideProgress()
        }
    }

    private object NoOpAction : Action {
        override fun run() {
            // do nothing
        }
    }
}
