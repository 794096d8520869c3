/*
 * Inflates the layout, casts its root to PrivacyPolicyView and binds it with a new model before
 * returning, so the view already has its model when it is attached.
 */
package com.allenex.syrefen.policy.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.allenex.syrefen.R
import com.allenex.syrefen.auth.service.SignInFlow

/**
 * Inflates the privacy policy view and hands it a model bound to the given sign-in flow.
 */
class PrivacyPolicyScreenFactory : PrivacyPolicyPresenter {

    override fun createView(context: Context, auth: SignInFlow, navigator: PrivacyPolicyNavigator, brandColor: Int?): View {
        // The cast requires the layout's root element to be a PrivacyPolicyView.
        val view = LayoutInflater.from(context).inflate(R.layout.privacy_policy_view, null) as PrivacyPolicyView
        view.bind(PrivacyPolicyModel(context, auth), navigator, brandColor)
        return view
    }
}
