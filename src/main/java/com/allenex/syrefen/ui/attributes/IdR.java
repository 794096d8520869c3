/*
 * Re-exports R.id values, so the shared widgets refer to them through one class. Each field only
 * copies the id, so the layouts must still declare it.
 */
package com.allenex.syrefen.ui.attributes;

import ru.dumpkazan.R;

/** View, layer and tag ids of the shared widgets. */
public final class IdR {
    /**
     * Resource ids are assigned when resources are processed, so they should not be stored or
     * compared across builds.
     */
    public static final int attendee_auth_indicator = R.id.attendee_auth_indicator;
    public static final int attendee_avatar = R.id.attendee_avatar;
    public static final int attendee_avatar_placeholder = R.id.attendee_avatar_placeholder;
    public static final int attendee_favorite = R.id.attendee_favorite;
    public static final int attendee_info_view = R.id.attendee_info_view;
    public static final int button_label = R.id.button_label;
    public static final int button_progress = R.id.button_progress;
    public static final int favorite_menu_checkbox = R.id.favorite_menu_checkbox;
    public static final int menu_icon = R.id.menu_icon;
    public static final int toolbar_icon_badge = R.id.toolbar_icon_badge;
    public static final int viewpager_position_tag = R.id.viewpager_position_tag;

    private IdR() {
    }
}
