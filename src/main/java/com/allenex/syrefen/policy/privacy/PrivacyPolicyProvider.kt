package com.allenex.syrefen.policy.privacy

import android.content.res.Resources
import io.reactivex.Observable

/**
 * Every load method recovers from errors with a resource default, so callers need not handle error
 * emissions.
 */
interface PrivacyPolicyProvider {
    /**
     * Marks the privacy policy as accepted.
     */
    fun markAccepted()

    /**
     * Returns if user accepted the privacy policy.
     * @return True if user accepted the privacy policy.
     */
    fun isAccepted(): Boolean

    /**
     * Loads the privacy policy accept text.
     * For an event id other than -1 the text is built from the event settings and the app strings,
     * otherwise from the app strings alone.
     * On error the default accept text with the default policy url is returned.
     * @return [Observable] with the privacy policy text.
     */
    fun loadPolicyText(resources: Resources, eventId: Long): Observable<String>

    /**
     * Loads the privacy policy url for the event.
     * On error the default policy url is returned.
     * @return [Observable] with the privacy policy url.
     */
    fun loadEventPolicyText(resources: Resources, eventId: Long): Observable<String>

    /**
     * Loads the privacy policy link text for the profile card from the app strings.
     * If it is missing or an error occurs, the default text is returned.
     * @return [Observable] with the privacy policy link text.
     */
    fun loadCardPolicy(resources: Resources): Observable<String>
}
