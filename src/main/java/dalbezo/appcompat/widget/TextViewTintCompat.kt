/*
 * Picks a way to tint a TextView's compound drawables by the view's type and the API level.
 */
package dalbezo.appcompat.widget

import android.content.res.ColorStateList
import android.os.Build
import android.widget.TextView
import widget.tint.CompoundDrawableTintable

/**
 * Tints the compound drawables of a text view: through its own helper where it has one (BaseTextView), else through
 * the framework (API 23+).
 */
fun TextView.setDrawableTintCompat(tintList: ColorStateList?) {
    if (this is CompoundDrawableTintable) {
        setSupportCompoundDrawableTintList(tintList)
    } else if (Build.VERSION.SDK_INT >= 23) {
        compoundDrawableTintList = tintList
    }
}
