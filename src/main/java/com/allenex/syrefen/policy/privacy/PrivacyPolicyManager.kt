package com.allenex.syrefen.policy.privacy

import android.content.res.Resources
import com.allenex.syrefen.api.content.entities.EventSettings
import com.allenex.syrefen.drawables.Strings
import com.allenex.syrefen.events.ContentRepository
import com.allenex.syrefen.events.EventSettingsStore
import com.allenex.syrefen.services.app.AppStrings
import com.allenex.syrefen.services.app.AppStringsSource
import com.allenex.syrefen.services.app.PreferenceStore
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.net.URLEncoder

/**
 * [PrivacyPolicyProvider] implementation.
 */
class PrivacyPolicyManager constructor(
        private val preferences: PreferenceStore,
        private val strings: AppStringsSource,
        private val settings: EventSettingsStore,
        private val contentInfo: ContentRepository
) : PrivacyPolicyProvider {

    /**
     * Acceptance is stored once and never cleared here; the flag is global, not per event.
     */
    override fun markAccepted() = preferences.putBoolean(ACCEPTED, true)

    override fun isAccepted(): Boolean = preferences.getBoolean(ACCEPTED, false)

    /**
     * Retrieves the policy text. Depending on [eventId] this can be either an event-specific policy text,
     * or the one from the app strings.
     */
    override fun loadPolicyText(resources: Resources, eventId: Long): Observable<String> = if (eventId != -1L) {
        // The value -1 marks the absence of an event and selects the text built from the app
        // strings alone.
        buildEventPolicyText(resources, eventId)
    } else {
        loadStringsPolicyText(resources)
    }

    /**
     * Returns the embedded default policy url.
     */
    private fun getDefaultPolicyUrl(resources: Resources): String {
        // The locale suffix is appended after the base url with no separator, so the resource
        // strings must supply their own.
        return resources.getString(Strings.privacy_policy_url) + resources.getString(Strings.privacy_policy_url_locale)
    }

    /**
     * Provides the event-specific policy accept text, with the terms link replaced by the event policy url.
     * If there is no accept text, the default accept text with that url is used.
     */
    private fun buildEventPolicyText(resources: Resources, eventId: Long): Observable<String> = loadSettingsAndStrings(eventId)
            // Replace the terms link in the accept text with the event policy url;
            // without an accept text the default one gets the url.
            .map { it ->
                val (settings, strings) = it
                // Computed before the replacement below, so that an event with default terms gets
                // the generated url with its encoded event name in place of the stored terms link.
                val url = buildPolicyUrl(settings, strings.terms, resources)
                val link = strings.terms?.link ?: ""
                // Only an anchor whose href exactly equals the terms link is rewritten; with no
                // link this matches an empty href. A null terms object or accept text leaves this
                // null, and the default text is used.
                val acceptText = strings.terms?.acceptPolicyText?.replace("<a href=\"$link\">", "<a href=\"$url\">")

                if (acceptText.isNullOrEmpty()) {
                    resources.getString(Strings.privacy_policy_accept_text, url)
                } else {
                    acceptText
                }
            }.onErrorReturn {
                // On error we use the default policy with the default accept text.
                resources.getString(Strings.privacy_policy_accept_text, getDefaultPolicyUrl(resources))
            }

    /**
     * Builds the event policy url: the generated one with the event name for default terms,
     * otherwise the terms link, otherwise the default url.
     */
    private fun buildPolicyUrl(settings: EventSettings, strings: AppStrings.Terms?, resources: Resources): String {
        val eventName = settings.branding?.title

        val url = when {
            // The event name is URL-encoded as UTF-8 before being substituted into the query, so
            // spaces or ampersands in the title cannot break the url. Default terms without a
            // title fall through to the link.
            strings?.isDefault == true && eventName != null -> (resources.getString(Strings.privacy_policy_url) + "?eventName=%s" +
                    resources.getString(Strings.privacy_policy_url_locale)).format(URLEncoder.encode(eventName, "UTF-8"))
            // The non-null assertions are reached only after the null-or-empty check on the same
            // link has passed.
            !strings?.link.isNullOrEmpty() -> strings!!.link!!
            else -> getDefaultPolicyUrl(resources)
        }

        return url
    }

    /**
     * Provides a global policy text from the app strings.
     */
    private fun loadStringsPolicyText(resources: Resources): Observable<String> = strings.getAppStrings()
            .map {
                // In the global text an empty href is the placeholder for the default policy url;
                // any other href is left as it is.
                val acceptText = it.terms?.acceptPolicyText?.replace("<a href=\"\">", "<a href=\"${getDefaultPolicyUrl(resources)}\">")

                if (acceptText.isNullOrEmpty()) {
                    // A blank terms link falls back to the default url, so the formatted text
                    // never receives a null or empty link.
                    val link = if (it.terms?.link.isNullOrEmpty()) getDefaultPolicyUrl(resources) else it.terms?.link
                    resources.getString(Strings.privacy_policy_accept_text, link)
                } else {
                    acceptText
                }
            }.onErrorReturn {
                // Any upstream error resolves to the default text, so subscribers receive a value
                // rather than an error.
                resources.getString(Strings.privacy_policy_accept_text, getDefaultPolicyUrl(resources))
            }

    /**
     * Provides an event-specific policy url.
     */
    override fun loadEventPolicyText(resources: Resources, eventId: Long): Observable<String> = loadSettingsAndStrings(eventId)
            .map { buildPolicyUrl(it.first, it.second.terms, resources) }
            .onErrorReturn { getDefaultPolicyUrl(resources) }

    /**
     * Provides the event independent policy link text for the profile card.
     */
    override fun loadCardPolicy(resources: Resources): Observable<String> = strings.getAppStrings().map {
        val policyLinkText = it.terms?.policyLinkText
        if (policyLinkText.isNullOrEmpty()) {
            resources.getString(Strings.profile_card_privacy_policy)
        } else {
            policyLinkText
        }
    }.onErrorReturn { resources.getString(Strings.profile_card_privacy_policy) }

    /**
     * Provides the event settings for the content locale of [eventId] together with the app strings.
     */
    private fun loadSettingsAndStrings(eventId: Long): Observable<Pair<EventSettings, AppStrings>> = contentInfo.observeName(eventId)
            .switchMap { Observable.combineLatest(settings.watch(eventId, it), strings.getAppStrings(), SettingsStringsCombiner) }

    /**
     * Combines the AppStrings and the Settings.
     */
    private object SettingsStringsCombiner : BiFunction<EventSettings, AppStrings, Pair<EventSettings, AppStrings>> {
        /**
         * Pairs each settings emission with the latest app strings; the result is destructured as
         * (settings, strings).
         */
        override fun apply(settings: EventSettings, strings: AppStrings): Pair<EventSettings, AppStrings> = settings to strings
    }

    companion object {
        /**
         * The preference key; changing it makes previously stored acceptance read as false.
         */
        private const val ACCEPTED = "accepted"
    }
}
