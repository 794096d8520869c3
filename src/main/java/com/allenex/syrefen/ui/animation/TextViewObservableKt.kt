package com.allenex.syrefen.ui.animation

import android.widget.TextView

/**
 * Creates an observable text view.
 */
fun TextView.textObservable(): TextViewChangeObservable =
    TextViewChangeObservable(this)
