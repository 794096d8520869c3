/*
 * Carries out quickstart navigation using the Flow and AuthInfo inherited from RegistrationRouter.
 * Every auth destination it opens gets a copy of info reset to REGULAR mode and DEFAULT context.
 * The next screen therefore does not inherit the mode and context that quickstart was opened with.
 */
package com.allenex.syrefen.ui.registration

import android.content.Context
import com.allenex.syrefen.registration.common.AuthInfo
import com.allenex.syrefen.registration.common.AuthUi
import com.allenex.syrefen.registration.quckstart.QuickstartRouter as QuickstartNavigator
import com.allenex.syrefen.ui.menu.MenuKey
import flow.Direction

internal class QuickstartRouter(
    context: Context,
    info: AuthInfo
) : RegistrationRouter(context, info), QuickstartNavigator {

    override fun openMain() {
        // REPLACE with a single key leaves MenuKey as the only entry, so pressing back from the
        // menu does not return into registration.
        flow.replaceHistory(MenuKey(), Direction.REPLACE)
    }

    override fun openEdit() {
        // Flow's set pops back to an equal AuthRootKey if the history already holds one, and
        // otherwise pushes a new one.
        flow.set(
            AuthRootKey(
                info.copyWith(
                    mode = AuthUi.Mode.REGULAR,
                    context = AuthUi.Context.DEFAULT
                )
            )
        )
    }

    // Signing up starts at the method selection, as from the auth root.
    override fun signUp() {
        flow.set(AuthSelectMethodKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
    }

    override fun switchMethod() {
        // This uses the same destination and the same info reset as signUp.
        flow.set(AuthSelectMethodKey(info.copyWith(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT)))
    }

    override fun close() {
        // replaceTop swaps only the top entry for the auth root and keeps the screens beneath it.
        flow.replaceTop(
            AuthRootKey(
                info.copyWith(
                    mode = AuthUi.Mode.REGULAR,
                    context = AuthUi.Context.DEFAULT
                )
            ), Direction.REPLACE
        )
    }
}
