/*
 * Re-exposes the event screens' style resources as int constants holding the generated R.style
 * ids, so themes can be applied from code.
 */
package com.allenex.syrefen.multievent;

/**
 * The themes of the event list and details screens.
 */
public final class MultiEventStyles {
    public static final int Syrefen_Theme_Event_Header = R.style.Syrefen_Theme_Event_Header;
    public static final int Theme_Syrefen_Events = R.style.Theme_Syrefen_Events;
    public static final int Theme_Syrefen_StickyHeader_Events = R.style.Theme_Syrefen_StickyHeader_Events;
}
