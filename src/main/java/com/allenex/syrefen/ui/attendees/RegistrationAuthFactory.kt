package com.allenex.syrefen.ui.attendees

import android.content.Context
import com.allenex.syrefen.attendees.ui.details.SignInFactory
import com.allenex.syrefen.auth.AuthSource
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.auth.service.SignInFlowFactory
import com.allenex.syrefen.ui.registration.auth.SourceAuthNavigator
import org.koin.core.KoinComponent
import org.koin.core.get

/**
 * Holds the context it was built with, and each create call returns a new sign-in flow behaving as
 * a SourceAuthNavigator for the given auth source.
 */
internal class RegistrationAuthFactory(private val context: Context) : SignInFactory, KoinComponent {
    override fun create(source: AuthSource): SignInFlow {
        return get<SignInFlowFactory>().create(SourceAuthNavigator(context, source))
    }
}
