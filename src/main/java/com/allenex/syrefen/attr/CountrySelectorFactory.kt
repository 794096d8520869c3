/*
 * Builds the four parts of the country selector screen: a model from a context and a country code
 * source, a router from a context, a presenter joining that model and router, and a view given a
 * presenter and screen name. Callers need the model and router before the presenter, and the
 * presenter before the view.
 */
package com.allenex.syrefen.attr

import android.content.Context
import android.view.View
import com.allenex.syrefen.country.ui.CountrySelectorModel
import com.allenex.syrefen.country.ui.CountrySelectorView
import com.allenex.syrefen.country.ui.CountrySelectorRouter
import com.allenex.syrefen.country.ui.CountrySelectorPresenter
import com.allenex.syrefen.country.ui.CountrySelectorModelContract
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.country.ui.DefaultCountrySelectorPresenter
import com.allenex.syrefen.country.ui.DefaultCountrySelectorRouter

object CountrySelectorFactory {
    fun createView(context: Context, name: String, presenter: CountrySelectorPresenter): View {
        val v = CountrySelectorView(context)
        // The view does not build its own presenter, so the caller passes one, usually from
        // createPresenter.
        v.presenter = presenter
        v.screenName = name
        return v
    }

    fun createPresenter(model: CountrySelectorModelContract, router: CountrySelectorRouter): CountrySelectorPresenter {
        return DefaultCountrySelectorPresenter(model, router)
    }

    fun createModel(context: Context, countryCodeModel: CountryCodeModel): CountrySelectorModelContract {
        return CountrySelectorModel(context, countryCodeModel)
    }

    fun createRouter(context: Context): CountrySelectorRouter {
        return DefaultCountrySelectorRouter(context)
    }
}
