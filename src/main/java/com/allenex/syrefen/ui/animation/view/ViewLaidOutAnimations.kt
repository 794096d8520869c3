package com.allenex.syrefen.ui.animation.view

import android.view.View
import com.allenex.syrefen.ui.animation.show

/** Fades the view in once it is laid out, then runs [action]. */
fun View.showWhenLaidOut(action: (() -> Unit)? = null) = show(this, action = action)

/** Starts the view's animation once it is laid out. */
fun View.startWhenLaidOut() = com.allenex.syrefen.ui.animation.startWhenLaidOut(this)
