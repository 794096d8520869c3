/*
 * Implements AuthRouter by replacing the whole Flow history with the successHistory stored in
 * AuthInfo plus one new screen on top, moving forward. Each method looks up Flow from the context
 * when it is called.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.profile.ui.info.PersonalInfo
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthRouter
import com.allenex.syrefen.ui.profile.PersonalInfoKey
import flow.Direction
import flow.Flow
import flow.History

/**
 * A router from the auth logic in the app.
 */
class OnboardingRouter(
    private val context: Context,
    private val info: AuthInfo
) : AuthRouter {

    override fun showWelcome() {
        val flow = Flow.get(context)

        // The stack is rebuilt from successHistory, not from the current history, so screens
        // visited during auth are dropped. WelcomeKey is pushed last and is the screen shown.
        flow.setHistory(History.emptyBuilder().apply {
            pushAll(info.successHistory)
        }.build().buildUpon().apply {
            push(WelcomeKey())
        }.build(), Direction.FORWARD)
    }

    override fun showInfo() {
        val flow = Flow.get(context)

        // This is the same stack as in showWelcome, but the top key is personal info in ONBOARDING
        // mode.
        flow.setHistory(History.emptyBuilder().apply {
            pushAll(info.successHistory)
        }.build().buildUpon().apply {
            push(PersonalInfoKey(PersonalInfo.Mode.ONBOARDING))
        }.build(), Direction.FORWARD)
    }
}
