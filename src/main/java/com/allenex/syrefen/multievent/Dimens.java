/*
 * Re-exposes the event screens' dimension resources as plain int constants, so callers use Dimens
 * instead of the generated R class.
 */
package com.allenex.syrefen.multievent;

/**
 * The dimensions of the event list, search and details screens.
 */
public final class Dimens {
    public static final int content_elevation = R.dimen.content_elevation;
    public static final int shadow_alpha = R.dimen.shadow_alpha;
    public static final int space_24 = R.dimen.space_24;
    public static final int text_size_14 = R.dimen.text_size_14;
}
