package com.allenex.syrefen.meetings.ui.details;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.allenex.syrefen.api.UserApi;
import com.allenex.syrefen.attendees.data.AttendeesRepository;
import com.allenex.syrefen.db.sqldelight.Attendee2;
import com.allenex.syrefen.db.sqldelight.AttendeeRole;
import io.reactivex.schedulers.Schedulers;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import kotlin.jvm.JvmClassMappingKt;
import org.koin.core.context.GlobalContext;

/** What the meeting screen tests share: the app's Koin objects, PINs the server prints, stored attendees, waiting. */
public final class MeetingTestSupport {

    public static final long EVENT = 101, ANNA = 1001, IVAN = 1002;

    private MeetingTestSupport() {}

    public static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    static <T> T unused(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            throw new AssertionError("not on this path: " + m.getName());
        }));
    }

    /** Asks the server for the attendee's PIN and reads it where the server prints it. */
    public static String pin(long attendeeId) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            get(UserApi.class).getPinStatus(EVENT, String.valueOf(attendeeId)).blockingGet();
        } finally {
            System.setOut(out);
        }
        Matcher pin = Pattern.compile("PIN for \\S+: (\\d+)").matcher(printed.toString());
        assertTrue(printed.toString(), pin.find());
        return pin.group(1);
    }

    /** An attendee of the event as the content update stores them, in the event's content locale. */
    static void storeAttendee(long id, String firstName, String lastName, String locale) {
        get(AttendeesRepository.class).insertAttendees(List.of(new Attendee2.AttendeeImpl("att-" + id, id, firstName, lastName,
                null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                1000L, EVENT, locale, AttendeeRole.ATTENDEE, true, false))).subscribeOn(Schedulers.io()).blockingAwait();
    }

    static void await(String what, Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
