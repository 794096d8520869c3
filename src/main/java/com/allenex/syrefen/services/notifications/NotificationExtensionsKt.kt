/*
 * Fills a notification builder with a chat-style message whose sender has a name and, when
 * possible, a round avatar. setMessage wraps one message in a MessagingStyle. loadAvatar downloads
 * the avatar, crops it to an oval and falls back to a bundled placeholder.
 */
package com.allenex.syrefen.services.notifications

import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap
import com.allenex.syrefen.log.Logger2
import com.squareup.picasso.Picasso
import com.makeramen.roundedimageview.RoundedDrawable
import ru.dumpkazan.R

fun NotificationCompat.Builder.setMessage(context: Context,
                                          name: String,
                                          text: String,
                                          timestamp: Long,
                                          imageUrl: String?) {

    val senderBuilder = Person.Builder()
    senderBuilder.setName(name)

    // From Android P the avatar goes on the Person icon; older versions get it as the
    // notification's large icon further down instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val avatar = loadAvatar(context, imageUrl)
        if (avatar != null) {
            senderBuilder.setIcon(IconCompat.createWithBitmap(avatar))
        }
    }

    val sender = senderBuilder.build()
    val message = NotificationCompat.MessagingStyle.Message(text, timestamp, sender)

    // The sender is also the style's own user, so the single message appears as sent by that same
    // person.
    val messagingStyle = NotificationCompat.MessagingStyle(sender)
    messagingStyle.addMessage(message)
    setStyle(messagingStyle)

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        val avatar = loadAvatar(context, imageUrl)
        setLargeIcon(avatar)
    }
}

// Falls back to the placeholder icon when the avatar can't be fetched or rounded
private fun loadAvatar(context: Context, imageUrl: String?): Bitmap? {
    if (imageUrl != null) {
        val tempAvatar = try {
            // get() loads synchronously and blocks until the bitmap is ready, so setMessage should
            // run off the main thread.
            Picasso.get()
                .load(imageUrl)
                .get()
        }
        catch (error: Throwable) {
            Logger2.warn("Notifications", "Unable to fetch image $imageUrl to display it in a foreground notification", error)
            null
        }

        if (tempAvatar != null) {
            // Rounding draws the bitmap into an oval RoundedDrawable and renders it back to a
            // bitmap; any failure here also falls through to the placeholder.
            val roundedAvatar = try {
                val roundDrawable = RoundedDrawable.fromBitmap(tempAvatar)
                roundDrawable.setOval(true)
                roundDrawable?.toBitmap()

            }
            catch (error : Throwable) {
                Logger2.warn("Notifications", "Unable to round bitmap to display it in a foreground notification", error)
                null
            }

            if (roundedAvatar != null) {
                return roundedAvatar
            }
        }
    }

    // A missing placeholder resource throws instead of returning null.
    val placeholder = AppCompatResources.getDrawable(context, R.drawable.icon_attendee_56)
        ?: throw  IllegalArgumentException("Unable to find drawable resource")

    return placeholder.toBitmap()
}
