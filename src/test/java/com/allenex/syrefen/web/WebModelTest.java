/*
 * Starts Koin with test modules whose Events.Manager, Analytics and ArchiveLoader are dynamic
 * proxies. It builds WebModel for a link resource and a zip resource and checks the event id from
 * the manager, the Ready status for a link, and isOnline while offline. The ArchiveLoader stub
 * emits an error, so any download attempted for a link would surface as a failure instead of a
 * status.
 */
package com.allenex.syrefen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Uri;
import com.allenex.syrefen.analytics.Analytics;
import com.allenex.syrefen.meetings.KoinTestModules;
import com.allenex.syrefen.services.event.Event2;
import com.allenex.syrefen.services.event.Events;
import com.allenex.syrefen.services.web.ArchiveLoader;
import com.allenex.syrefen.services.web.PresentationStyle;
import com.allenex.syrefen.services.web.ResourceResolver;
import com.allenex.syrefen.services.web.WebResource;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web screen's model: the page it opens for the current event, and when it may open one. */
@RunWith(RobolectricTestRunner.class)
public class WebModelTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Every method of the proxy returns the same answer whatever its name or arguments. With a
     * null answer, a method with a primitive return type makes the proxy throw
     * NullPointerException.
     */
    @SuppressWarnings("unchecked")
    private static <T> T stub(Class<T> type, Object answer) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> answer);
    }

    @Before
    public void startKoin() {
        // getId answers 7L and every other method answers null.
        Event2 event = (Event2) Proxy.newProxyInstance(Event2.class.getClassLoader(), new Class<?>[]{Event2.class},
                (proxy, method, args) -> method.getName().equals("getId") ? 7L : null);
        new KoinTestModules()
                .single(Events.Manager.class, stub(Events.Manager.class, Observable.just(event)))
                .single(Analytics.class, stub(Analytics.class, null))
                .single(ArchiveLoader.class, stub(ArchiveLoader.class, Observable.error(new AssertionError("no download for a link"))))
                .start();
    }

    @After
    public void stopKoin() {
        // Stopped after each test so the next startKoin begins from an empty context.
        KoinTestModules.stop();
    }

    @Test
    public void linkPageIsReadyAtItsAddressForTheCurrentEvent() {
        WebModel model = new WebModel(context, new WebResource.LinkResource("http://127.0.0.1:8080/page", "Page"), PresentationStyle.MENU);

        // blockingFirst takes the manager's first event, whose id comes from the proxy.
        assertEquals(Long.valueOf(7L), model.getEventId().blockingFirst());
        // A link resolves directly to Ready with its own address, without going through the
        // archive loader.
        assertEquals(new ResourceResolver.ResolverStatus.Ready(Uri.parse("http://127.0.0.1:8080/page")),
                model.prepareResource().blockingFirst());
    }

    /** Without a network a link can't be shown, while a downloaded archive still can. */
    @Test
    public void onlyArchivesCountAsAvailableOffline() {
        // Setting a null active network makes the connectivity shadow report no connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        assertFalse(new WebModel(context, new WebResource.LinkResource("http://127.0.0.1:8080/page", "Page"), PresentationStyle.MENU).isOnline());
        // A zip resource still counts as available with no network, while the link above does not.
        assertTrue(new WebModel(context, new WebResource.ZipResource("http://127.0.0.1:8080/site.zip", "Site"), PresentationStyle.MENU).isOnline());
    }
}
