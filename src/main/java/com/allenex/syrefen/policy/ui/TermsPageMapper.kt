/*
 * Rx mapping function that wraps already-rendered terms text into a single page titled by the
 * terms' title.
 */
package com.allenex.syrefen.policy.ui

import com.allenex.syrefen.services.app.AppStrings
import io.reactivex.functions.Function

internal class TermsPageMapper(
    private val terms: AppStrings.Terms
) : Function<CharSequence, List<PrivacyPolicyPage>> {
    override fun apply(text: CharSequence): List<PrivacyPolicyPage> = listOf(
        PrivacyPolicyPage(terms.title, text)
    )
}
