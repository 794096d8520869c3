/*
 * MenuPresenter whose every callback is empty or returns false, null or 0. Subclasses override
 * only the hooks they need, as CheckedStatePresenter does with updateMenuView.
 */
package com.allenex.syrefen.ui.common.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.MenuView;
import androidx.appcompat.view.menu.SubMenuBuilder;

@SuppressLint("RestrictedApi")
public class NoOpMenuPresenter implements MenuPresenter {
    @Override
    public void initForMenu(final Context context, final MenuBuilder menuBuilder) {

    }

    @Override
    public void onCloseMenu(final MenuBuilder menuBuilder, final boolean b) {

    }

    /**
     * Returning false leaves submenu opening to other presenters.
     */
    @Override
    public boolean onSubMenuSelected(final SubMenuBuilder subMenuBuilder) {
        return false;
    }

    /**
     * Returning false means no items are marked as action items by this presenter.
     */
    @Override
    public boolean flagActionItems() {
        return false;
    }

    /**
     * Action-view expansion and collapse are not handled here.
     */
    @Override
    public boolean expandItemActionView(final MenuBuilder menuBuilder, final MenuItemImpl menuItem) {
        return false;
    }

    @Override
    public boolean collapseItemActionView(final MenuBuilder menuBuilder, final MenuItemImpl menuItem) {
        return false;
    }

    /**
     * Returns null because this presenter supplies no view of its own.
     */
    @Override
    public MenuView getMenuView(final ViewGroup root) {
        return null;
    }

    @Override
    public void updateMenuView(final boolean cleared) {

    }

    @Override
    public void setCallback(final Callback callback) {

    }

    /**
     * Every instance reports id 0.
     */
    @Override
    public int getId() {
        return 0;
    }

    /**
     * Returns null because no state is saved, and restore ignores what it is given.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        return null;
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {

    }
}
