/*
 * Builds the registration root's toolbar presenter through AuthPresenterFactory for each mode and
 * context, and records what it sets on a ToolbarView. INITIAL shows the toolbar with no navigation
 * button and the skip menu. REGULAR shows a back icon and menu 0, and REGULAR opened from the MENU
 * context gets the exit menu. The second test ties the resource-id constants the code holds to the
 * generated R values.
 */
package com.allenex.syrefen.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;

import com.allenex.syrefen.auth.AuthSource;
import com.allenex.syrefen.registration.common.AuthInfo;
import com.allenex.syrefen.registration.common.AuthPresenterFactory;
import com.allenex.syrefen.registration.common.AuthUi;
import com.allenex.syrefen.registration.common.ToolbarPresenter;
import com.allenex.syrefen.registration.common.ToolbarView;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The registration root: registration shown when the event opens offers skip, asked-for
 * registration a back button, and from the event menu also exit.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthToolbarTest {

    /**
     * Keeps the last value passed to each setter. -1 marks an icon or menu that was never set, so
     * an explicit 0 can be told apart.
     */
    static final class RecordingToolbar implements ToolbarView {
        boolean visible;
        boolean navigationVisible;
        int navigationIcon = -1;
        int menu = -1;

        @Override public void setToolbarVisible(boolean visible) { this.visible = visible; }
        @Override public void setNavigationButton(int drawable) { navigationIcon = drawable; }
        @Override public void setToolbarMenu(int layout) { menu = layout; }
        @Override public void setToolbarNavigationVisible(boolean visible) { navigationVisible = visible; }
        @Override public void setToolbarColor(int color) { }
    }

    @Before
    public void schedulers() {
        // Presenter work on the main thread runs at once, so everything set during bind is in
        // place when bind returns.
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void reset() {
        RxAndroidPlugins.reset();
    }

    private RecordingToolbar bind(AuthUi.Mode mode, AuthUi.Context context) {
        // The first AuthSource and empty lists are used every time, so only mode and context vary
        // between cases.
        AuthInfo info = new AuthInfo(mode, context, AuthSource.values()[0],
                Collections.<Parcelable>emptyList(), Collections.<Parcelable>emptyList());
        ToolbarPresenter presenter = new AuthPresenterFactory().createPresenter(RuntimeEnvironment.getApplication(), info);
        RecordingToolbar toolbar = new RecordingToolbar();
        presenter.bind(toolbar);
        // Disposed straight away, so only the calls made while binding are recorded.
        presenter.dispose();
        return toolbar;
    }

    @Test
    public void eachWayInGetsItsToolbar() {
        RecordingToolbar initial = bind(AuthUi.Mode.INITIAL, AuthUi.Context.DEFAULT);
        assertTrue(initial.visible);
        assertFalse(initial.navigationVisible);
        assertEquals(MenuResources.auth_menu_skip, initial.menu);

        RecordingToolbar regular = bind(AuthUi.Mode.REGULAR, AuthUi.Context.DEFAULT);
        assertTrue(regular.navigationVisible);
        assertEquals(DrawableResourceIds.icon_back_24, regular.navigationIcon);
        // 0 rather than -1: the presenter sets an empty menu explicitly.
        assertEquals(0, regular.menu);

        RecordingToolbar fromMenu = bind(AuthUi.Mode.REGULAR, AuthUi.Context.MENU);
        assertEquals(MenuResources.auth_menu_exit, fromMenu.menu);
    }

    @Test
    public void theMenusAndIconAreTheNumbersTheCodeHolds() {
        // The toolbar assertions above compare against these constants, so they check the intended
        // resources only while each constant equals its R id.
        assertEquals(MenuResources.auth_menu_skip, R.menu.auth_menu_skip);
        assertEquals(MenuResources.auth_menu_exit, R.menu.auth_menu_exit);
        assertEquals(DrawableResourceIds.icon_back_24, R.drawable.icon_back_24);
        assertEquals(LayoutResources.auth_root_view, R.layout.auth_root_view);
        assertEquals(com.allenex.android.linkedin.LinkedinLayouts.activity_linkedin, R.layout.activity_linkedin);
    }
}
