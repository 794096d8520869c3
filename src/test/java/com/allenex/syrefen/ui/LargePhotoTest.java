/*
 * Serves a fixed PNG from an in-process HTTP server on the loopback interface and starts Koin with
 * the Picasso module, so the app's RequestCallFactory downloader can be resolved. The tests then
 * check three things. LargePhotoKey builds a LargePhotoView with its title, screen name and a
 * visible progress bar, and LargePhotoSource's decoder fetches the served bytes through that
 * downloader. The error view appears for an empty address or a reported failure. The key survives
 * a Parcel round trip. setUp must run first, because url() reads the bound port and the Koin
 * lookups need the started context.
 */
package com.allenex.syrefen.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.allenex.syrefen.services.picasso.PicassoModuleKt;
import com.allenex.syrefen.services.picasso.RequestCallFactory;
import com.allenex.syrefen.ui.layouts.LargePhotoPresenter;
import com.allenex.syrefen.ui.layouts.LargePhotoSource;
import com.allenex.syrefen.ui.layouts.LargePhotoView;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.context.GlobalContext;
import org.koin.core.context.GlobalContextKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import ru.dumpkazan.R;

/** The large photo of an attendee, shown from the network through the app's downloader. */
@RunWith(RobolectricTestRunner.class)
public class LargePhotoTest {

    /**
     * Decoded once when the class loads and used as the body of every request under /photos/, so
     * any file name there returns the same bytes.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 asks for the system
        // default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/photos/", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            // The headers must be sent before the body is written, and the body must be exactly
            // PNG.length bytes to match the declared length.
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            // Closing the exchange ends the response; without it the client would keep waiting for
            // the body to finish.
            exchange.close();
        });
        server.start();

        Map<String, Object> properties = new HashMap<>();
        properties.put("assets.images.path", "images");
        // Stopping first clears any context left in this JVM, because startKoin fails when a
        // global context is already running.
        GlobalContextKt.stopKoin();
        GlobalContextKt.startKoin(koin -> {
            KoinExtKt.androidContext(koin, RuntimeEnvironment.getApplication());
            // Only the Picasso module is loaded, so RequestCallFactory must be declared there for
            // the lookups in the tests to succeed.
            koin.properties(properties).modules(PicassoModuleKt.getKoinModulePicasso());
            // A Kotlin lambda called from Java has to return Unit explicitly.
            return Unit.INSTANCE;
        });
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
        GlobalContextKt.stopKoin();
    }

    private String url() {
        // Rebuilt on every call from the bound port, which changes from run to run; the path falls
        // under the /photos/ context.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/photos/ann.png";
    }

    @Test
    public void theKeyShowsThePhotoDownloadedThroughTheAppDownloader() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LargePhotoView view = (LargePhotoView) new LargePhotoKey("Ann Lee", url()).createView(activity);
        activity.setContentView(view);

        assertEquals("Ann Lee", ((Toolbar) view.findViewById(R.id.largePhotoToolbar)).getTitle().toString());
        assertEquals("Attendee: Large photo", view.getScreenName());
        // Right after attaching, before any image callback has arrived, the progress bar is still
        // showing.
        assertEquals(View.VISIBLE, view.findViewById(R.id.largePhotoProgress).getVisibility());

        // Koin's Java lookup needs the Kotlin class; the two nulls mean no qualifier and no
        // parameters.
        RequestCallFactory downloader = GlobalContext.get().getKoin()
                .get(JvmClassMappingKt.getKotlinClass(RequestCallFactory.class), null, null);
        // The source is built directly, without the view, so the download runs through the
        // injected downloader on the test thread.
        LargePhotoSource source = new LargePhotoSource(downloader, "images", activity.getAssets(), url());
        Bitmap bitmap = source.bitmapDecoderFactory().make().decode(activity, Uri.parse(url()));
        assertEquals(1, bitmap.getWidth());
    }

    @Test
    public void anEmptyAddressOrAFailedLoadShowsTheError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestCallFactory downloader = GlobalContext.get().getKoin()
                .get(JvmClassMappingKt.getKotlinClass(RequestCallFactory.class), null, null);

        // With an empty address, the error view is visible as soon as the view becomes the
        // content, without any load being reported.
        LargePhotoView empty = new LargePhotoView(activity);
        empty.setPresenter(new LargePhotoPresenter(new LargePhotoSource(downloader, "images", activity.getAssets(), "")));
        activity.setContentView(empty);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.largePhotoError).getVisibility());

        LargePhotoView failed = new LargePhotoView(activity);
        LargePhotoPresenter presenter = new LargePhotoPresenter(new LargePhotoSource(downloader, "images", activity.getAssets(), url()));
        failed.setPresenter(presenter);
        activity.setContentView(failed);
        // With a real address, the error stays hidden until a failure is reported.
        assertEquals(View.GONE, failed.findViewById(R.id.largePhotoError).getVisibility());
        // Calling the failure callback directly stands in for a failed load; the presenter must
        // both show the error and hide the progress bar.
        presenter.onImageFailed();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.largePhotoError).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.largePhotoProgress).getVisibility());
    }

    @Test
    public void theKeyRoundTripsThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new LargePhotoKey("Ann Lee", url()).writeToParcel(parcel, 0);
        // Rewinding to 0 is required before reading; otherwise createFromParcel would start
        // reading at the end of the written data.
        parcel.setDataPosition(0);
        LargePhotoKey restored = LargePhotoKey.CREATOR.createFromParcel(parcel);
        Parcel again = Parcel.obtain();
        restored.writeToParcel(again, 0);
        again.setDataPosition(0);
        // Writing the restored key again and reading its raw strings shows the field order, name
        // then address. Only the suffix is compared because the port varies.
        assertEquals("Ann Lee", again.readString());
        assertTrue(again.readString().endsWith("/photos/ann.png"));
    }
}
