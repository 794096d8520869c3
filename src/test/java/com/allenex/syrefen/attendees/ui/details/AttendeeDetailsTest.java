/*
 * Drives the real app against a stub backend server started from an events file. The test opens
 * the attendee list, taps the second row and checks the details screen's name and tabs. It then
 * registers a mail app with Robolectric's package manager and follows the e-mail row's action
 * sheet to the started intent. Finally it taps the avatar and draws the large-photo view until its
 * image loads. Each step waits through await polls rather than asserting at once, because paging
 * and screen changes finish asynchronously.
 */
package com.allenex.syrefen.attendees.ui.details;

import static com.allenex.syrefen.attendees.AttendeesTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import com.allenex.syrefen.attendees.data.AttendeeItem;
import com.allenex.syrefen.ui.LargePhotoKey;
import com.allenex.syrefen.ui.attendees.AttendeeKey;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.tabs.TabLayout;
import flow.Flow;
import java.nio.file.Paths;
import java.util.List;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import ru.dumpkazan.R;
import stubs.server.BackendServer;

/**
 * An attendee's details: a row of the attendee list opens them with the name, the
 * info, chat and meetings tabs; the e-mail field offers sending a mail, which starts the mail app;
 * the avatar opens the large photo.
 */
@RunWith(RobolectricTestRunner.class)
// A speaker's session rows set their texts as precomputed text, which TextView checks against its
// paint: a check that only Robolectric's native graphics can pass.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttendeeDetailsTest {

    /**
     * Shared by every test in the class; started once before them and stopped once after them.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(Paths.get("stubs/data/events.json"), 0);
        // Set before any test opens the app, so code that reads syrefen.api.url gets the stub
        // server's address.
        System.setProperty("syrefen.api.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later test classes in the same JVM do not pick up
        // the address of a stopped server.
        System.clearProperty("syrefen.api.url");
        server.stop();
    }

    /** The shown text view of that text under the view, or null. */
    private static TextView withText(View view, String text) {
        // A depth-first search that returns the first match in child order. Views that are not
        // shown are skipped, so a text on a hidden tab or page does not count. contentEquals
        // compares against any CharSequence, including styled text.
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of a list that holds the view. */
    private static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view;
    }

    @Test
    public void showsTheAttendeeWithTabsAContactActionAndTheLargePhoto() throws Exception {
        openEvent();
        Activity activity = openFromMenu("Attendees");
        View screen = activity.getWindow().getDecorView();
        RecyclerView list = activity.findViewById(R.id.id_tab_attendees).findViewWithTag("content_list");
        // Paging fills the adapter in the background, so the poll waits until position 1 is both
        // loaded and bound to a view holder before it reads the name.
        await("Maria in the list", () -> {
            @SuppressWarnings("unchecked")
            PagedListAdapter<AttendeeItem, ?> adapter = (PagedListAdapter<AttendeeItem, ?>) list.getAdapter();
            return adapter.getItemCount() > 1 && list.findViewHolderForAdapterPosition(1) != null
                    && "Maria".equals(adapter.getCurrentList().get(1).getFirstName());
        });
        // Clicks the bound row's item view, which should push an AttendeeKey onto Flow's history.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        await("the details", () -> Flow.get(activity).getHistory().top() instanceof AttendeeKey);

        await("the name", () -> withText(screen, "Maria Ivanova") != null);
        TabLayout tabs = activity.findViewById(R.id.attendeeHeaderTabLayout);
        await("the tabs", () -> texts(tabs).equals(List.of("Info", "Chat", "Meetings")));

        // The mail app the device has; the e-mail field offers it.
        Intent mail = new Intent(Intent.ACTION_SENDTO, android.net.Uri.fromParts("mailto", "maria.ivanova@example.org", null));
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "Compose";
        // Registered before the e-mail row is tapped, so any check of the package manager made
        // when the sheet is built already finds this activity.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, mailApp);
        await("the e-mail field", () -> withText(screen, "maria.ivanova@example.org") != null);
        // Clicks the whole list row, found by climbing up from the e-mail text view, rather than
        // the text view itself.
        row(withText(screen, "maria.ivanova@example.org")).performClick();
        // The dialog is read once, right after the click; the await then only waits for its "Send
        // e-mail" entry to be shown.
        Dialog sheet = ShadowDialog.getLatestDialog();
        await("the contact actions", () -> sheet != null && withText(sheet.getWindow().getDecorView(), "Send e-mail") != null);
        withText(sheet.getWindow().getDecorView(), "Send e-mail").performClick();
        // Robolectric records started intents instead of launching them; this takes the next
        // recorded one, which must carry the same SENDTO action and mailto data as the registered
        // intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, started.getAction());
        assertEquals(mail.getData(), started.getData());

        activity.findViewById(R.id.attendeeHeaderAvatar).performClick();
        await("the large photo's screen", () -> Flow.get(activity).getHistory().top() instanceof LargePhotoKey
                && activity.findViewById(R.id.largePhotoImage) != null);
        // The image view loads the decoded photo as it draws its frames.
        SubsamplingScaleImageView photo = activity.findViewById(R.id.largePhotoImage);
        // The canvas matches the photo view's laid-out size, so the view must already have a
        // nonzero width and height or createBitmap throws.
        Canvas frame = new Canvas(Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888));
        // Each poll draws one frame so the view can advance its loading, then checks whether the
        // image has finished loading.
        await("the large photo", () -> {
            photo.draw(frame);
            return photo.isImageLoaded();
        });
        // The toolbar title repeats the attendee's full name. Both the progress and the error
        // views must be gone once the photo has loaded.
        assertEquals("Maria Ivanova", ((Toolbar) activity.findViewById(R.id.largePhotoToolbar)).getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.largePhotoProgress).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.largePhotoError).getVisibility());
    }
}
