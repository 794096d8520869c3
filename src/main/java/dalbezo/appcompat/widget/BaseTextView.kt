/*
 * Gives an AppCompat text view tintable compound drawables by handing all tint state to one
 * CompoundDrawableHelper: the constructor has it load the tint attributes, and the
 * CompoundDrawableTintable setters and getter then read and write that same helper.
 */
package dalbezo.appcompat.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import widget.tint.CompoundDrawableTintable

/** A text view whose compound drawables take a tint (drawableTint/drawableTintMode), through [CompoundDrawableHelper]. */
open class BaseTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr), CompoundDrawableTintable {

    private val drawableHelper by lazy { CompoundDrawableHelper(this) }

    init {
        drawableHelper.loadFromAttributes(attrs, defStyleAttr)
    }

    override fun setSupportCompoundDrawableTintList(tint: ColorStateList?) = drawableHelper.setTintList(tint)

    override fun getSupportCompoundDrawableTintList(): ColorStateList? = drawableHelper.getTintList()

    /**
     * A null mode becomes DEFAULT_TINT_MODE, so the helper is never handed null.
     */
    override fun setSupportCompoundDrawableTintMode(tintMode: PorterDuff.Mode?) = drawableHelper.setTintMode(tintMode ?: DEFAULT_TINT_MODE)
}
