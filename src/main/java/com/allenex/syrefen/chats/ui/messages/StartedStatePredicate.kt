/*
 * Passes only STARTED session states, for use in stream filters.
 */
package com.allenex.syrefen.chats.ui.messages

import com.allenex.syrefen.chats.service.ChatSession
import io.reactivex.functions.Predicate

val StartedStatePredicate = Predicate<ChatSession.State> { it == ChatSession.State.STARTED }
