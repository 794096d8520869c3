/*
 * Renders one country row. At construction it sizes itself to full width and wrap-content height,
 * applies the theme's selectable background and inflates its layout into itself. setCountry then
 * fills in the flag, the name and the formatted phone code from a CountryItem.
 */
package com.allenex.syrefen.country.ui

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.syrefen.R
import resources.attr.resolveAttr
import kotlinx.android.synthetic.main.country_selector_item_view.view.*

class CountryItemView @JvmOverloads constructor(

    context: Context,

    attrs: AttributeSet? = null,

    defStyle: Int = R.attr.listItemStyle

) : ConstraintLayout(context, attrs, defStyle) {

    init {

        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        layoutParams = LayoutParams(-1, -2)

        setBackgroundResource(resolveAttr(context, R.attr.selectableItemBackground))

        inflate(context, R.layout.country_selector_item_view, this)
    }

    fun setCountry(item: CountryItem) {

        countryIconView.setImageResource(item.flagIcon)

        countryNameView.text = item.name

        // The numeric phone code is passed as the argument of the format string.
        countryCodeView.text = resources.getString(R.string.language_choose_country_code_format, item.phoneCode)
    }
}
