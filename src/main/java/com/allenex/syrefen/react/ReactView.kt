/*
 * Mounts a ReactApp into its ReactRootView and acts as the ReactScreen a presenter drives. The
 * presenter, given by setPresenter, is attached on appearance unless the app has started, and
 * detached on disappearance. Back presses and activity results reach the app first, and lifecycle
 * events go to it too. The overlay permission request leaves through the activity and returns via
 * onActivityResult to the presenter.
 */
package com.allenex.syrefen.react

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.facebook.react.ReactRootView
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.animation.adjustResize
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.services.activityService
import com.allenex.syrefen.ui.services.ActivityHost.ActivityResultListener
import com.allenex.syrefen.ui.common.view.LoadingView
import io.reactivex.disposables.CompositeDisposable
import ru.dumpkazan.R

class ReactView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ReactScreen, ViewLifecycle, BackHandler,
    ActivityResultListener, ScreenNamed {

    override val screenName get() = presenter?.screenName.orEmpty()

    private var presenter: ReactViewPresenter? = null

    fun setPresenter(presenter: ReactViewPresenter) {
        this.presenter = presenter
    }

    init {
        inflate(context, R.layout.v_react, this)

        fitsSystemWindows = true

        val loadingView = findViewById<LoadingView>(R.id.reactLoadingView)
        // Tapping the loading or error view retries
        loadingView.setOnClickListener { presenter?.onViewAppeared() }
    }

    override fun showReactApp(app: ReactApp) {
        reactApp = app
        // The loading view stays up until the app reports it has initialised through the afterInit
        // callback.
        app.showIn(findViewById<ReactRootView>(R.id.reactView)) { hideLoading() }
    }

    /**
     * One LoadingView shows both the loading and error states, so hiding either one hides the
     * whole view.
     */
    override fun hideLoading() {
        findViewById<LoadingView>(R.id.reactLoadingView).visibility = View.GONE
        findViewById<LoadingView>(R.id.reactLoadingView).hideLoading()
    }

    override fun showLoading() {
        findViewById<LoadingView>(R.id.reactLoadingView).visibility = View.VISIBLE
        findViewById<LoadingView>(R.id.reactLoadingView).showLoading()
    }

    override fun hideError() {
        findViewById<LoadingView>(R.id.reactLoadingView).visibility = View.GONE
        findViewById<LoadingView>(R.id.reactLoadingView).hideError()
    }

    override fun showError() {
        findViewById<LoadingView>(R.id.reactLoadingView).visibility = View.VISIBLE
        findViewById<LoadingView>(R.id.reactLoadingView).showError()
    }

    /**
     * Resolved once at construction from the context's activity service, and used for the overlay
     * permission request.
     */
    private val activity = context.activityService().getActivity()

    override fun requestOverlayPermission() {
        val intent = Intent(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
            Uri.parse("package:${context.packageName}")
        )

        activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE)
    }

    private var reactApp: ReactApp? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A missing app counts as not handled, so the view's own request codes are checked next.
        val processed = reactApp?.handleActivityResult(requestCode, resultCode, data) ?: false
        if (processed) {
            return
        }

        when (requestCode) {
            // resultCode is not checked here; the presenter rereads model availability before
            // loading.
            OVERLAY_PERMISSION_REQ_CODE -> presenter?.onPermissionGranted()
            else -> Unit
        }
    }

    /**
     * With no app yet, the press is reported as unhandled.
     */
    override fun onBackPressed() = reactApp?.onBackPressed() ?: false

    private val disposables = CompositeDisposable()

    override fun onViewAppeared() {
        // An app that is already started has been loaded before
        if (reactApp?.isStarted != true) {
            presenter?.attachView(this)
        }

        reactApp?.onViewAppeared()

        // The subscription lasts until the view disappears and disposables are cleared.
        val d = adjustResize().subscribe()
        disposables.add(d)
    }

    override fun onViewWillDisappear() {
        super.onViewWillDisappear()
    }

    override fun onViewDisappeared() {
        presenter?.detachView()
        reactApp?.onViewDisappeared()
        disposables.clear()
    }

    override fun onViewDestroyed() {
        // The root view is unmounted before the app is notified, so the app's teardown runs after
        // unmounting.
        findViewById<ReactRootView>(R.id.reactView).unmountReactApplication()

        reactApp?.onViewDestroyed()
    }

    private companion object {
        /**
         * Because the app sees activity results first, an app that claims this code would stop the
         * presenter from hearing about the permission.
         */
        const val OVERLAY_PERMISSION_REQ_CODE = 1111
    }
}
