/*
 * Maps the event details header's colour resources to constants that code can reference.
 */
package com.allenex.syrefen.multievent;

/**
 * The colours of the event details header.
 */
public final class ColorIds {
    public static final int dark_10 = R.color.dark_10;
    public static final int white_30 = R.color.white_30;
}
