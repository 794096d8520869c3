/*
 * Re-exposes the event list items' drawable resources as int constants. Each field is the matching
 * generated R.drawable id, so a renamed resource must be renamed here as well.
 */
package com.allenex.syrefen.multievent;

/**
 * The drawables of the event list items.
 */
public final class Drawables {
    public static final int background_rounded_14 = R.drawable.background_rounded_14;
    public static final int background_rounded_6 = R.drawable.background_rounded_6;
    public static final int background_rounded_6_selectable = R.drawable.background_rounded_6_selectable;
    public static final int event_item_background_placeholder = R.drawable.event_item_background_placeholder;
}
