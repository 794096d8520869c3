package com.allenex.syrefen.schedule;

import static kotlin.jvm.JvmClassMappingKt.getKotlinClass;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.allenex.syrefen.db.sqldelight.Session2;
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings;
import com.allenex.syrefen.db.sqldelight.SessionGroup;
import com.allenex.syrefen.db.sqldelight.SessionStyle;
import com.allenex.syrefen.db.sqldelight.SyrefenDatabase;
import com.allenex.syrefen.schedule.data.SessionDao;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.koin.core.context.GlobalContext;

/** The schedule screen tests' helpers: the App's Koin, the main looper, the texts a screen shows, a stored session. */
public final class ScheduleTestSupport {

    private ScheduleTestSupport() {
    }

    public static <T> T get(Class<T> type) {
        return GlobalContext.get().getKoin().get(getKotlinClass(type), null, null);
    }

    /** An hour-long session of the event, in its own group. */
    public static void session(long event, long id, String title, long start) {
        Date from = new Date(start);
        Date to = new Date(start + 3_600_000L);
        // SessionDao's saveAttachments writes the sessions.
        get(SessionDao.class).saveAttachments(List.of(new Session2.SessionImpl("s" + id, id, event, "en", title,
                from, from, to, to, null, null, null, null, SessionStyle.REPORT,
                EnumSet.noneOf(SessionAdvancedSettings.class)))).blockingAwait();
        get(SyrefenDatabase.class).getMenuQueries().insert(new SessionGroup.SessionGroupImpl(event, id, 0));
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the loads run on Rx's io threads), for 10 s at most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!idleAnd(condition) && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static boolean idleAnd(BooleanSupplier condition) {
        idle();
        return condition.getAsBoolean();
    }

    /** The texts of the view and its children. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
