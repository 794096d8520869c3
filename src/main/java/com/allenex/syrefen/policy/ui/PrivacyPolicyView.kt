/*
 * Shows the policy pages in a pager together with the policy text, loading both each time the view
 * is attached, and runs the acceptance sequence on a button tap. bind must come before attachment,
 * because model and navigator are lateinit and onAttachedToWindow reads the model. All
 * subscriptions share one CompositeDisposable that is cleared on detach. Results arriving after
 * detach are therefore dropped, and a re-attach loads everything again.
 */
package com.allenex.syrefen.policy.ui

import android.content.Context
import android.content.res.ColorStateList
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.allenex.syrefen.R
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The privacy policy screen: pages about the app, the accept text with the policy link and the
 * accept button. Accepting opens the events list when no event is selected, the sign-in flow
 * when the selected event has a profile, else the event menu.
 */
class PrivacyPolicyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * clear, not dispose, is used on detach, so this container keeps accepting subscriptions after
     * a re-attach.
     */
    private val disposables = CompositeDisposable()
    private lateinit var model: PrivacyPolicyContract
    private lateinit var navigator: PrivacyPolicyNavigator

    /**
     * These are getters, not cached fields, so each access runs findViewById again.
     */
    private val pager get() = findViewById<ViewPager>(R.id.privacy_policy_pages)
    private val policyText get() = findViewById<TextView>(R.id.privacy_policy_text)
    private val acceptButton get() = findViewById<Button>(R.id.privacy_policy_accept)

    fun bind(model: PrivacyPolicyContract, navigator: PrivacyPolicyNavigator, brandColor: Int?) {
        this.model = model
        this.navigator = navigator
        // A null brandColor keeps the tint from the layout.
        brandColor?.let { acceptButton.backgroundTintList = ColorStateList.valueOf(it) }
        // LinkMovementMethod makes links in the policy text respond to taps.
        policyText.movementMethod = LinkMovementMethod.getInstance()
        acceptButton.setOnClickListener { accept() }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The empty error handlers ignore a failed load, which leaves the pager without an adapter
        // or the text unset.
        disposables.add(model.getPages()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pager.adapter = PagesAdapter(it) }, {}))
        disposables.add(model.getPolicyHtml()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ policyText.text = it }, {}))
    }

    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    private fun accept() {
        // The button is disabled at once so a second tap cannot start a second acceptance. Only an
        // error re-enables it; after success it stays disabled.
        acceptButton.isEnabled = false
        // For example, selected false leads to openEvents, while selected true depends on
        // hasEventProfile. A failure at any step ends the chain in the error handler.
        disposables.add(model.acceptPolicy()
            .andThen(model.hasSelectedEvent())
            .flatMapCompletable { selected ->
                if (!selected) {
                    // subscribeOn the main thread makes the navigator call run there, whatever
                    // thread the earlier steps finished on.
                    Completable.fromAction { navigator.openEvents() }.subscribeOn(AndroidSchedulers.mainThread())
                } else {
                    // With a profile, the chain completes through openAuthentication; without one,
                    // openMenu runs on the main thread.
                    model.hasEventProfile().flatMapCompletable { profile ->
                        if (profile) model.openAuthentication()
                        else Completable.fromAction { navigator.openMenu() }.subscribeOn(AndroidSchedulers.mainThread())
                    }
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({}, { acceptButton.isEnabled = true }))
    }

    /**
     * Built-in pages (with an image) use the static layout, custom terms the scrolling one.
     */
    private class PagesAdapter(private val pages: List<PrivacyPolicyPage>) : PagerAdapter() {

        override fun getCount() = pages.size

        /**
         * instantiateItem returns the page view itself as its key, so an identity comparison is
         * enough.
         */
        override fun isViewFromObject(view: View, item: Any) = view === item

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = pages[position]
            val layout = if (page.image != null) R.layout.privacy_policy_page_static else R.layout.privacy_policy_page_custom
            val view = LayoutInflater.from(container.context).inflate(layout, container, false)
            view.findViewById<TextView>(R.id.privacy_policy_page_title).text = page.title
            view.findViewById<TextView>(R.id.privacy_policy_page_description).apply {
                text = page.description
                // Links inside a page description respond to taps, just as in the policy text.
                movementMethod = LinkMovementMethod.getInstance()
            }
            page.image?.let { view.findViewById<ImageView>(R.id.privacy_policy_page_image).setImageResource(it) }
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            // The key returned by instantiateItem is the view, so it can be cast and removed
            // directly.
            container.removeView(item as View)
        }
    }
}
