/*
 * Tests the info tab's presenter in isolation, with hand-written stubs for its repository, router
 * and screen. Every call on a stub is appended to one shared list, so an assertion checks both
 * which calls happened and in what order. The repository's streams are relays the test pushes
 * values into. idle() then drains the main looper so deliveries scheduled there reach the screen
 * stub. Action sheets are captured in a field instead of the call list.
 */
package com.allenex.syrefen.attendees.ui.details.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.allenex.syrefen.attendees.data.Attendee;
import com.allenex.syrefen.attendees.data.AttendeeDetails;
import com.allenex.syrefen.attendees.data.AttendeeRole;
import com.allenex.syrefen.ui.common.widget.ActionSheet;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.minyushov.adapter.AdapterItem;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The info tab: the attendee's fields and the contact actions a tap on them starts. */
@RunWith(RobolectricTestRunner.class)
public class AttendeeInfoPresenterTest {

    /**
     * One log for the model, router and screen stubs together, e.g. "refresh", "load Ann Lee",
     * "items 3".
     */
    private final List<String> calls = new ArrayList<>();
    /**
     * Behavior relays hand their last value to new subscribers, so values pushed before or after
     * attachView both reach the presenter.
     */
    private final BehaviorRelay<List<AdapterItem>> items = BehaviorRelay.create();
    private final BehaviorRelay<AttendeeDetails> attendee = BehaviorRelay.create();
    private ActionSheet.Builder sheet;
    /**
     * Makes the router's isPhoneNumber answer true or false, to test the phone tap with and
     * without a dialer.
     */
    private boolean dialer = true;

    private final AttendeeInfoRepository model = new AttendeeInfoRepository() {
        @NotNull @Override public Observable<List<AdapterItem>> observeItems() { return items; }
        @NotNull @Override public Observable<AttendeeDetails> observeAttendee() { return attendee; }
        @Override public void loadAttendee(@NotNull String id) { calls.add("load " + id); }
        @Override public void refresh() { calls.add("refresh"); }
        @Override public void clear() { calls.add("clear"); }
    };

    private final AttendeeInfoRouter router = new AttendeeInfoRouter() {
        @Override public void openProfile(@NotNull Attendee att) { calls.add("contact " + att.getFirstName()); }
        @Override public void openUrl(@NotNull String url) { calls.add("url " + url); }
        @Override public void openChat(long attId, @NotNull String attName) { calls.add("session " + attId + " " + attName); }
        @Override public void openSocialLink(@NotNull String url) { calls.add("social " + url); }
        @Override public void sendEmail(@NotNull String email) { calls.add("mail " + email); }
        @Override public void callPhone(@NotNull String phone) { calls.add("call " + phone); }
        // isEmailAddress always answers true, and isWebsite answers true only for inputs starting
        // with "vk.com".
        @Override public boolean isEmailAddress(@NotNull String input) { return true; }
        @Override public boolean isPhoneNumber(@NotNull String input) { return dialer; }
        @Override public boolean isWebsite(@NotNull String input) { return input.startsWith("vk.com"); }
    };

    private final AttendeeInfoScreen screen = new AttendeeInfoScreen() {
        @Override public void showItems(@NotNull List<? extends AdapterItem> list) { calls.add("items " + list.size()); }
        @Override public void showSheet(@NotNull ActionSheet.Builder builder) { sheet = builder; }
        @Override public void showEmpty() { calls.add("empty"); }
        @Override public void hideEmpty() { calls.add("hide empty"); }
        @Override public void showList() { calls.add("list"); }
        @Override public void hideList() { calls.add("hide list"); }
    };

    /**
     * An attendee with a phone, an e-mail and a vk.com link, which are the fields the tap test
     * uses.
     */
    private static AttendeeDetails ann() {
        Attendee attendee = new Attendee("u1", 7L, "Ann", "Lee", "+15550100", "ann@example.org", null, null, null, null,
                "Acme", null, null, null, "vk.com/ann", null, null, null, null, null, 0L, 1L, "en",
                AttendeeRole.ATTENDEE, true, false);
        return new AttendeeDetails(attendee, false, Collections.emptyList());
    }

    /**
     * Runs every task queued on the main looper, so results the presenter posts to the main thread
     * arrive before the assertions.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void attachingShowsTheFieldsOfTheLoadedAttendee() {
        AttendeeInfoPresenter presenter = new AttendeeInfoPresenter(model, router);
        presenter.attachView(screen);
        attendee.accept(ann());
        items.accept(Collections.nCopies(3, new AdapterItem() { }));
        idle();

        // Attaching refreshes first. The attendee then leads to loadAttendee with "Ann Lee", and
        // three items give hide empty, list and then items 3, in that order.
        assertEquals(List.of("refresh", "load Ann Lee", "hide empty", "list", "items 3"), calls);
    }

    @Test
    public void noFieldsShowTheEmptyViewAndNothingReachesADetachedView() {
        AttendeeInfoPresenter presenter = new AttendeeInfoPresenter(model, router);
        presenter.attachView(screen);
        items.accept(Collections.emptyList());
        idle();
        presenter.detachView();
        items.accept(Collections.nCopies(2, new AdapterItem() { }));
        idle();

        // An empty item list hides the list and shows the empty view. detachView clears the
        // repository. The two items pushed after that leave no screen call.
        assertEquals(List.of("refresh", "hide list", "empty", "clear"), calls);
    }

    @Test
    public void fieldTapsStartTheirContactActions() {
        AttendeeInfoPresenter presenter = new AttendeeInfoPresenter(model, router);
        presenter.attachView(screen);
        attendee.accept(ann());
        idle();
        // Drops the calls made while attaching, so the final assertion sees only what the taps
        // cause.
        calls.clear();

        // With a dialer the phone tap opens a sheet. With dialer false the same tap opens no sheet
        // and logs nothing.
        presenter.onFieldClicked("phone", "+1 555 0100");
        assertNotNull(sheet);
        sheet = null;
        dialer = false;
        presenter.onFieldClicked("phone", "+1 555 0100");
        assertNull(sheet);

        presenter.onFieldClicked("email", "ann@example.org");
        assertNotNull(sheet);

        // The vk field goes to openSocialLink, while the twitter field goes to openUrl with the
        // raw value.
        presenter.onFieldClicked("vk", "vk.com/ann");
        presenter.onFieldClicked("twitter", "twitter.com/ann");
        presenter.onLinkClicked(42L, "Keynote");

        // Sheets go to the sheet field, not the call list, so only the three router calls remain:
        // social, url and session, with the link's id and title.
        assertEquals(List.of("social vk.com/ann", "url twitter.com/ann", "session 42 Keynote"), calls);
    }
}
