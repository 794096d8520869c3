/*
 * Re-exports styleable attribute arrays from ru.dumpkazan.R together with their attribute indices.
 */
package com.allenex.syrefen.schedule;

import ru.dumpkazan.R;

/**
 * Styleable attribute sets of the schedule screens.
 */
public final class Styleable {
    /**
     * Each int[] is an attribute set passed to obtainStyledAttributes, and the int after it is the
     * index of android:layout within that call's result.
     */
    public static final int[] SessionAdvertImageView = R.styleable.SessionAdvertImageView;
    public static final int SessionAdvertImageView_android_layout = R.styleable.SessionAdvertImageView_android_layout;
    public static final int[] SessionEventView = R.styleable.SessionEventView;
    public static final int SessionEventView_android_layout = R.styleable.SessionEventView_android_layout;
    public static final int[] SessionFillerView = R.styleable.SessionFillerView;
    public static final int SessionFillerView_android_layout = R.styleable.SessionFillerView_android_layout;
}
