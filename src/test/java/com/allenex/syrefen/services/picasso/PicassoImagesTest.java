/*
 * Checks the Picasso that the Picasso Koin module builds. Each test gets its own loopback HTTP
 * server that answers every /images/ request with the same PNG and counts requests. It also gets a
 * private Koin application holding only that module, with an images path property. Downloads run
 * on a worker thread and the request count tells a network fetch from a cache hit. The eviction
 * test uses the bound Cache directly. setUp and tearDown create and dispose the server, worker and
 * container per test.
 */
package com.allenex.syrefen.services.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import com.squareup.picasso.Cache;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.jvm.JvmClassMappingKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Images come through the Picasso that koinModulePicasso builds. */
@RunWith(RobolectricTestRunner.class)
public class PicassoImagesTest {

    /**
     * Decoded once and sent as every response body; the first test expects it to decode to a
     * bitmap one pixel wide.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Picasso's synchronous get refuses the main thread, so loads are submitted here and awaited
     * through Future.get.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private HttpServer server;
    private KoinApplication koin;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Counts each request before replying, so hits equals the number of network fetches. The
        // content length is fixed to the PNG's size before the body is written.
        server.createContext("/images/", exchange -> {
            hits.incrementAndGet();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, PNG.length);
            exchange.getResponseBody().write(PNG);
            exchange.close();
        });
        server.start();

        Map<String, Object> properties = new HashMap<>();
        properties.put("assets.images.path", "images");
        // KoinApplication.create builds a container without registering it globally. The Android
        // context is attached before the module is loaded, and the properties are set on it.
        koin = KoinApplication.create();
        KoinExtKt.androidContext(koin, RuntimeEnvironment.getApplication());
        koin.properties(properties).modules(PicassoModuleKt.getKoinModulePicasso());
    }

    @After
    public void tearDown() {
        // stop(0) closes at once without waiting for open exchanges; shutdownNow interrupts any
        // pending load.
        server.stop(0);
        worker.shutdownNow();
        koin.close();
    }

    private <T> T get(Class<T> type) {
        return koin.getKoin().get(JvmClassMappingKt.getKotlinClass(type), null, null);
    }

    private String url(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/images/" + name;
    }

    @Test
    public void picassoDownloadsAnImage() throws Exception {
        Picasso picasso = get(Picasso.class);

        Bitmap bitmap = worker.submit(() -> picasso.load(url("logo.png")).get()).get();

        assertNotNull(bitmap);
        assertEquals(1, bitmap.getWidth());
        assertEquals(1, hits.get());
    }

    @Test
    public void aDownloadedImageIsServedAgainFromTheDiskCache() throws Exception {
        Picasso picasso = get(Picasso.class);

        // The first load fetches over HTTP. The second, for the same URL, must not reach the
        // server, so hits stays at 1.
        worker.submit(() -> picasso.load(url("banner.png")).get()).get();
        Bitmap again = worker.submit(() -> picasso.load(url("banner.png")).get()).get();

        assertNotNull(again);
        assertEquals(1, hits.get());
    }

    @Test
    public void requiredImagesOutliveTheEvictionOfTheSharedCache() {
        Cache cache = get(Cache.class);
        // Each bitmap is 1000 x 1000 ARGB_8888 at 4 bytes per pixel, or 4,000,000 bytes. Fourteen
        // of them make 56,000,000 bytes, meant to exceed the shared cache.
        Bitmap required = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
        Bitmap plain = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);

        // Fill the shared cache past its size so both entries are evicted from it
        cache.set("http://host/menu.png\nrequired", required);
        // Keys take the form URL, newline, then a suffix. The suffix "required" is what marks an
        // entry to be kept; the resize suffix is a plain entry.
        cache.set("http://host/photo.png\nresize:10x10", plain);
        for (int i = 0; i < 12; i++) {
            cache.set("http://host/filler" + i + ".png", Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        }

        // After the filler, the required entry still returns the very same instance, while the
        // plain one is gone.
        assertSame(required, cache.get("http://host/menu.png\nrequired"));
        assertNull(cache.get("http://host/photo.png\nresize:10x10"));
    }
}
