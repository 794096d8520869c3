package com.allenex.android.linkedin.auth

/**
 * Interface definition for callbacks invoked when the authentication process ends.
 *
 */
interface AuthListener {

    /**
     * Callback method which is called after authentication has finished successfully.
     *
     * @param authInfo authentication info.
     */
    fun onSuccess(authInfo: AuthInfo)

    /**
     * Callback method which is called when error occurs during authentication process.
     *
     * @param error LinkedIn authentication error.
     */
    fun onError(error: AuthError2)

    /**
     * Callback method which is called if user canceled authentication process.
     */
    fun onCancel()
}
