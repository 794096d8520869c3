/*
 * Handles incoming push messages: it parses each data map into a Notification, hands it to the
 * presenter, and then may confirm reading. Only chat notifications whose policy accepts, and all
 * meeting notifications, send a visit log through the user API. Refreshed push tokens are stored
 * in the tokens repository. Dependencies are injected lazily through Koin.
 */
package com.allenex.syrefen.services.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.log.Logger2
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Receives push notifications.
 */
class NotificationsReceiver : FirebaseMessagingService(), KoinComponent {

    private val userApi by inject<UserApi>()
    private val tokens by inject<NotificationTokensRepository>()
    private val presenter by inject<NotificationsPresenter>()

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data = remoteMessage.data
        Logger2.debug("Notifications", "Notification received: %s", data)

        // A message whose data does not parse is dropped, with nothing presented or confirmed.
        val notification = Notification.fromMap(data) ?: return

        presenter.present(this, notification)

        // && binds tighter than ||, so a meeting qualifies whatever its policy, and a chat needs
        // policy.shouldAccept.
        val canSendReadingConfirmation = (notification is Notification.Chat) && notification.policy.shouldAccept
                || notification is Notification.Meeting

        if (canSendReadingConfirmation) {
            notification.extra
                ?.run {
                    // Local copies let the null checks below smart-cast both ids to non-null.
                    val eventId = eventId
                    val profileId = profileId

                    // With either id missing, no confirmation is sent.
                    if (eventId != null && profileId != null) {
                        // The outcome is only logged: a failed confirmation is neither retried nor
                        // reported further.
                        userApi.logVisit(notification.id, eventId, profileId)
                            .subscribe(
                                {
                                    Logger2.debug("Notifications", "Confirmation for notification %s successfully sent", notification.id)
                                },
                                {
                                    Logger2.debug("Notifications", "Unable to send confirmation for notification %s", notification.id)
                                }
                            )
                    }
                }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        Logger2.debug("Notifications", "Notification token updated: %s", token)

        tokens.token = token
    }

    companion object
}
