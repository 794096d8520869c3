/*
 * Android screen that lists attendee search results and forwards each user action to an
 * AttendeesPresenter, which drives it back through the AttendeesViewContract methods. The
 * presenter must be set before the view is attached, clicked or sent a back press, since those
 * handlers call it. AttendeesViewFactoryImpl sets it immediately after construction, together with
 * the toolbar and navigation presenters. Rows reach the RecyclerView through a ListDataSource
 * shared with a ModularAdapter. A touch-blocking listener and the sign-up button's enabled state
 * let the presenter freeze input while work is in progress.
 */
package com.allenex.syrefen.registration.attendees

import android.content.Context
import com.allenex.syrefen.api.mobile.entities.ProfileSearchItem
import com.allenex.syrefen.registration.RegistrationScopeModel
import com.allenex.syrefen.ui.common.widget.ToolbarBadgePresenter
import android.content.DialogInterface
import android.util.AttributeSet
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.allenex.syrefen.registration.R.id as Ids
import com.allenex.syrefen.registration.LayoutResources
import com.allenex.syrefen.registration.R.string as Strings
import com.allenex.syrefen.registration.common.AuthToolbarView
import com.allenex.syrefen.registration.common.ToolbarPresenter
import com.allenex.syrefen.ui.common.adapter.createLayoutManager
import com.allenex.syrefen.ui.common.menu.CheckableMenuInflater
import com.allenex.syrefen.ui.common.widget.NavigationIconHost
import com.allenex.syrefen.ui.back.BackHandler
import com.allenex.syrefen.ui.animation.AnimationCompletables
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.minyushov.adapter.ListDataSource
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.AdapterItem
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread

class AuthAttendeesView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr),
    AttendeesViewContract,
    BackHandler,
    ScreenNamed {

    override val screenName = "Auth: Users found"

    /**
     * Holds the rows shown by the RecyclerView; showItems replaces its contents, and the
     * ModularAdapter built in init reads from it.
     */
    private val adapter = ListDataSource<AdapterItem>()
    private val touchBlocker = TouchBlockingListener()
    private lateinit var presenter: AttendeesPresenter

    init {
        fitsSystemWindows = true
        orientation = VERTICAL

        inflate(context, LayoutResources.auth_attendees_view, this)

        findViewById<Button>(Ids.regSearchSignUpButton).setOnClickListener { v -> presenter.signUp() }
        findViewById<AuthToolbarView>(Ids.regSearchToolbar).setOnMenuItemClickListener(this::handleMenuItem)
        findViewById<AuthToolbarView>(Ids.regSearchToolbar).setMenuInflater(CheckableMenuInflater(context))

        with(findViewById<RecyclerView>(Ids.regSearchItemsView)) {
            layoutManager = context.createLayoutManager()
            addOnItemTouchListener(touchBlocker)

            // Inside with(RecyclerView) a bare adapter means the RecyclerView's own property, so
            // the data source is reached through this@AuthAttendeesView; the click module passes
            // the clicked row to presenter.selectItem.
            adapter = ModularAdapter.create(this@AuthAttendeesView.adapter,
                HeaderModule(),
                ItemClickModule { item, _ -> presenter.selectItem(item) })
        }
    }

    override fun onBackPressed() = presenter.onBackPressed()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Ties presenter attachment to the window lifecycle; detachView in onDetachedFromWindow is
        // the matching call.
        presenter.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        presenter.detachView()
    }

    fun setPresenter(presenter: AttendeesPresenter) {
        this.presenter = presenter
    }

    fun setToolbarPresenter(presenter: ToolbarPresenter) {
        findViewById<AuthToolbarView>(Ids.regSearchToolbar).setPresenter(presenter)
    }

    fun setNavigationPresenter(presenter: NavigationIconHost.BadgeCallbacks) {
        findViewById<AuthToolbarView>(Ids.regSearchToolbar).setNavigationPresenter(presenter)
    }

    override fun setSignUpButtonVisible(visible: Boolean) {
        when (visible) {
            true -> findViewById<Group>(Ids.regSearchSignUpGroup).visibility = View.VISIBLE
            else -> findViewById<Group>(Ids.regSearchSignUpGroup).visibility = View.GONE
        }
    }

    override fun setTouchesEnabled(enabled: Boolean) {
        // Touch blocking is the inverse of enabled: setTouchesEnabled(false) sets blockTouches to
        // true, which stops row taps, and also disables the sign-up button.
        touchBlocker.blockTouches = !enabled

        val signUpButton = findViewById<Button>(Ids.regSearchSignUpButton)
        signUpButton.isEnabled = enabled
    }

    override fun setProgressVisible(visible: Boolean) {
        // Any running animation on the progress bar is cancelled first, so a new fade starts from
        // wherever the previous one stopped; concat then runs the cancel and the fade in order on
        // the main thread.
        Completable.concat(listOf(
            Completable.fromAction { findViewById<ProgressBar>(Ids.regSearchProgressView).animate().cancel() },
            when (visible) {
                true -> AnimationCompletables.fadeIn(findViewById(Ids.regSearchProgressView))

                else -> AnimationCompletables.fadeOut(findViewById(Ids.regSearchProgressView))
            }
        )).observeOn(mainThread()).subscribeOn(mainThread()).subscribe()
    }

    override fun showError(messageId: Int) {
        AlertDialog.Builder(context)
            .setMessage(messageId)
            .setPositiveButton(Strings.common_ok, null)
            .show()
    }

    override fun showSignUpPending() {
        AlertDialog.Builder(context)
            .setMessage(Strings.auth_signup_pending)
            .setPositiveButton(
                Strings.common_ok,
                DialogInterface.OnClickListener { _, _ -> presenter.confirmSignUpPending() })
            .show()
    }

    override fun showItems(items: MutableList<out AdapterItem>) {
        adapter.setData(items)
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            Ids.menu_skip -> presenter.skip()
        }

        // Returns false for every item, including menu_skip after presenter.skip() has been
        // called.
        return false
    }

    class TouchBlockingListener : RecyclerView.SimpleOnItemTouchListener() {

        var blockTouches = false

        /**
         * Returning true intercepts the gesture at the RecyclerView level, so no row receives it
         * while blockTouches is set.
         */
        override fun onInterceptTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) = blockTouches
    }
}

/** Builds the screen with its presenter wired (kept here, beside the view it builds). */
class AttendeesViewFactoryImpl : AttendeesViewFactory {
    override fun createView(
        context: Context,
        navigationPresenter: ToolbarBadgePresenter,
        toolbarPresenter: ToolbarPresenter,
        registrationModel: RegistrationScopeModel,
        items: List<ProfileSearchItem>,
        router: AttendeesCallbacks
    ): View = AuthAttendeesView(context).also {
        // The model wraps the shared registration model and the already found items, and the
        // presenter receives it along with the router. Setting it here fills the lateinit field
        // before the view can be attached.
        it.setPresenter(AttendeesPresenterImpl(AuthAttendeesModel(registrationModel, items), router))
        it.setNavigationPresenter(navigationPresenter)
        it.setToolbarPresenter(toolbarPresenter)
    }
}
