/*
 * Checks the archive helpers and the id hash: unzip must write entries, create missing parent
 * folders and reject an entry that would land outside its target folder; zip must round-trip a
 * flat file; and hashString must produce lowercase hex. Each test writes under a JUnit temporary
 * folder, and the zip helper builds its input archives in memory.
 */
package com.allenex.syrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.hash.HashingKt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The content archives are unpacked by unzip, and ids are hashed by the app.hash helpers. */
public class ZipAndHashTest {

    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds an archive from alternating names and texts; for example zip("web/", "",
     * "web/index.html", "<p>hi</p>") gives a folder entry and one file. A name ending in "/" gets
     * no content, so its paired text is ignored.
     */
    private static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zos.putNextEntry(new ZipEntry(namesAndTexts[i]));
                if (!namesAndTexts[i].endsWith("/")) zos.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zos.closeEntry();
            }
        }
        // Read only after the try block has closed the stream, since closing writes the archive's
        // trailing records.
        return bytes.toByteArray();
    }

    @Test
    public void unzipWritesEntriesAndRefusesPathsOutsideTheFolder() throws Exception {
        File out = new File(tmp.getRoot(), "content");
        ZipKtKt.unzip(new ByteArrayInputStream(zip("web/", "", "web/index.html", "<p>hi</p>")), out);
        assertEquals("<p>hi</p>", new String(Files.readAllBytes(new File(out, "web/index.html").toPath()), StandardCharsets.UTF_8));

        // The refusal reaches the caller, which then keeps the archive and shows its error.
        File evil = new File(tmp.getRoot(), "evil");
        // The valid entry comes first, so the asserts below show that even a good entry read
        // earlier leaves no output folder behind.
        byte[] escaping = zip("ok.txt", "1", "../outside.txt", "2");
        assertThrows(SecurityException.class, () -> ZipKtKt.unzip(new ByteArrayInputStream(escaping), evil));
        assertFalse(evil.exists());
        assertFalse(new File(tmp.getRoot(), "outside.txt").exists());
    }

    @Test
    public void unzipWritesFilesOfSubfoldersThatHaveNoDirectoryEntries() throws Exception {
        File out = new File(tmp.getRoot(), "content");
        // There are no "web/" or "web/css/" entries here, so unzip has to create both folders
        // itself.
        ZipKtKt.unzip(new ByteArrayInputStream(zip("web/css/site.css", "p{}", "web/index.html", "<p>hi</p>")), out);
        assertEquals("p{}", new String(Files.readAllBytes(new File(out, "web/css/site.css").toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(out, "web/index.html").isFile());
    }

    @Test
    public void zipThenUnzipKeepsFlatEntries() throws Exception {
        File a = tmp.newFile("a.log");
        Files.write(a.toPath(), "first".getBytes(StandardCharsets.UTF_8));
        File archive = new File(tmp.getRoot(), "logs.zip");
        ZipKtKt.zip(new File[] {a}, archive.getPath());
        File out = new File(tmp.getRoot(), "back");
        ZipKtKt.unzip(Files.newInputStream(archive.toPath()), out);
        assertTrue(new File(out, "a.log").isFile());
    }

    @Test
    public void sha256HexIsLowerCaseAndHighNibbleFirst() {
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", HashingKt.hashString("abc"));
    }
}
