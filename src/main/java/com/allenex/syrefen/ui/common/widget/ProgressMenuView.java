/*
 * A menu item view that shows either the item's icon or its title, plus a progress bar that can
 * take that view's place. onMenuItemSet chooses the icon when the item has one and the title
 * otherwise. showProgress fades the bar in and hides the chosen view, and hideProgress hides the
 * bar and fades the chosen view back in. Tint and enabled state are applied to all three children.
 */
package com.allenex.syrefen.ui.common.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.ProgressBar;

import androidx.annotation.Keep;
import androidx.core.widget.ImageViewCompat;

import dalbezo.appcompat.widget.ProgressBarTintCompatKt;

import com.allenex.syrefen.ui.attributes.Attr;
import com.allenex.syrefen.ui.attributes.LayoutRes;
import com.allenex.syrefen.ui.animation.ViewAnimations;
import com.allenex.syrefen.ui.common.menu.MenuItemView2;

@Keep
public class ProgressMenuView extends MenuItemView2 {

    private final android.widget.TextView titleView;
    private final ImageView iconView;
    private final ProgressBar progressBar;

    private MenuItem menuItem;

    public ProgressMenuView(final Context context) {

        this(context, null);
    }

    public ProgressMenuView(final Context context, final AttributeSet attrs) {

        this(context, attrs, Attr.actionButtonStyle);
    }

    public ProgressMenuView(final Context context, final AttributeSet attrs, final int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view, and its children are looked up by platform IDs.
        FrameLayout.inflate(context, LayoutRes.v_progress_menu, this);

        this.titleView = findViewById(android.R.id.title);
        this.iconView = findViewById(android.R.id.icon);
        this.progressBar = findViewById(android.R.id.progress);
    }

    public void hideProgress() {

        progressBar.setVisibility(GONE);

        // The icon check runs against the stored item at call time; with no item set yet, the
        // title is the one faded back in.
        if (menuItem != null && menuItem.getIcon() != null) {

            ViewAnimations.fadeInDefault(iconView, ViewAnimations.NOOP);
        }
        else {

            ViewAnimations.fadeInDefault(titleView, ViewAnimations.NOOP);
        }
    }

    @Override
    protected void onMenuItemSet(final MenuItem item) {

        super.onMenuItemSet(item);

        // The item is kept so showProgress and hideProgress can tell whether the icon or the title
        // was chosen.
        menuItem = item;

        if (item.getIcon() != null) {

            iconView.setImageDrawable(item.getIcon());
            iconView.setVisibility(VISIBLE);
            titleView.setVisibility(GONE);
        }
        else {

            titleView.setText(item.getTitle());
            titleView.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(final boolean enabled) {

        super.setEnabled(enabled);

        iconView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        progressBar.setEnabled(enabled);
    }

    @Override
    public void setTint(final ColorStateList tint) {

        // One tint colors the title text, the icon, and the spinner, so every state of the item
        // matches.
        super.setTint(tint);

        titleView.setTextColor(tint);
        ImageViewCompat.setImageTintList(iconView, tint);
        ProgressBarTintCompatKt.setIndeterminateTintCompat(progressBar, tint);
    }

    public void showProgress() {

        ViewAnimations.fadeInDefault(progressBar, ViewAnimations.NOOP);

        if (menuItem != null && menuItem.getIcon() != null) {

            // The chosen view is hidden at once without animation, while the progress bar fades in
            // over it.
            iconView.setVisibility(GONE);
        }
        else {

            titleView.setVisibility(GONE);
        }
    }
}
