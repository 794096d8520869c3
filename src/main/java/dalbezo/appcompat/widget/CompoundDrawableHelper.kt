/*
 * Tints the four compound drawables of a TextView with a single color list and blend mode, kept in
 * one lazily created TintInfo shared by the getters and setters. Each setter stores its value,
 * marks it as set, then calls applyCompoundDrawablesTint, which re-tints the drawables and hands
 * them back to the view. loadFromAttributes reads the drawableTint and drawableTintMode attributes
 * and passes them to TextViewCompat. Drawables set after the last apply stay untinted until
 * applyCompoundDrawablesTint runs again.
 */
package dalbezo.appcompat.widget

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.DrawableUtils
import androidx.appcompat.widget.TintInfo
import androidx.appcompat.widget.TintTypedArray
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.TextViewCompat
import widget.tint.Styleable

/**
 * 抽离给 TextView的用于设置复合Drawable着色
 *
 */
@SuppressLint("RestrictedApi")
open class CompoundDrawableHelper(private val view: TextView) {
    // 用于设置 TextView 复合Drawable的 ColorList
    private val lazyDrawableTint: TintInfo by lazy { TintInfo() }

    /**
     * Null until setTintList is called with a list; a null list means no color tint is applied.
     */
    fun getTintList(): ColorStateList? {
        return getDrawableTint().mTintList
    }

    /**
     * Falls back to DEFAULT_TINT_MODE when no mode has been stored.
     */
    fun getTintMode(): PorterDuff.Mode {
        return getDrawableTint().mTintMode ?: DEFAULT_TINT_MODE
    }

    /**
     * The flag must be set before applying, because applyCompoundDrawablesTint does nothing while
     * neither flag is set.
     */
    fun setTintList(tintList: ColorStateList?) {
        getDrawableTint().mTintList = tintList
        getDrawableTint().mHasTintList = true
        applyCompoundDrawablesTint()
    }

    fun setTintMode(tintMode: PorterDuff.Mode) {
        getDrawableTint().mTintMode = tintMode
        getDrawableTint().mHasTintMode = true
        applyCompoundDrawablesTint()
    }

    @SuppressLint("PrivateResource")
    fun loadFromAttributes(attrs: AttributeSet?, defStyleAttr: Int) {
        // The view's style and defStyleAttr supply values that attrs leaves out; the default style
        // resource is 0.
        val typedArray = TintTypedArray.obtainStyledAttributes(view.context, attrs, Styleable.AppCompatTextView, defStyleAttr, 0)
        if (typedArray.hasValue(Styleable.AppCompatTextView_drawableTint)) {
            TextViewCompat.setCompoundDrawableTintList(view, typedArray.getColorStateList(Styleable.AppCompatTextView_drawableTint))
        }
        if (typedArray.hasValue(Styleable.AppCompatTextView_drawableTintMode)) {
            // A stored int that is not a known mode, or the -1 read when none is stored, turns
            // into DEFAULT_TINT_MODE.
            TextViewCompat.setCompoundDrawableTintMode(
                    view,
                    DrawableUtils.parseTintMode(
                            typedArray.getInt(
                                    Styleable.AppCompatTextView_drawableTintMode,
                                    -1),
                            DEFAULT_TINT_MODE
                    )
            )
        }
        // Recycled only after both reads, because the array cannot be read once it is recycled.
        typedArray.recycle()
    }

    fun applyCompoundDrawablesTint() {
        val tintInfo = getDrawableTint()
        // Without this check, a helper that was never given a tint would still wrap and re-set
        // every drawable.
        if (tintInfo.mHasTintList || tintInfo.mHasTintMode) {
            val compoundDrawables = view.compoundDrawables
            // 着色给 TextView 的 四个方向 复合 Drawable
            for (i in compoundDrawables.indices) {
                compoundDrawables[i]?.let {
                    // mutate() gives the wrapped drawable its own state, so other users of the
                    // same drawable keep their look.
                    val tintDrawable = DrawableCompat.wrap(it).mutate()
                    DrawableCompat.setTintList(tintDrawable, getTintList())
                    DrawableCompat.setTintMode(tintDrawable, getTintMode())
                    compoundDrawables[i] = tintDrawable
                    // The view is given all four drawables again after each replacement, so it
                    // stores the tinted copy at index i.
                    view.setCompoundDrawables(
                            compoundDrawables[0],
                            compoundDrawables[1],
                            compoundDrawables[2],
                            compoundDrawables[3])
                }
            }
            // 着色给 TextView 的 四个方向 复合 DrawableRelative
            val compoundDrawablesRelative = view.compoundDrawablesRelative
            // Start, top, end and bottom are re-read after the first pass and tinted the same way.
            for (i in compoundDrawablesRelative.indices) {
                compoundDrawablesRelative[i]?.let {
                    val tintDrawable = DrawableCompat.wrap(it).mutate()
                    DrawableCompat.setTintList(tintDrawable, getTintList())
                    DrawableCompat.setTintMode(tintDrawable, getTintMode())
                    compoundDrawablesRelative[i] = tintDrawable
                    view.setCompoundDrawablesRelative(
                            compoundDrawablesRelative[0],
                            compoundDrawablesRelative[1],
                            compoundDrawablesRelative[2],
                            compoundDrawablesRelative[3]
                    )
                }
            }

        }
    }

    /**
     * The first call creates the TintInfo; later calls return that same object.
     */
    private fun getDrawableTint(): TintInfo {
        return lazyDrawableTint
    }


}
