/*
 * Builds an event's text by chaining two stores: the first name the repository emits serves as the
 * content locale, only the first settings value watched for that locale is used, and its
 * authorization token, if any, is Base64-decoded and then decrypted with the event id as key.
 */
package com.allenex.syrefen.events

import com.allenex.syrefen.decrypt

import io.reactivex.Maybe

import okio.ByteString.Companion.decodeBase64

import java.util.concurrent.Callable

class EventDescriptionProvider(private val contentInfo: ContentRepository,
                               private val eventSettings: EventSettingsStore) : EventTextProvider {
    override fun observeText(eventId: Long): Maybe<String> =
            contentInfo.observeName(eventId)
                    .flatMap { contentLocale ->
                        eventSettings.watch(eventId, contentLocale)
                    }
                    .firstElement()
                    .flatMap {
                        // Completes empty when there is no token to decode.
                        Maybe.fromCallable<String>(Callable {
                            // A missing settings object, a missing token or a failed Base64 decode
                            // (okio returns null for invalid input) each yields null here.
                            it.settings
                                    ?.authorizationToken
                                    ?.decodeBase64()
                                    ?.let { token ->
                                        token.toByteArray().decrypt(key = eventId.toString())
                                    }
                        })
                    }
}
