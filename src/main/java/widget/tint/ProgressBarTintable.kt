/*
 * Defines setters for the tint list and tint mode of each of a progress bar's four drawables:
 * indeterminate, progress, progress background and secondary progress. Unlike
 * CompoundDrawableTintable, it offers no getters.
 */
package widget.tint

import android.content.res.ColorStateList
import android.graphics.PorterDuff

interface ProgressBarTintable {

    fun setSupportIndeterminateTintList(tint: ColorStateList?)

    fun setSupportProgressTintList(tint: ColorStateList?)

    fun setSupportProgressBackgroundTintList(tint: ColorStateList?)

    fun setSupportSecondaryProgressTintList(tint: ColorStateList?)

    fun setSupportIndeterminateTintMode(tintMode: PorterDuff.Mode?)

    fun setSupportProgressTintMode(tintMode: PorterDuff.Mode?)

    fun setSupportProgressBackgroundTintMode(tintMode: PorterDuff.Mode?)

    fun setSupportSecondaryProgressTintMode(tintMode: PorterDuff.Mode?)

}
