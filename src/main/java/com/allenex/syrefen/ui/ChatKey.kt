/*
 * Describes the chat screen as a parcelable, modal screen key whose view is built on demand:
 * createView resolves the chat view factory and an auth-flow factory through Koin and passes them
 * the event id, chat id and attendee name. Equality and hashing use only the event and chat ids,
 * so keys that differ only in name match. The parcel holds all three values, and CREATOR must read
 * them in the order writeToParcel writes them.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.AuthNavigatorFactory
import com.allenex.syrefen.chats.ui.chat.Chat
import com.allenex.syrefen.chats.ui.chat.ChatArgs
import com.allenex.syrefen.services.config.IdSource
import com.allenex.syrefen.services.config.ScreenState
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator

import org.koin.core.KoinComponent
import org.koin.core.inject

class ChatKey(private val eventId: Long, private val chatId: Long, private val attendeeName: String) :
    ScreenState, Parcelable, IdSource, KoinComponent {

    /**
     * These lazy Koin lookups run on first use in createView, not when a key is built or restored
     * from a parcel.
     */
    private val viewFactory by inject<Chat.ViewFactory>()
    private val authFactory by inject<AuthNavigatorFactory>()

    override fun isModal(): Boolean = true

    override fun getId(): Long = chatId

    override fun createView(context: Context): View {
        val authNavigator = SourceAuthNavigator(context, AuthSource.CHAT)

        return viewFactory.createView(context, ChatArgs(eventId, getId(), attendeeName), authFactory.create(authNavigator))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChatKey

        return this.eventId == other.eventId && this.getId() == other.getId()
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        // Example: eventId 1 and chatId 2 give 31 * 1 + 2 = 33.
        result = 31 * result + getId().hashCode()

        return result
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(eventId)
        dest.writeLong(chatId)
        dest.writeString(attendeeName)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChatKey> {
            override fun createFromParcel(source: Parcel): ChatKey =
                ChatKey(source.readLong(), source.readLong(), source.readString())

            override fun newArray(size: Int): Array<ChatKey?> = arrayOfNulls(size)
        }
    }
}
