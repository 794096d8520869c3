package dalbezo.appcompat.widget

import android.content.res.ColorStateList
import android.widget.TextView

/** The colour of a text view's second part, its compound drawables (an empty view's icon): their tint. */
var TextView.secondaryTextColor: ColorStateList?
    get() = compoundDrawableTintList
    set(value) = setDrawableTintCompat(value)
