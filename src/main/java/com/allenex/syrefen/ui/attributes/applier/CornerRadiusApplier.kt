/*
 * Reads a cornerRadius attribute for a view and, when it is positive, gives the view a rounded
 * rectangle outline sized to its current bounds and clips drawing to it. Default values come from
 * a per-class style attribute, so SearchInputView can pick up searchInputStyle.
 */
package com.allenex.syrefen.ui.attributes.applier

import android.graphics.Outline
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import com.allenex.syrefen.ui.attributes.Attr
import com.allenex.syrefen.ui.common.widget.SearchInputView
import j.d.a.a.c
import kotlin.reflect.KClass

internal class CornerRadiusApplier : c {
    companion object {
        private val cornerRadiusAttrs: IntArray = intArrayOf(Attr.cornerRadius)
        private val defaultStyleAttrs: Map<KClass<out View>, Int> = mapOf(SearchInputView::class to Attr.searchInputStyle)
    }

    class RoundRectOutline(private val radius: Float) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }

    override fun a(v: View, attrs: AttributeSet?) {
        // Views whose outline provider is null are skipped entirely.
        if (v.outlineProvider != null) {
            val context = v.context
            // Lookup is by exact runtime class, so subclasses of SearchInputView get 0 and no
            // default style.
            val styleAttrId = defaultStyleAttrs[v::class] ?: 0
            with(context.obtainStyledAttributes(attrs, cornerRadiusAttrs, styleAttrId, 0)) {
                if (hasValue(0)) {
                    val radius = getDimensionPixelSize(0, 0).toFloat()

                    // A zero or negative radius leaves the existing outline untouched.
                    if (radius > 0) {
                        v.outlineProvider = RoundRectOutline(radius)
                        v.clipToOutline = true
                    }
                }

                recycle()
            }
        }
    }
}
