/*
 * Supplies the privacy-policy screen with Rx streams built from the current event, stored policy
 * text and app strings. Context and the sign-in flow arrive through the constructor, and the other
 * collaborators come lazily from Koin. Policy text and custom terms share one rich-text style made
 * at construction, and several methods key off the current event id, read when each method is
 * called.
 */
package com.allenex.syrefen.policy.ui

import android.content.Context
import com.allenex.syrefen.R
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.events.EventFlagSource
import com.allenex.syrefen.policy.privacy.PrivacyPolicyProvider
import com.allenex.syrefen.services.app.AppStrings
import com.allenex.syrefen.services.app.AppStringsSource
import com.allenex.syrefen.services.app.CurrentEventStore
import com.allenex.syrefen.services.richtext.RichTextService
import com.allenex.syrefen.ui.animation.createRichTextStyle
import io.reactivex.Completable
import io.reactivex.Single
import org.koin.core.KoinComponent
import org.koin.core.inject

class PrivacyPolicyModel(
    private val context: Context,
    private val authNavigator: SignInFlow
) : PrivacyPolicyContract, KoinComponent {

    /**
     * Koin's `by inject()` resolves each dependency on first access, not at construction.
     */
    private val preferences: CurrentEventStore by inject()
    private val privacyPolicies: PrivacyPolicyProvider by inject()
    private val appStrings: AppStringsSource by inject()
    private val eventProfileInteractor: EventFlagSource by inject()
    private val richTextService: RichTextService by inject()

    /**
     * Built once from the display metrics and the text_size_14 dimension resolved to pixels.
     */
    private val richTextStyle = context.resources.displayMetrics.createRichTextStyle(
        context.resources.getDimensionPixelOffset(R.dimen.text_size_14)
    )

    override fun hasEventProfile(): Single<Boolean> = eventProfileInteractor.isEnabled(preferences.getCurrentEventId())

    /**
     * Only the first emitted text is used; a source that completes without emitting makes
     * firstOrError fail the Single.
     */
    override fun getPolicyHtml(): Single<CharSequence> = privacyPolicies.loadPolicyText(
        context.resources,
        preferences.getCurrentEventId()
    )
        .firstOrError()
        .flatMap { richTextService.toRichText(it, richTextStyle) }

    override fun openAuthentication(): Completable = authNavigator.signIn()

    /**
     * defaultIfEmpty and first both fall back to an empty AppStrings, so an empty source still
     * reaches the terms check below.
     */
    override fun getPages(): Single<List<PrivacyPolicyPage>> = appStrings.getAppStrings()
        .defaultIfEmpty(AppStrings())
        .first(AppStrings())
        .flatMap {
            val terms = it.terms

            // Without custom terms the built-in pages are shown
            if (terms == null || (terms.title.isNullOrEmpty() && terms.text.isNullOrEmpty())) {
                Single.just(
                    listOf(
                        PrivacyPolicyPage(
                            context.getString(R.string.privacy_policy_page_1_title),
                            context.getString(R.string.privacy_policy_page_1_description),
                            R.drawable.privacy_policy_page_1
                        ),
                        PrivacyPolicyPage(
                            context.getString(R.string.privacy_policy_page_2_title),
                            context.getString(R.string.privacy_policy_page_2_description),
                            R.drawable.privacy_policy_page_2
                        ),
                        PrivacyPolicyPage(
                            context.getString(R.string.privacy_policy_page_3_title),
                            context.getString(R.string.privacy_policy_page_3_description),
                            R.drawable.privacy_policy_page_3
                        )
                    )
                )
            } else {
                // Reached when title or text is non-empty, so text itself may still be null or
                // empty here.
                richTextService.toRichText(terms.text, richTextStyle)
                    .map(TermsPageMapper(terms))
            }
        }

    /**
     * fromAction defers markAccepted until subscription, and each subscription runs it again.
     */
    override fun acceptPolicy(): Completable = Completable.fromAction {
        privacyPolicies.markAccepted()
    }

    /**
     * Single.just reads the id when this method is called, not on subscribe; only a stored -1
     * gives false.
     */
    override fun hasSelectedEvent(): Single<Boolean> = Single.just(preferences.getCurrentEventId() != -1L)
}
