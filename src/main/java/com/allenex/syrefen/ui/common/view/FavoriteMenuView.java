/*
 * A menu item view that inflates a layout containing a checkbox and implements Checkable by
 * passing every check call to that checkbox. When a tint is applied, the checkbox button gets a
 * two-state color list: a fixed yellow color resource when checked, and the tint's default color
 * with lowered alpha when unchecked.
 */
package com.allenex.syrefen.ui.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.allenex.syrefen.ColorKt;
import com.allenex.syrefen.ui.attributes.Attr;
import com.allenex.syrefen.ui.attributes.ColorR;
import com.allenex.syrefen.ui.attributes.IdR;
import com.allenex.syrefen.ui.attributes.LayoutRes;
import com.allenex.syrefen.ui.common.menu.MenuItemView2;

@Keep
public final class FavoriteMenuView extends MenuItemView2 implements Checkable {

    /**
     * The order must match the color array built in stateList: checked comes first, then
     * unchecked.
     */
    private static final int[][] STATES = {
        {android.R.attr.state_checked},
        {-android.R.attr.state_checked}
    };

    private final CheckBox favoriteCheckBox;

    public FavoriteMenuView(final Context context) {

        this(context, null);
    }

    public FavoriteMenuView(final Context context, final AttributeSet attrs) {

        // The action button style is used as the default style attribute, as it is for other menu
        // item views.
        this(context, attrs, Attr.actionButtonStyle);
    }

    public FavoriteMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        FrameLayout.inflate(getContext(), LayoutRes.v_favorite_menu, this);

        favoriteCheckBox = findViewById(IdR.favorite_menu_checkbox);
    }

    /**
     * White becomes 40% opaque when unchecked and any other color 20%, so a white tint stays more
     * visible on dark bars.
     */
    private ColorStateList stateList(final int color) {

        return new ColorStateList(
            STATES,
            new int[]{
                ContextCompat.getColor(getContext(), ColorR.sunflower_yellow),
                ColorKt.withAlpha(color, color == Color.WHITE ? 0.4f : 0.2f),
            }
        );
    }

    @Override
    public boolean isChecked() {

        return favoriteCheckBox.isChecked();
    }

    @Override
    public void setChecked(final boolean checked) {

        favoriteCheckBox.setChecked(checked);
    }

    @Override
    public void setTint(final ColorStateList tint) {

        super.setTint(tint);

        // A null tint leaves the checkbox's existing button tint untouched.
        if (tint != null) {

            CompoundButtonCompat.setButtonTintList(favoriteCheckBox, stateList(tint.getDefaultColor()));
        }
    }

    @Override
    public void toggle() {

        favoriteCheckBox.toggle();
    }
}
