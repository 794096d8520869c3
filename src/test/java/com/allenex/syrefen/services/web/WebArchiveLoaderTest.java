/*
 * Checks WebArchiveLoader and ContentBundle, which keep a web component's archive per event and
 * URL. The fake MediaApi fails header requests and fails the test if a download is asked for. The
 * first test places an archive where the bundle expects it, so download only confirms it, and
 * unpack then extracts index.html and deletes the archive. The second test shows that a bundle
 * created after a newer version's file exists picks that version.
 */
package com.allenex.syrefen.services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.allenex.syrefen.api.MediaApi;
import io.reactivex.Observable;
import io.reactivex.Single;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web component's content archive: stored per event, checked, then unpacked to its index page. */
@RunWith(RobolectricTestRunner.class)
public class WebArchiveLoaderTest {

    private static final String URL = "http://127.0.0.1:8080/media/guide.zip";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A server that has no headers to give and must not be asked for a download. */
    private final MediaApi api = new MediaApi() {
        @Override public Single<String> uploadFile(String path, File filepath) { throw new AssertionError(); }
        // Any download attempt throws AssertionError and fails the test. Headers fail with
        // IOException, as when offline.
        @Override public Observable<Float> observeProgress(String eventId, String name) { throw new AssertionError(); }
        @Override public Single<Map<String, List<String>>> getFieldValues(String eventId) {
            return Single.error(new java.io.IOException("offline"));
        }
    };

    private static void writeZip(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            zos.putNextEntry(new ZipEntry("index.html"));
            zos.write("<h1>Guide</h1>".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
    }

    @Test
    public void cachedArchiveIsKeptOfflineAndUnpackedToItsIndex() throws Exception {
        WebArchiveLoader loader = new WebArchiveLoader(context, api, "archives");
        ContentBundle bundle = ContentBundle.Companion.create(context, 7L, URL);
        // The bundle's name is the URL's last path segment.
        assertEquals("guide.zip", bundle.getName());
        // With the archive already at the bundle's file and no checksum from the server, download
        // reports a single 1.0 without fetching.
        writeZip(bundle.getFile(context));

        // With a cached archive and no checksum from the server, nothing is downloaded.
        assertEquals(List.of(1.0f), loader.download(7L, URL).toList().blockingGet());

        File dir = bundle.getDirectory(context);
        File index = new File(dir, "index.html");
        // Extracts into the bundle's directory; the archive is deleted afterwards, as the last
        // assertion shows.
        loader.unpack(bundle, dir, index);

        assertEquals("<h1>Guide</h1>", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
        assertFalse(bundle.getFile(context).exists());
    }

    @Test
    public void downloadedNextVersionBecomesTheCurrentBundle() throws Exception {
        // Event 8 keeps these files apart from the previous test's event 7.
        ContentBundle first = ContentBundle.Companion.create(context, 8L, URL);
        writeZip(first.getFile(context));
        // Writes the next version's archive too. A new create for the same event and URL then
        // resolves to that version, one above the first, whose file exists.
        writeZip(first.nextVersion().getFile(context));

        ContentBundle current = ContentBundle.Companion.create(context, 8L, URL);
        assertEquals(first.getVersion() + 1, current.getVersion());
        assertTrue(current.getFile(context).exists());
    }
}
