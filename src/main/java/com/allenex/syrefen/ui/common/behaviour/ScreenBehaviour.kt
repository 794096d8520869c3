package com.allenex.syrefen.ui.common.behaviour

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller

/** The smooth scroll a list runs to bring a target position on screen (setTargetPosition, then startSmoothScroll). */
class ScreenBehaviour(context: Context) : LinearSmoothScroller(context)
