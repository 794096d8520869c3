/*
 * Opens MainActivity for a local notification, passing it under the same "notification" extra key
 * that tapped system notifications use.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import android.content.Intent
import com.allenex.syrefen.ui.MainActivity

class LocalNotificationHandler(private val context: Context) : LocalNotificationNavigator {

    override fun show(notification: Notification.Local) {
        // NEW_TASK lets a non-Activity context start the activity.
        context.startActivity(
            Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("notification", notification)
        )
    }

}
