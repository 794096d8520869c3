/*
 * Runs the app against a stub backend and checks the attendee pager's two tabs. The helpers read
 * names from a tab's paged adapter, tick a row's favorite check box, and move the pager to the
 * Favorites tab. Starring in the All tab must then show up in Favorites, both anonymously and
 * signed in as Anna. Unstarring from the Favorites tab must drop that row. Polling via await
 * covers the asynchronous paging and scrolling.
 */
package com.allenex.syrefen.attendees.ui.pager;

import static com.allenex.syrefen.attendees.AttendeesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.allenex.syrefen.attendees.data.AttendeeItem;
import com.google.android.material.tabs.TabLayout;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * The attendee list: the menu's Attendees entry lists the event's attendees (from the backend
 * replacement) in its first tab; those marked favorites there are the ones the Favorites tab lists, signed in or not.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendeesListTest {

    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /** The names the shown list holds, first and last. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        if (list == null || list.getAdapter() == null) return names;
        @SuppressWarnings("unchecked")
        PagedListAdapter<AttendeeItem, ?> adapter = (PagedListAdapter<AttendeeItem, ?>) list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            AttendeeItem item = adapter.getCurrentList().get(i);
            if (item != null) names.add(item.getFirstName() + " " + item.getLastName());
        }
        return names;
    }

    /** The list of the tab (its page's id). */
    private static RecyclerView list(Activity activity, int tab) {
        View page = activity.findViewById(tab);
        // Null until the tab's page has been created.
        return page == null ? null : find(page, RecyclerView.class);
    }

    /** Ticks the star of the attendee's row in the list. */
    private static void star(RecyclerView list, String name) throws Exception {
        // The position comes from the names loaded at this moment, so the name must already be in
        // the list.
        int position = names(list).indexOf(name);
        await(name + "'s row", () -> list.findViewHolderForAdapterPosition(position) != null);
        ((CheckBox) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.attendee_favorite)).performClick();
    }

    /** Selects the second tab, Favorites, and waits for the pager to reach it. */
    private static void showFavorites(Activity activity) throws Exception {
        TabLayout tabs = find(activity.getWindow().getDecorView(), TabLayout.class);
        // Exactly two tabs are expected, so index 1 is Favorites.
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        // The pager scrolls to the tab in frames; each frame's drawing moves its scroller on (computeScroll).
        await("the favorites tab", () -> {
            pager.computeScroll();
            // Index 1 is reached when the pager has scrolled by one full page width, e.g. a
            // 480-pixel-wide pager at scrollX 480.
            return pager.getScrollX() == pager.getWidth();
        });
    }

    @Test
    public void listsTheAttendeesAndTheFavoriteOneInTheFavoritesTab() throws Exception {
        openEvent();
        Activity activity = openFromMenu("Attendees");

        // containsAll is used rather than equals, because the list may hold more attendees than
        // these two.
        await("the attendees", () -> names(list(activity, R.id.id_tab_attendees)).containsAll(List.of("Anna Petrova", "Ivan Sokolov")));
        star(list(activity, R.id.id_tab_attendees), "Ivan Sokolov");
        showFavorites(activity);
        // equals also proves that no unstarred attendee leaked into the Favorites tab.
        await("Ivan among the favorites", () -> names(list(activity, R.id.id_tab_favorite_attendees)).equals(List.of("Ivan Sokolov")));
    }

    /** Signed in through the screens, the Favorites tab lists the two starred in All, and drops the one unstarred. */
    @Test
    public void signedInTheFavoritesTabListsTheStarredAttendees() throws Exception {
        openEvent();
        Activity activity = openFromMenu(signInAsAnna(), "Attendees");

        await("the attendees", () -> names(list(activity, R.id.id_tab_attendees)).containsAll(List.of("Ivan Sokolov", "Maria Ivanova")));
        star(list(activity, R.id.id_tab_attendees), "Ivan Sokolov");
        star(list(activity, R.id.id_tab_attendees), "Maria Ivanova");
        showFavorites(activity);
        // The expected order puts Maria, who was starred second, before Ivan.
        await("the two favorites", () -> names(list(activity, R.id.id_tab_favorite_attendees)).equals(List.of("Maria Ivanova", "Ivan Sokolov")));
        // Clicking the ticked star in the Favorites tab unticks it, and the row leaves that list.
        star(list(activity, R.id.id_tab_favorite_attendees), "Ivan Sokolov");
        await("Maria alone", () -> names(list(activity, R.id.id_tab_favorite_attendees)).equals(List.of("Maria Ivanova")));
    }
}
