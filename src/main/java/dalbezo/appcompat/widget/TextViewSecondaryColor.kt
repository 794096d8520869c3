package dalbezo.appcompat.widget

import android.content.res.ColorStateList
import android.os.Build
import android.widget.TextView
import widget.tint.CompoundDrawableTintable

/** The colour of a text view's second part, its compound drawables (an empty view's icon): their tint. */
var TextView.secondaryTextColor: ColorStateList?
    get() = when {
        this is CompoundDrawableTintable -> getSupportCompoundDrawableTintList()
        Build.VERSION.SDK_INT >= 23 -> compoundDrawableTintList
        else -> null
    }
    set(value) = setDrawableTintCompat(value)
