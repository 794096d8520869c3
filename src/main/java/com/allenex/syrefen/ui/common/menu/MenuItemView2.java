/*
 * Base action view for menu items, at least as wide and tall as the action bar size. setMenuItem
 * stores the item, lets the subclass refresh (the base sets a tooltip), and routes this view's
 * clicks to the menu. A click reaches the menu only if setMenuItem has been called and the view
 * was attached under a parent implementing MenuBuilder.ItemInvoker. Subclasses extend
 * onMenuItemSet and override setTint.
 */
package com.allenex.syrefen.ui.common.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.TooltipCompat;

import com.allenex.syrefen.camera.LocalizedContexts;
import com.allenex.syrefen.ui.attributes.Attr;

import androidx.core.view.MenuItemCompat;

public abstract class MenuItemView2 extends FrameLayout {
    private MenuItem menuItem;
    private MenuBuilder.ItemInvoker itemInvoker;

    public MenuItemView2(Context context) {
        this(context, null);
    }

    public MenuItemView2(Context context, AttributeSet attrs) {
        this(context, attrs, Attr.actionButtonStyle);
    }

    public MenuItemView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same value is used for both minimum width and minimum height, giving a square touch
        // target at least that large.
        final int actionBarSize = LocalizedContexts.getDimensionAttribute(context, Attr.actionBarSize);
        setMinimumWidth(actionBarSize);
        setMinimumHeight(actionBarSize);
    }

    @SuppressLint("RestrictedApi")
    private void dispatchMenuClick() {
        // Does nothing when no invoker was found at attach time, or when the item is not a
        // MenuItemImpl.
        if (itemInvoker != null && menuItem instanceof MenuItemImpl) {
            itemInvoker.invokeItem((MenuItemImpl) menuItem);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Captured on each attach and never cleared on detach, so the last qualifying parent is
        // kept.
        final ViewParent parent = getParent();
        if (parent instanceof MenuBuilder.ItemInvoker) {
            itemInvoker = (MenuBuilder.ItemInvoker) parent;
        }
    }

    protected void onMenuItemSet(final MenuItem menuItem) {
        final CharSequence contentDescription = MenuItemCompat.getContentDescription(menuItem);
        // A content description always becomes the tooltip. Without one, the title is used only
        // for an item with no icon; an iconed item gets a null tooltip.
        if (TextUtils.isEmpty(contentDescription)) {
            final CharSequence tooltipText = menuItem.getIcon() == null ? menuItem.getTitle() : null;
            TooltipCompat.setTooltipText(this, tooltipText);
        } else {
            TooltipCompat.setTooltipText(this, contentDescription);
        }
    }

    /**
     * No-op by default; subclasses that draw something override it to apply the tint.
     */
    public void setTint(final ColorStateList tint) {

    }

    /**
     * Stores the item before the subclass hook runs. Then it replaces any earlier click listener
     * with the dispatch to the menu.
     */
    public final void setMenuItem(final MenuItem menuItem) {
        this.menuItem = menuItem;
        onMenuItemSet(menuItem);
        setOnClickListener(value -> dispatchMenuClick());
    }
}
