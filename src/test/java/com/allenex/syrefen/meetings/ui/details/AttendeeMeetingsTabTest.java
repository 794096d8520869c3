/*
 * Plays both sides against one test backend: ANNA's invitation is made through the API, IVAN signs
 * in, invites MARIA through the API and syncs the event, then the UI is driven from the attendee
 * list to each attendee's meetings tab. Small helpers find shown text views by their text and
 * climb to the list row holding them, since rows are clicked and their icons found through those
 * rows. Results are checked both on the backend, read with each person's token, and on the screen.
 */
package com.allenex.syrefen.meetings.ui.details;

import static com.allenex.syrefen.attendees.AttendeesTestSupport.await;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.find;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.openEvent;
import static com.allenex.syrefen.attendees.AttendeesTestSupport.openFromMenu;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.ANNA;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.EVENT;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.IVAN;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.get;
import static com.allenex.syrefen.meetings.ui.details.MeetingTestSupport.pin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.allenex.syrefen.api.MeetingApi;
import com.allenex.syrefen.api.mobile.entities.Meeting;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingCreateRequest;
import com.allenex.syrefen.api.mobile.entities.operations.MeetingLocationRequest;
import com.allenex.syrefen.api.network.ApiConfig;
import com.allenex.syrefen.attendees.data.AttendeeItem;
import com.allenex.syrefen.auth.service.AuthService;
import com.allenex.syrefen.meetings.ViewIds;
import com.allenex.syrefen.services.event.EventsManager;
import com.allenex.syrefen.ui.attendees.AttendeeKey;
import com.allenex.syrefen.ui.meetings.MeetingDetailsKey;
import com.google.android.material.tabs.TabLayout;
import flow.Flow;
import io.reactivex.schedulers.Schedulers;
import java.nio.file.Paths;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * On the meetings tab of an attendee's details: Ivan answers Anna's invitation there (the reply
 * screen, its time offered back) and it is confirmed on the backend replacement; his own invitation to
 * Maria he cancels there, and it is canceled on the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
// A speaker's session rows set their texts as precomputed text, which TextView checks against its
// paint: a check that only Robolectric's native graphics can pass.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendeeMeetingsTabTest {

    /**
     * MARIA's attendee id: IVAN's invitation goes to it and the cancel check looks for it.
     */
    private static final long MARIA = 1003;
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

    /** Anna's meeting as the backend replacement tells her. */
    private static Meeting annasMeeting(String token) {
        // The first of ANNA's meetings on the backend, read with her token; it fails if she has
        // none.
        return get(MeetingApi.class).getMeetings(ANNA, token).blockingGet().get(0);
    }

    /** The shown text view of that text under the view, or null. */
    private static TextView withText(View view, String text) {
        // Depth-first, in child order, so the first shown match wins; contentEquals compares
        // characters, so styled text with the same letters also matches.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        // The loop runs only for view groups; any other view ends the search with null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The row of the list that holds the view. */
    private static View row(View view, ViewGroup list) {
        while (view.getParent() != list) view = (View) view.getParent();
        return view;
    }

    /**
     * This variant climbs to the child of the nearest enclosing RecyclerView, which is the item
     * view a click must reach; like the one above, it assumes the view lies inside such a list.
     */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /** From the attendee list, the attendee's details on their meetings tab. */
    private static View meetingsTabOf(Activity activity, String firstName) throws Exception {
        await("the attendee list", () -> activity.findViewById(R.id.id_tab_attendees) != null);
        // The attendee list is found inside its tab by its content_list tag.
        RecyclerView list = activity.findViewById(R.id.id_tab_attendees).findViewWithTag("content_list");
        int[] position = {-1};
        // Scans the paged list, which is null while loading, for the first name, keeping the last
        // match, and also waits until that row has a bound view holder so it can be clicked.
        await(firstName + " in the list", () -> {
            @SuppressWarnings("unchecked")
            PagedListAdapter<AttendeeItem, ?> adapter = (PagedListAdapter<AttendeeItem, ?>) list.getAdapter();
            for (int i = 0; adapter.getCurrentList() != null && i < adapter.getItemCount(); i++) {
                if (firstName.equals(adapter.getCurrentList().get(i).getFirstName())) position[0] = i;
            }
            return position[0] >= 0 && list.findViewHolderForAdapterPosition(position[0]) != null;
        });
        list.findViewHolderForAdapterPosition(position[0]).itemView.performClick();
        await("the details", () -> Flow.get(activity).getHistory().top() instanceof AttendeeKey);
        TabLayout tabs = activity.findViewById(R.id.attendeeHeaderTabLayout);
        // The details show three tabs once loaded; the meetings tab is the third, index 2.
        await("the meetings tab", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        await("the meetings page", () -> activity.findViewById(R.id.attendeeMeetingView) != null);
        return activity.findViewById(R.id.attendeeMeetingView);
    }

    @Test
    public void answersOneInvitationAndCancelsAnother() throws Exception {
        // Anna invites Ivan from her phone.
        String annaToken = MeetingTestSupport.annaInvitesIvan();
        ApiConfig api = GlobalContext.get().getKoin().getProperty("api.settings");
        // Ivan signs in on his and invites Maria; the event's update brings his meetings.
        get(AuthService.class).getProfileByToken(EVENT, pin(IVAN)).subscribeOn(Schedulers.io()).blockingGet();
        get(MeetingApi.class).createMeeting(new MeetingCreateRequest(IVAN, MARIA, "Keynote follow-up",
                new MeetingLocationRequest(2L, "Meeting room B", false))).blockingGet();
        // Read after IVAN signs in, the push token in the API settings is used as his token for
        // the backend checks.
        String ivanToken = api.getPushToken();
        // The event is opened before syncing, and the sync is awaited so IVAN's meetings are
        // stored before the attendee list opens.
        openEvent();
        get(EventsManager.class).sync(EVENT).subscribeOn(Schedulers.io()).blockingAwait();
        Activity activity = openFromMenu("Attendees");

        // Anna's invitation: its row opens the reply, whose offer confirms it.
        View annas = meetingsTabOf(activity, "Anna");
        await("Anna's invitation", () -> withText(annas, "Anna Petrova invites you to a meeting") != null);
        // Clicking the row, not the text, opens the reply screen.
        row(withText(annas, "Anna Petrova invites you to a meeting")).performClick();
        await("the reply screen", () -> Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey);
        Button propose = activity.findViewById(ViewIds.meetingDetailsButtonAction);
        // Waits until the action button is both shown and enabled before offering the invited
        // time.
        await("the invited time", () -> propose.getVisibility() == View.VISIBLE && propose.isEnabled());
        propose.performClick();
        await("the reply to close", () -> !(Flow.get(activity).getHistory().top() instanceof MeetingDetailsKey));
        // Accepting the invited time as offered confirms the meeting, as ANNA's own view of it on
        // the backend shows.
        assertEquals(Meeting.Status.CONFIRMED, annasMeeting(annaToken).getStatus());

        // Ivan's invitation to Maria: canceled from its row's options.
        Flow.get(activity).goBack();
        // After going back to the attendee list, MARIA's tab is opened the same way.
        View marias = meetingsTabOf(activity, "Maria");
        await("Ivan's invitation", () -> withText(marias, "Keynote follow-up") != null);
        // The options icon opens its menu once the options are loaded.
        View optionsIcon = row(withText(marias, "Keynote follow-up")).findViewById(R.id.attendeeMeetingWaitConfirmationActionsIcon);
        // Each poll either finds the latest popup open and holding Cancel meeting, or clicks the
        // icon again and reports not yet.
        await("the options", () -> {
            PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (shown != null && shown.isShowing()) return withText(shown.getContentView(), "Cancel meeting") != null;
            optionsIcon.performClick();
            return false;
        });
        // The latest popup is the one the wait found open.
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = find(options.getContentView(), ListView.class);
        View cancel = row(withText(options.getContentView(), "Cancel meeting"), items);
        // The click goes through the list with the row view and its index among the list's
        // children; the id passed is 0.
        items.performItemClick(cancel, items.indexOfChild(cancel), 0);
        // Cancelling asks for confirmation in an AlertDialog, and its positive button confirms.
        await("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The backend is polled with IVAN's token until his meeting with MARIA reads CANCELED;
        // after that, the row must still show, but without its options icon.
        await("canceled", () -> get(MeetingApi.class).getMeetings(IVAN, ivanToken).blockingGet().stream()
                .anyMatch(m -> m.getAttendeeId() == MARIA && m.getStatus() == Meeting.Status.CANCELED));
        // and shown so, without the options of a pending one
        await("the canceled row", () -> withText(marias, "Keynote follow-up") != null && !row(withText(marias, "Keynote follow-up"))
                .findViewById(R.id.attendeeMeetingWaitConfirmationActionsIcon).isShown());
    }
}
