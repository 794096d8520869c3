/*
 * The single factory method returns a ready view; a null brandColor keeps the accept button's
 * default tint.
 */
package com.allenex.syrefen.policy.ui

import android.content.Context
import android.view.View
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * Creates the privacy policy screen; [brandColor] tints the accept button when set.
 */
interface PrivacyPolicyPresenter {

    fun createView(context: Context, auth: SignInFlow, navigator: PrivacyPolicyNavigator, brandColor: Int?): View
}
