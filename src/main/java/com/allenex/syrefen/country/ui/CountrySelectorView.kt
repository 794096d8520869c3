/*
 * Implements the country selector screen as a view driven by a presenter. It inflates its layout,
 * wires the search bar's clear and back clicks and the list's item clicks to the presenter, and
 * exposes search text changes as an Observable. The presenter is lateinit, so it must be assigned
 * before the view appears or any click arrives. onViewAppeared attaches the presenter, and
 * onViewDisappeared detaches it again.
 */
package com.allenex.syrefen.country.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import com.allenex.syrefen.R
import com.allenex.syrefen.ui.attributes.ScreenNamed
import com.allenex.syrefen.ui.attributes.ViewLifecycle
import com.allenex.syrefen.ui.attributes.recycler.scrollToStart
import com.allenex.syrefen.ui.common.adapter.linearLayoutManager
import com.allenex.syrefen.utils.KeyboardUtils
import com.minyushov.adapter.AdapterItem
import com.minyushov.adapter.RecyclerViewAdapter
import com.minyushov.adapter.append
import io.reactivex.Observable
import kotlinx.android.synthetic.main.country_selector_view.view.*

class CountrySelectorView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyle: Int = 0

) : ConstraintLayout(context, attrs, defStyle),

    CountrySelectorScreen,

    ViewLifecycle,

    ScreenNamed {

    override var screenName: String = ""

    lateinit var presenter: CountrySelectorPresenter

    private val countryAdapter = RecyclerViewAdapter<AdapterItem>()

    init {

        // Lets the view pad itself for the system bars.
        fitsSystemWindows = true

        inflate(context, R.layout.country_selector_view, this)

        countrySelectorSearchView.setOnClearClickListener { presenter.onClearClicked() }
        countrySelectorSearchView.setOnBackClickListener { presenter.onBackClicked() }

        countrySelectorSearchView.setHint(resources.getString(R.string.common_search))

        countrySelectorListView.layoutManager = linearLayoutManager(context)

        // Throws during construction if the divider drawable cannot be loaded, instead of drawing
        // the list without dividers.
        countrySelectorListView.addItemDecoration(
            DividerItemDecoration(context,
                                  DividerItemDecoration.VERTICAL)
                .apply { setDrawable(AppCompatResources.getDrawable(context,
                                                                    R.drawable.divider)
                                         ?: throw IllegalArgumentException("Unable to find drawable resource")) })

        // The click action drops the position and hands only the item to the presenter.
        countrySelectorListView.adapter = countryAdapter
            .append(CountryAdapterModule { it, _ -> presenter.selectCountry(it) })
    }

    override fun observeSearchQuery(): Observable<CharSequence> =
        countrySelectorSearchView.textChanges()

    override fun onViewAppeared() {

        presenter.attach(this)
        // The keyboard is hidden each time the screen appears, after the presenter is attached.
        hideKeyboard()
    }

    override fun onViewDisappeared() {

        presenter.detach()
    }

    override fun setCountries(items: List<CountryItem>) {

        // swapAll replaces the whole list. Scrolling back to the start keeps the first match, or
        // the current country, in view after each update.
        countryAdapter.swapAll(items)

        countrySelectorListView.scrollToStart()
    }

    override fun setTitle(title: CharSequence) {

        // The title is shown as the search field's text.
        countrySelectorSearchView.setText(title)
    }

    override fun hideKeyboard() {

        KeyboardUtils.hideKeyboard(this)
    }
}
