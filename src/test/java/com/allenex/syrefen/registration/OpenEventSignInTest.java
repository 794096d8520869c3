/*
 * Drives the whole MainActivity under Robolectric against the test server, whose base URL reaches
 * the app through the "syrefen.api.url" system property set before any test and cleared after all
 * of them. Every test starts with openFromTheList, which builds a fresh activity, shows the event
 * list, clicks the event's row and then one of its detail buttons, and hands back the activity for
 * the screens that follow. Screens load asynchronously, so each step polls with TestSupport.await
 * on the top Flow key and on view lookups. withText walks the shown view tree to find labels, and
 * TestSupport.pinFor reads back the PINs the server sent.
 */
package com.allenex.syrefen.registration;

import static com.allenex.syrefen.registration.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allenex.syrefen.ui.EventKey;
import com.allenex.syrefen.ui.EventsKey;
import com.allenex.syrefen.ui.MainActivity;
import com.allenex.syrefen.ui.WebKey;
import com.allenex.syrefen.ui.menu.MenuKey;
import com.allenex.syrefen.ui.registration.AuthAttendeesKey;
import com.allenex.syrefen.ui.registration.AuthEnterNameKey;
import com.allenex.syrefen.ui.registration.AuthEnterPinKey;
import com.allenex.syrefen.ui.registration.AuthRequestPinKey;
import com.allenex.syrefen.ui.registration.AuthRootKey;

import flow.Flow;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * In the running app against the backend replacement: a user who never signed in opens
 * event 101 from the event list and signs up by PIN through the sign-in screens to the event's menu; a name the
 * backend holds twice lets the user pick their own record.
 */
@RunWith(RobolectricTestRunner.class)
// An event row sets its status as precomputed text, which only Robolectric's native graphics can check.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenEventSignInTest {

    @BeforeClass
    public static void pointTheAppAtTheServer() throws Exception {
        // The property is set once for the class so it is already in place when each test builds
        // its own MainActivity.
        System.setProperty("syrefen.api.url", TestSupport.server().baseUrl());
        // Enables the recording that pinFor reads later, and it has to happen before any PIN is
        // requested.
        TestSupport.recordPins();
    }

    @AfterClass
    public static void clearServerAddress() {
        // Clearing the property keeps this server address from leaking into test classes that run
        // later in the same JVM.
        System.clearProperty("syrefen.api.url");
    }

    @Test
    public void aNewUserSignsUpByPhoneAndPinToTheMenu() throws InterruptedException {
        // Button 0 is Open, and for a user who never signed in it must land on the sign-in root;
        // the assertion message shows the actual top key when it fails.
        Activity activity = openFromTheList("Syrefen Tech Summit 2027", 0);
        assertTrue(String.valueOf(top(activity)), top(activity) instanceof AuthRootKey);

        // Signing up: a last name the backend does not hold leads to name entry.
        activity.findViewById(R.id.authRootSignupButton).performClick();
        // The server holds no attendee with this last name, so the flow goes on to name entry and
        // carries the last name over, which the next assertion checks.
        search(activity, "Lebedev");
        // Both the key and the view are awaited because the key can reach the top before the
        // screen's views are inflated.
        await(() -> top(activity) instanceof AuthEnterNameKey && activity.findViewById(R.id.authEnterNameFirstNameInput) != null);
        assertEquals("Lebedev", ((TextView) activity.findViewById(R.id.authEnterNameLastNameInput)).getText().toString());
        ((TextView) activity.findViewById(R.id.authEnterNameFirstNameInput)).setText("Pavel");
        activity.findViewById(R.id.authEnterNameContinueButton).performClick();

        // The PIN asked for by phone, its country code chosen in the picker.
        await(() -> top(activity) instanceof AuthRequestPinKey && activity.findViewById(R.id.authRequestPinPhoneCode) != null);
        // Clicking the code opens the country picker, whose list appears only after the screen
        // changes.
        activity.findViewById(R.id.authRequestPinPhoneCode).performClick();
        await(() -> activity.findViewById(R.id.countrySelectorListView) != null);
        RecyclerView countries = activity.findViewById(R.id.countrySelectorListView);
        ((TextView) ((ViewGroup) activity.findViewById(R.id.countrySelectorSearchView)).getChildAt(1)).setText("Germany");
        // Exactly one row, and that row showing "Germany", proves the filter has applied, so the
        // click on child 0 picks Germany.
        await(() -> countries.getChildCount() == 1 && withText(countries, "Germany") != null);
        countries.getChildAt(0).performClick();
        // After the pick the flow returns to the PIN request screen, and the code changes to +49
        // only after that.
        await(() -> top(activity) instanceof AuthRequestPinKey && "+49".contentEquals(phoneCode(activity)));
        assertEquals("+49", phoneCode(activity).toString());
        ((TextView) activity.findViewById(R.id.authRequestPinPhoneInput)).setText("30 1234567");
        activity.findViewById(R.id.authRequestPinRegisterButton).performClick();

        // The PIN the backend replacement sent: a wrong one is refused, the right one signs in.
        await(() -> top(activity) instanceof AuthEnterPinKey && TestSupport.pinFor("+49301234567") != null
                && withText(activity.getWindow().getDecorView(), "+49 30 1234567") != null);
        // pinFor is keyed by the full number with country code and no spaces, the same key the
        // await above used.
        String pin = TestSupport.pinFor("+49301234567");
        TextView input = activity.findViewById(R.id.authEnterPinEditText);
        // This picks a PIN that can never be the real one: "1111" if the real PIN is "0000",
        // otherwise "0000". No button is clicked, because typing the text alone makes the screen
        // check it.
        input.setText(pin.equals("0000") ? "1111" : "0000");
        // The refusal shows up as a dialog, so the latest dialog is awaited until it is showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.auth_enter_pin_wrong), ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        refused.dismiss();
        input.setText(pin);

        // The welcome, which a complete profile passes, then the event's menu.
        await(() -> TestSupport.showsWelcome(activity) && withText(activity.getWindow().getDecorView(), "Schedule") != null);
        assertTrue(TestSupport.showsWelcome(activity));
        assertTrue(withText(activity.getWindow().getDecorView(), "Meetings").isShown());

        // Signed in, Open leads straight to the menu.
        Activity again = openFromTheList("Syrefen Tech Summit 2027", 0);
        // MenuKey is compared with equals, so a fresh instance matches the key on top.
        assertEquals(new MenuKey(), top(again));
    }

    @Test
    public void aNameHeldTwiceLetsTheUserPickTheirRecord() throws InterruptedException {
        Activity activity = openFromTheList("Syrefen Tech Summit 2027", 0);
        activity.findViewById(R.id.authRootSignupButton).performClick();
        // The partial name "Iva" matches more than one attendee on the server, so the attendee
        // list opens instead of name entry.
        search(activity, "Iva");
        await(() -> top(activity) instanceof AuthAttendeesKey && withText(activity.getWindow().getDecorView(), "Maria Ivanova") != null);
        assertTrue(withText(activity.getWindow().getDecorView(), "Ivan Sokolov").isShown());

        ((View) withText(activity.getWindow().getDecorView(), "Ivan Sokolov").getParent()).performClick();
        // Ivan's record is reached by e-mail, so pinFor is keyed by his address, and the screen
        // shows it masked as "i***@example.org".
        await(() -> top(activity) instanceof AuthEnterPinKey && TestSupport.pinFor("ivan.sokolov@example.org") != null
                && withText(activity.getWindow().getDecorView(), "i***@example.org") != null);
        assertTrue(withText(activity.getWindow().getDecorView(), "i***@example.org").isShown());
    }

    /**
     * Event 102, never opened, after event 101's registration page (a web page, whose data provider follows the open
     * event): Open leads to the sign-in, and the event becoming the open one before it has a content locale raises no
     * unhandled error.
     */
    @Test
    public void anEventNeverOpenedOpensAfterAWebPageWithoutUnhandledErrors() throws InterruptedException {
        // A copy-on-write list is used because Rx can report errors from its worker threads while
        // the test thread reads the list.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        // Errors that Rx cannot deliver are collected here instead of reaching the default
        // handler. The finally block restores that global handler so other tests are unaffected.
        RxJavaPlugins.setErrorHandler(unhandled::add);
        try {
            // Button 1 is Register, which opens event 101's registration as a web page.
            assertTrue(top(openFromTheList("Syrefen Tech Summit 2027", 1)) instanceof WebKey);
            Activity activity = openFromTheList("Kazan Design Week 2027", 0);
            assertTrue(String.valueOf(top(activity)), top(activity) instanceof AuthRootKey);
            // Comparing with an empty list puts any captured errors into the failure message.
            assertEquals(List.of(), unhandled);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    private static Object top(Activity activity) {
        // The top of the Flow history is the key of the screen shown now.
        return Flow.get(activity).getHistory().top();
    }

    private static CharSequence phoneCode(Activity activity) {
        // The code is returned as a CharSequence so callers can compare it with contentEquals
        // without converting it to a String first.
        return ((TextView) activity.findViewById(R.id.authRequestPinPhoneCode)).getText();
    }

    /** On the sign-up screen, looks the attendee up by the name. */
    private static void search(Activity activity, String name) throws InterruptedException {
        // The name field appears only after the sign-up screen has loaded, so it must be present
        // and shown before text is typed into it.
        await(() -> activity.findViewById(R.id.authSelectMethodNameInput) != null && activity.findViewById(R.id.authSelectMethodNameInput).isShown());
        ((TextView) activity.findViewById(R.id.authSelectMethodNameInput)).setText(name);
        activity.findViewById(R.id.authSelectMethodContinueButton).performClick();
    }

    /** Opens the event titled so from the event list: its row, then a button of its details (0: Open, 1: Register). */
    private static Activity openFromTheList(String title, int button) throws InterruptedException {
        // Every call builds a new activity, and setup takes it through create, start and resume
        // before navigation starts.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting EventsKey starts from the event list whatever screen the activity opened on.
        Flow.get(activity).set(new EventsKey());
        await(() -> withText(activity.getWindow().getDecorView(), title) != null);
        View row = withText(activity.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        // Waiting until there are more children than the index makes sure the requested button
        // exists before it is clicked.
        await(() -> top(activity) instanceof EventKey && ((ViewGroup) activity.findViewById(R.id.eventButtons)).getChildCount() > button);
        ((ViewGroup) activity.findViewById(R.id.eventButtons)).getChildAt(button).performClick();
        // The method returns as soon as the event screen is left; callers then check which key
        // replaced it.
        await(() -> !(top(activity) instanceof EventKey));
        return activity;
    }

    /** The shown view under root whose text is the given one, or null. */
    private static View withText(View root, String text) {
        // A hidden view returns null before its children are searched, so a match inside a hidden
        // subtree is never returned.
        if (!root.isShown()) return null;
        // contentEquals compares against any CharSequence, styled text included. The search goes
        // depth-first in child order and returns the first match.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
