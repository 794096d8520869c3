/*
 * Runs the app against a stub backend and opens the attendee search from the list toolbar's search
 * item, checking that Flow's history top becomes AttendeesSearchKey. Each text typed into the
 * input is then polled until the result list and the placeholder agree. There is a hint before any
 * input, single matches for a first name and a lowercase last name, and "Nothing found" with the
 * list gone for an unknown name.
 */
package com.allenex.syrefen.attendees.ui.search;

import static com.allenex.syrefen.attendees.AttendeesTestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.allenex.syrefen.attendees.data.AttendeeItem;
import com.allenex.syrefen.ui.attendees.AttendeesSearchKey;
import flow.Flow;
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
 * The attendee search: the attendee list's search item opens it; a name finds that attendee,
 * another name the other one, and a name matching nobody shows "Nothing found".
 */
@RunWith(RobolectricTestRunner.class)
public class AttendeesSearchTest {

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

    /**
     * The getCurrentList null check comes first because the adapter has no list until a search has
     * been submitted. Unloaded null rows are skipped.
     */
    private static List<String> found(View search) {
        RecyclerView list = search.findViewById(R.id.attendeesSearchListView);
        List<String> names = new ArrayList<>();
        @SuppressWarnings("unchecked")
        PagedListAdapter<AttendeeItem, ?> adapter = (PagedListAdapter<AttendeeItem, ?>) list.getAdapter();
        for (int i = 0; adapter.getCurrentList() != null && i < adapter.getItemCount(); i++) {
            AttendeeItem item = adapter.getCurrentList().get(i);
            if (item != null) names.add(item.getFirstName() + " " + item.getLastName());
        }
        return names;
    }

    /** The placeholder's text, or null while it is hidden. */
    private static String placeholder(View search) {
        View placeholder = search.findViewById(R.id.attendeesSearchEmptyView);
        TextView text = placeholder.findViewById(R.id.placeholderViewDescription);
        // Alpha is checked as well as isShown, because a placeholder that is still visible but
        // faded to zero counts as hidden.
        return placeholder.isShown() && placeholder.getAlpha() > 0 ? text.getText().toString() : null;
    }

    @Test
    public void findsAttendeesByNameAndSaysWhenNobodyMatches() throws Exception {
        openEvent();
        Activity activity = openFromMenu("Attendees");
        Toolbar toolbar = find(activity.getWindow().getDecorView(), Toolbar.class);
        await("the search item", () -> toolbar.getMenu().findItem(R.id.search) != null);
        // Triggers the menu item as a tap would, which should push the search screen.
        toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        await("the search", () -> Flow.get(activity).getHistory().top() instanceof AttendeesSearchKey
                && activity.findViewById(R.id.attendeesSearchInputView) != null);
        View search = activity.findViewById(R.id.search);
        EditText input = find(search.findViewById(R.id.attendeesSearchInputView), EditText.class);

        // Before any input, the placeholder shows the hint rather than a result.
        await("the hint", () -> "Search attendees".equals(placeholder(search)));

        input.setText("Anna");
        await("Anna", () -> found(search).equals(List.of("Anna Petrova")) && placeholder(search) == null);
        // The lowercase "sokolov" must still find Ivan Sokolov, so matching ignores case and also
        // covers the last name.
        input.setText("sokolov");
        await("Ivan", () -> found(search).equals(List.of("Ivan Sokolov")) && placeholder(search) == null);
        input.setText("Nobody");
        await("nothing found", () -> "Nothing found".equals(placeholder(search)));
        // Besides showing the text, "Nothing found" sets the result list to GONE.
        assertEquals(View.GONE, search.findViewById(R.id.attendeesSearchListView).getVisibility());
    }
}
