/*
 * Wraps another MenuInflater. It delegates the inflation, then hands each item to its
 * MenuItemView2 action view so the view can show the item and dispatch its clicks.
 */
package com.allenex.syrefen.ui.common.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class MenuInflaterWrapper extends MenuInflater {
    private final MenuInflater delegate;

    public MenuInflaterWrapper(final Context context, final MenuInflater delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    public void inflate(final int menuRes, final Menu menu) {
        delegate.inflate(menuRes, menu);

        // Covers only top-level items, including any already in the menu before this call; items
        // inside submenus are not bound.
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (item.getActionView() instanceof MenuItemView2) {
                ((MenuItemView2) item.getActionView()).setMenuItem(item);
            }
        }
    }
}
