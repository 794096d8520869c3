/*
 * Registers two Koin singletons for the privacy policy feature.
 */
package com.allenex.syrefen.policy

import com.allenex.syrefen.policy.privacy.PrivacyPolicyManager
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider
import com.allenex.syrefen.policy.ui.PrivacyPolicyPresenter
import com.allenex.syrefen.policy.ui.PrivacyPolicyScreenFactory
import org.koin.dsl.module

val koinModulePrivacyPolicy = module {
    // The cast sets the type Koin binds, so get() of PrivacyPolicyProvider resolves here; the four
    // inner get() calls resolve the manager's constructor arguments by type.
    single { PrivacyPolicyManager(get(), get(), get(), get()) as PrivacyPolicyProvider }
    single { PrivacyPolicyScreenFactory() as PrivacyPolicyPresenter }
}
