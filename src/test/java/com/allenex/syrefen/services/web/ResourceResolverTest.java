/*
 * Checks ResourceResolver's two kinds of resolver. ZipResolver goes through a WebArchiveLoader
 * over a fake MediaApi whose download writes a one-page zip wherever it is asked. The archive test
 * collects every status and checks the repeated progress value is dropped, the final Ready status
 * and what is left on disk. UrlResolver turns a link into one Ready status. Each archive test uses
 * its own event id, 11 or 12, so their bundle files stay apart.
 */
package com.allenex.syrefen.services.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;

/** A web component backed by a content archive is downloaded, unpacked and shown from its index page. */
@RunWith(RobolectricTestRunner.class)
public class ResourceResolverTest {

    private static final String URL = "http://127.0.0.1:8080/media/agenda.zip";

    private final Context context = RuntimeEnvironment.getApplication();

    /** A media server that "downloads" the archive by writing it where it is asked to, in two steps. */
    private final MediaApi api = new MediaApi() {
        @Override public Single<String> uploadFile(String path, File filepath) { throw new AssertionError(); }

        // Writes the zip inside fromCallable, so the file exists before the first value. The
        // stream emits 0.5, then 0.5 and 1.0; after the repeat is dropped, two Loading statuses
        // remain.
        @Override public Observable<Float> observeProgress(String url, String path) {
            return Observable.fromCallable(() -> {
                writeZip(new File(path));
                return 0.5f;
            }).concatWith(Observable.just(0.5f, 1.0f));
        }

        // The header fetch fails, so no checksum is available; resolution must still complete.
        @Override public Single<Map<String, List<String>>> getFieldValues(String url) {
            return Single.error(new java.io.IOException("no headers"));
        }
    };

    /**
     * Parent directories are made first because the target sits in per-event folders that may not
     * exist yet. Closing the stream writes the zip's central directory, without which the archive
     * cannot be read.
     */
    private static void writeZip(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
            zos.putNextEntry(new ZipEntry("index.html"));
            zos.write("<h1>Agenda</h1>".getBytes(StandardCharsets.UTF_8));
            zos.closeEntry();
        }
    }

    @Test
    public void archiveResourceReportsProgressThenItsUnpackedIndex() throws Exception {
        ResourceResolver resolver = new ResourceResolver.ZipResolver(context,
                new WebArchiveLoader(context, api, "archives"), 11L,
                new WebResource.ZipResource(URL, "Agenda"));

        // toList waits for completion and gathers every status; blockingGet rethrows any error.
        List<ResourceResolver.ResolverStatus> statuses = resolver.resolve().toList().blockingGet();

        // Repeated progress values are reported once; the last status points at the unpacked index.
        assertEquals(3, statuses.size());
        assertEquals(new ResourceResolver.ResolverStatus.Loading(0.5f), statuses.get(0));
        assertEquals(new ResourceResolver.ResolverStatus.Loading(1.0f), statuses.get(1));
        // Throws ClassCastException if the last status is not Ready.
        Uri index = ((ResourceResolver.ResolverStatus.Ready) statuses.get(2)).getUri();
        File indexFile = new File(index.getPath());
        assertEquals("index.html", indexFile.getName());
        assertEquals("<h1>Agenda</h1>", new String(Files.readAllBytes(indexFile.toPath()), StandardCharsets.UTF_8));
        // The downloaded archive is removed once it is unpacked.
        assertTrue(ContentBundle.Companion.create(context, 11L, URL).getDirectory(context).isDirectory());
        // create with the same event id and URL names the same archive file and directory the
        // resolver used.
        assertEquals(false, ContentBundle.Companion.create(context, 11L, URL).getFile(context).exists());
    }

    @Test
    public void archiveWithoutUrlFailsBeforeAnyDownload() {
        // An empty URL must surface as an IllegalArgumentException through the stream, not thrown
        // from resolve itself.
        ResourceResolver resolver = new ResourceResolver.ZipResolver(context,
                new WebArchiveLoader(context, api, "archives"), 12L,
                new WebResource.ZipResource("", "Empty"));

        resolver.resolve().test().assertError(IllegalArgumentException.class);
    }

    @Test
    public void linkResourceIsReadyAtOnceWithItsUrl() {
        // A link needs no download: a single Ready carrying the parsed Uri and no Loading status.
        new ResourceResolver.UrlResolver(new WebResource.LinkResource("https://127.0.0.1/page", null))
                .resolve().test()
                .assertValues(new ResourceResolver.ResolverStatus.Ready(Uri.parse("https://127.0.0.1/page")));
    }
}
