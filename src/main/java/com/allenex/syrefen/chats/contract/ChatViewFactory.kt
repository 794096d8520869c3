/*
 * Builds the chat View for one event id and profile id, using the given sign-in flow.
 */
package com.allenex.syrefen.chats.contract

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

interface ChatViewFactory {

    fun createView(context: Context, eventId: Long, profileId: Long, signInFlow: SignInFlow): View

}
