/*
 * Returns the resource id a theme attribute points to, following references; 0 when nothing
 * resolves or the value is inline.
 */
package resources.attr

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

fun resolveAttr(context: Context, @AttrRes attr: Int): Int {
    return TypedValue().let { typedValue ->
        context.theme.resolveAttribute(attr, typedValue, true)
        typedValue.resourceId
    }
}
