/*
 * Drives a web screen: it sets up the toolbar and title once, asks the data source to prepare the
 * resource on a background thread, and feeds progress and the resolved URI back to the attached
 * view on the main thread. Every subscription is collected in one composite that detach clears, so
 * pending work stops when the view goes away. View calls are skipped while no view is attached. A
 * resource is prepared automatically only until a ready link has been received.
 */
package com.allenex.syrefen.web

import android.net.Uri
import com.allenex.syrefen.auth.service.SignInFlow
import com.allenex.syrefen.services.web.PresentationStyle
import com.allenex.syrefen.services.web.ResourceResolver.ResolverStatus
import com.allenex.syrefen.services.web.ResourceResolver.ResolverStatus.Loading as LoadingStatus
import com.allenex.syrefen.services.web.ResourceResolver.ResolverStatus.Ready as ReadyStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

internal class WebViewPresenter(

        private val model: WebDataSource,
        private val router: ToolbarListener,
        private val authNavigator: SignInFlow
) : WebPresenter {

    private var view: WebViewContract? = null
    private var link: Uri? = null
    private var viewInitialized = false

    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun attach(view: WebViewContract) {

        this.view = view

        // This one-time setup is not repeated on later attaches, while the chrome client is set up
        // on every attach unless the settings disable it.
        if (!viewInitialized) {

            if (model.getPresentationStyle() === PresentationStyle.MENU) {
                view.showMenuButton()

            } else {
                view.showBackButton()
            }

            view.setTitle(model.settings.title)

            model.clear()

            viewInitialized = true
        }

        if (!model.settings.isChromeClientDisabled()) {

            view.setupChromeClient()
        }
    }

    override fun detach() {

        view = null
        // Clearing cancels pending loads and menu lookups but keeps the composite usable for later
        // attaches.
        disposables.clear()
    }

    override fun goBack() {

        router.close()
    }

    override fun reload() {

        // Only starts sign-in; its result is not observed here.
        val subscription = authNavigator.signIn().subscribe()
        disposables.add(subscription)
    }

    override fun onViewAppeared() {

        // loads only while no link has been received yet
        if (link == null) {

            loadResource()
        }
    }

    override fun loadPage() {

        loadResource()
    }

    override fun openMenu() {

        val subscription = model
                .eventId
                .firstElement()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {

                    // An event id of -1 closes the screen; any other value, including null, opens
                    // the menu after hiding the keyboard.
                    if (it != null && it == -1L) {
                        router.close()

                    } else {
                        view?.hideKeyboard()
                        router.onMenuClick()
                    }
                }

        disposables.add(subscription)
    }

    /*
     * private methods
     */

    private fun loadResource() {

        // Progress resets to 0 on subscribe, and any error shows the placeholder instead of a
        // page.
        val subscription = model
                .prepareResource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view?.setProgress(0f) }
                .subscribe({ handleResult(it) }, { clearView() })

        disposables.add(subscription)
    }

    private fun clearView() {
        view?.hideProgress()
        view?.showPlaceholder()
    }

    private fun handleResult(result: ResolverStatus) {

        view?.run {

            when (result) {

                is ReadyStatus -> {
                    // Stored even when offline, so onViewAppeared will not prepare the resource
                    // again.
                    link = result.uri

                    if (model.isOnline) {
                        loadUrl(result.uri)
                    } else {
                        showPlaceholder()
                    }
                }

                is LoadingStatus -> setProgress(result.progress)
            }
        }
    }
}
