/*
 * Icon-only action view for a menu item. It inflates its layout into itself, then mirrors the
 * item's icon and any tint onto the inner image view, on top of the tooltip and click handling it
 * inherits.
 */
package com.allenex.syrefen.ui.common.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;

import androidx.annotation.Keep;
import androidx.core.widget.ImageViewCompat;

import com.allenex.syrefen.ui.attributes.Attr;
import com.allenex.syrefen.ui.attributes.IdR;
import com.allenex.syrefen.ui.attributes.LayoutRes;
import com.allenex.syrefen.ui.common.widget.ImageView;

@Keep
public final class ActionIconMenuView extends MenuItemView2 {
    private final ImageView imageView;

    public ActionIconMenuView(Context context) {
        this(context, null);
    }

    public ActionIconMenuView(Context context, AttributeSet attrs) {
        this(context, attrs, Attr.actionButtonStyle);
    }

    /**
     * The shorter constructors end here with Attr.actionButtonStyle as the default style
     * attribute.
     */
    public ActionIconMenuView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this view as root attaches the layout's children first, so the lookup
        // below finds the image. imageView is therefore set before setMenuItem or setTint can run.
        inflate(getContext(), LayoutRes.v_action_icon, this);
        imageView = findViewById(IdR.menu_icon);
    }

    @Override
    protected void onMenuItemSet(final MenuItem menuItem) {
        // super sets the tooltip before the icon is copied.
        super.onMenuItemSet(menuItem);
        imageView.setImageDrawable(menuItem.getIcon());
    }

    @Override
    public void setTint(final ColorStateList tint) {
        super.setTint(tint);
        ImageViewCompat.setImageTintList(imageView, tint);
    }
}
