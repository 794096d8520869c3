/*
 * Lets callers set and read a view's compound drawable tint list and set its tint mode.
 */
package widget.tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff

interface CompoundDrawableTintable {

    fun setSupportCompoundDrawableTintList(tint: ColorStateList?)

    fun getSupportCompoundDrawableTintList(): ColorStateList?

    fun setSupportCompoundDrawableTintMode(tintMode: PorterDuff.Mode?)

}
