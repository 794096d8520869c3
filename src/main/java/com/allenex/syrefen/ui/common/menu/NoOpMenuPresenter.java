package com.allenex.syrefen.ui.common.menu;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * Every callback is empty or returns false, so subclasses override only the calls they care about.
 */
@SuppressLint("RestrictedApi")
public class NoOpMenuPresenter implements MenuPresenter {
    @Override
    public void a(final Context context, final MenuBuilder menuBuilder) {

    }

    @Override
    public void a(final MenuBuilder menuBuilder, final boolean b) {

    }

    @Override
    public boolean a(final SubMenuBuilder subMenuBuilder) {
        // false means the presenter does not handle opening the submenu.
        return false;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public boolean a(final MenuBuilder menuBuilder, final MenuItemImpl menuItem) {
        return false;
    }

    @Override
    public boolean b(final MenuBuilder menuBuilder, final MenuItemImpl menuItem) {
        return false;
    }
}
