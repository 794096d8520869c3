/*
 * Every member is reactive: queries return a Single with their value and actions return a
 * Completable, so the view can chain them into one acceptance sequence.
 */
package com.allenex.syrefen.policy.ui

import io.reactivex.Completable
import io.reactivex.Single

/**
 * What the privacy policy screen asks of its model.
 */
interface PrivacyPolicyContract {

    fun hasEventProfile(): Single<Boolean>

    fun getPolicyHtml(): Single<CharSequence>

    fun openAuthentication(): Completable

    fun getPages(): Single<List<PrivacyPolicyPage>>

    fun acceptPolicy(): Completable

    fun hasSelectedEvent(): Single<Boolean>
}
