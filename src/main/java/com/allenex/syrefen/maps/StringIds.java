/*
 * Named int constants in one ascending run from 2131689472 to 2131689493 with no gaps. The amu
 * entries are compile-time constants, while google_maps_style and indoor_maps_style are blank
 * finals, each set in its own static block.
 */
package com.allenex.syrefen.maps;

public final class StringIds {
    /**
     * Twenty entries, one per line, each one more than the last.
     */
    public static final int amu_ballon_gx_prefix = 2131689472;
    public static final int amu_basic_folder = 2131689473;
    public static final int amu_basic_placemark = 2131689474;
    public static final int amu_cdata = 2131689475;
    public static final int amu_default_balloon = 2131689476;
    public static final int amu_document_nest = 2131689477;
    public static final int amu_draw_order_ground_overlay = 2131689478;
    public static final int amu_extended_data = 2131689479;
    public static final int amu_ground_overlay = 2131689480;
    public static final int amu_ground_overlay_color = 2131689481;
    public static final int amu_inline_style = 2131689482;
    public static final int amu_multigeometry_placemarks = 2131689483;
    public static final int amu_multiple_placemarks = 2131689484;
    public static final int amu_nested_folders = 2131689485;
    public static final int amu_nested_multigeometry = 2131689486;
    public static final int amu_poly_style_boolean_alpha = 2131689487;
    public static final int amu_poly_style_boolean_numeric = 2131689488;
    public static final int amu_unknwown_folder = 2131689489;
    public static final int amu_unsupported = 2131689490;
    public static final int amu_visibility_ground_overlay = 2131689491;

    /**
     * Not a constant variable, so callers read the field at run time; its value 2131689492
     * continues the run.
     */
    public static final int google_maps_style;

    static {
        google_maps_style = 2131689492;
    }

    /**
     * Set by the second static block, which runs after the first in textual order, giving
     * 2131689493.
     */
    public static final int indoor_maps_style;

    static {
        indoor_maps_style = 2131689493;
    }
}
