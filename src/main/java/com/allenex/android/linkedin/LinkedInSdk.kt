/*
 * Starts a LinkedIn sign-in by launching AuthActivity for a result, then turns that result into
 * callbacks on one shared AuthListener. Callers set the listener, call login, and then pass their
 * activity's onActivityResult to this object. The app settings and the scope reach AuthActivity as
 * intent extras.
 */
package com.allenex.android.linkedin

import android.app.Activity
import android.content.Intent
import com.allenex.android.linkedin.auth.AuthActivity
import com.allenex.android.linkedin.auth.AuthError2
import com.allenex.android.linkedin.auth.AuthInfo
import com.allenex.android.linkedin.auth.AuthListener
import com.allenex.android.linkedin.auth.ScopeSet
import okhttp3.OkHttpClient
import java.io.Serializable

object LinkedInSdk {

    var httpClient: OkHttpClient? = null

    /**
     * This object is a singleton, so one listener serves every login until it is replaced or set
     * to null.
     */
    private var listener: AuthListener? = null

    fun setListener(listener: AuthListener?) {
        this.listener = listener
    }

    fun login(activity: Activity, customScope: ScopeSet, appId: String, appKey: String, redirectUri: String) {
        val intent = Intent(activity, AuthActivity::class.java).apply {
            // Config is Serializable, so the three settings travel as one extra; the scope is sent
            // as its string form.
            putExtra(KEY_CONFIG, Config(appId, appKey, redirectUri))
            putExtra(KEY_SCOPE, customScope.toString())
        }
        activity.startActivityForResult(intent, REQUEST_AUTH)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no listener set, every result is dropped before the request code is checked.
        val delegate = listener ?: return
        if (requestCode != REQUEST_AUTH) return

        when (resultCode) {
            // A RESULT_OK with null data fires no callback; data without AuthInfo reports
            // AuthError2(1000).
            Activity.RESULT_OK -> if (data != null) {
                val authInfo = data.getParcelableExtra<AuthInfo>(KEY_AUTH_INFO)
                if (authInfo != null) {
                    delegate.onSuccess(authInfo)
                } else {
                    delegate.onError(AuthError2(1000))
                }
            }
            Activity.RESULT_CANCELED -> delegate.onCancel()
            // An error result with no error extra falls back to AuthError2(1000).
            RESULT_ERROR -> if (data != null) {
                delegate.onError(data.getParcelableExtra<AuthError2>(KEY_ERROR) ?: AuthError2(1000))
            }
        }
    }

    internal data class Config(val appId: String, val appKey: String, val redirectUri: String) : Serializable

    private const val REQUEST_AUTH = 4000
    private const val RESULT_ERROR = 2

    private const val KEY_CONFIG = "com.allenex.android.linkedin.app_config"
    private const val KEY_SCOPE = "com.allenex.android.linkedin.scope"
    private const val KEY_ERROR = "com.allenex.android.linkedin.error"
    private const val KEY_AUTH_INFO = "com.allenex.android.linkedin.auth_info"
}
