/*
 * Each piece of card data is its own Observable, so the presenter subscribes to them separately
 * and on different schedulers; an emission from revokeTokens sends the card to the menu.
 */
package com.allenex.syrefen.profile.ui.card

import android.graphics.Bitmap
import com.allenex.syrefen.profile.data.ProfileEntity
import io.reactivex.Observable

/**
 * What the profile card shows: the signed-in attendee's profile and QR code, and the policies.
 */
internal interface ProfileCard {
    fun observeProfile(): Observable<ProfileEntity>

    fun getPolicyUrl(): Observable<String>

    fun getQrCode(): Observable<Bitmap>

    /** Emits once the attendee's credentials for the current event are gone. */
    fun revokeTokens(): Observable<Unit>

    fun getEventPolicyUrl(): Observable<String>
}
