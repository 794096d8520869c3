/*
 * These are the two destinations the view calls, on the main thread, once acceptance succeeds.
 */
package com.allenex.syrefen.policy.ui

/**
 * Where the privacy policy screen goes once the policy is accepted.
 */
interface PrivacyPolicyNavigator {

    fun openEvents()

    fun openMenu()
}
