/*
 * Presenter for the social buttons view, covering the attach and detach lifecycle, button clicks
 * and activity results.
 */
package com.allenex.syrefen.registration.selectmethod.social

import android.content.Intent

interface SocialAuthPresenter {

    fun attach(view: SocialView)

    fun detach()

    fun onFacebookClick()

    fun onVkontakteClick()

    fun onLinkedInClick()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
