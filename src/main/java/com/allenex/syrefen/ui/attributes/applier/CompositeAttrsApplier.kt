/*
 * Forwards each view and attribute set to every element of extensions, in list order.
 */
package com.allenex.syrefen.ui.attributes.applier

import android.util.AttributeSet
import android.view.View
import j.d.a.a.c

class CompositeAttrsApplier(private val extensions: List<c>) : c {
    override fun a(v: View, attrs: AttributeSet?) = extensions.forEach { it.a(v, attrs) }
}
