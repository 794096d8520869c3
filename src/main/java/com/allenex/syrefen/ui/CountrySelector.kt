/*
 * A screen key for picking a country in a given CountryMode. It declares a country-code scope
 * through f(). createView then builds the selector view, whose presenter gets a router and a model
 * that wraps the CountryCodeModel fetched for that same scope. Only the mode survives parceling.
 */
package com.allenex.syrefen.ui

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import com.allenex.syrefen.attr.CountrySelectorFactory
import com.allenex.syrefen.country.ui.CountryCodeModel
import com.allenex.syrefen.country.ui.CountryMode
import com.allenex.syrefen.services.config.ScreenState
import flow.Flow

class CountrySelector(private val mode: CountryMode) : flow.ClassKey(), ScreenState, Parcelable,
    flow.g_2 {
  override fun isModal(): Boolean = super.isModal()

  /**
   * Maps CountryCodeKey to codeScopeKey, and createView looks up the model with this same pair.
   */
  override fun f() = flow.g_2.a(mapOf(CountryCodeKey::class.java to codeScopeKey))

  override fun createView(context: Context): View = CountrySelectorFactory.createView(
      context, mode.title,
      CountrySelectorFactory.createPresenter(
          CountrySelectorFactory.createModel(
              context,
              flow.f_2.a(CountryCodeKey::class.java, codeScopeKey, context) as CountryCodeModel),
          CountrySelectorFactory.createRouter(context))
  )

  override fun describeContents() = 0

  override fun toString() = "CountrySelector"

  /**
   * Writes only mode, which CREATOR reads back with this class's loader, so the two sides must
   * stay in step.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeParcelable(mode, flags)
  }

  companion object {

    @JvmField
    val CREATOR = object : Parcelable.Creator<CountrySelector> {
      override fun createFromParcel(`in`: Parcel) =
          CountrySelector(`in`.readParcelable(CountrySelector::class.java.classLoader))

      override fun newArray(size: Int) = arrayOfNulls<CountrySelector>(size)
    }

    private const val codeScopeKey = "country-code-scope"
  }
}
