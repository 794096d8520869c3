/*
 * Leaves the splash once attached by rewriting the Flow history; its owner supplies the function
 * that picks the first screen.
 */
package com.allenex.syrefen.ui.splash

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import flow.Direction
import flow.Flow
import flow.History

/**
 * A progress indicator that, once shown, replaces the splash: by the screens under it, or by the
 * first screen.
 */
@SuppressLint("ViewConstructor")
internal class SplashView(context: Context, private val firstScreen: () -> Any) : FrameLayout(context) {

    init {
        addView(ProgressBar(context), LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        post { leave() }
    }

    private fun leave() {
        val flow = Flow.get(this)
        // Only a splash on top is replaced, so a later attach changes nothing.
        if (flow.history.top<Any>() !is SplashKey) {
            return
        }
        val restored = flow.history.buildUpon()
        restored.pop()
        // History [Menu, Splash] becomes [Menu]; a lone [Splash] leaves nothing, so the first
        // screen is used.
        val next = if (restored.isEmpty) History.single(firstScreen()) else restored.build()
        flow.setHistory(next, Direction.REPLACE)
    }
}
