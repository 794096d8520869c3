/*
 * Menu inflater that keeps Checkable action views in step with their items' checked flags, on top
 * of the item binding done by MenuInflaterWrapper. Before inflating into a MenuBuilder, it
 * registers a presenter on it. When that presenter's updateMenuView runs, it copies each visible
 * item's isChecked onto its action view.
 */
package com.allenex.syrefen.ui.common.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.view.menu.MenuBuilder;

import androidx.appcompat.view.SupportMenuInflater;

public final class CheckableMenuInflater extends MenuInflaterWrapper {
    private CheckedStatePresenter checkedPresenter;

    public CheckableMenuInflater(Context context) {
        super(context, new SupportMenuInflater(context));
    }

    @Override
    public void inflate(final int menuRes, final Menu menu) {
        if (menu instanceof MenuBuilder) {
            // Created on the first inflate into a MenuBuilder and reused on later calls; it keeps
            // reading the menu it was built with.
            if (checkedPresenter == null) {
                checkedPresenter = new CheckedStatePresenter((MenuBuilder) menu);
            }
            ((MenuBuilder) menu).addMenuPresenter(checkedPresenter);
        }

        // The presenter is registered before the items are inflated. A Menu that is not a
        // MenuBuilder is inflated without any checked-state syncing.
        super.inflate(menuRes, menu);
    }

    private static class CheckedStatePresenter extends NoOpMenuPresenter {
        private final MenuBuilder menu;

        CheckedStatePresenter(final MenuBuilder menu) {
            this.menu = menu;
        }

        @Override
        public void updateMenuView(final boolean b) {
            // Only visible items are walked, so a hidden item's action view keeps its last checked
            // state until the item is shown again.
            if (menu != null && menu.getVisibleItems() != null) {
                for (final MenuItem item : menu.getVisibleItems()) {
                    final View actionView = item.getActionView();

                    // MenuItemView2 does not implement Checkable itself, so only subclasses that
                    // add it are updated.
                    if (actionView instanceof MenuItemView2 && actionView instanceof Checkable) {
                        ((Checkable) actionView).setChecked(item.isChecked());
                    }
                }
            }
        }
    }
}
