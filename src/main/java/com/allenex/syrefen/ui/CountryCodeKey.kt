/*
 * A key whose a() returns a new CountryCodeModel on every call.
 */
package com.allenex.syrefen.ui

import com.allenex.syrefen.country.ui.CountryCodeModel

class CountryCodeKey : flow.f_2() {
  override fun a() = CountryCodeModel()

  companion object
}
