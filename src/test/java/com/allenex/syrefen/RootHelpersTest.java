/*
 * Checks the small shared helpers on fixed inputs: colour parsing and alpha arithmetic, local
 * midnight and picking a date, splitting id lists into chunks that fit SQLite, HMAC and stream
 * digests, the theme ordinal converter and icon lookup by name. Each test calls the helpers
 * directly, so no running app or Koin is needed.
 */
package com.allenex.syrefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.data.room.ThemeConverter;
import com.allenex.syrefen.resources.IconResolver;
import com.allenex.syrefen.resources.ResourceIds;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.junit.Test;

/** The shared helpers at the root of the app package and the converters and icon lookup built on them. */
public class RootHelpersTest {

    @Test
    public void colourParsesItsOwnStringFormAndRejectsOtherText() {
        // Eight digits carry the alpha first, here 0x80 over pure red.
        Color color = ColorKt.parseColor("#80FF0000");
        assertEquals(0x80FF0000, color.getValue());
        // toString must give text that parseColor accepts and that parses back to an equal colour.
        assertEquals(color, ColorKt.parseColor(color.toString()));
        // Six digits mean opaque, so an alpha of 0xFF is supplied.
        assertEquals(0xFF00FF00, ColorKt.parseColor("#00FF00").getValue());
        assertNull(ColorKt.parseColor("green-ish"));
        assertNull(ColorKt.parseColor(""));
    }

    @Test
    public void alphaIsReplacedAndWebHexDropsIt() {
        // 0.3 of 255 is 76.5, and the expected alpha is 0x4D, which is 77. The RGB bits are kept
        // unchanged.
        assertEquals(0x4D123456, ColorKt.withAlpha(0xFF123456, 0.3f));
        // The old alpha of 0x00 is replaced outright, not scaled.
        assertEquals(0xFF123456, ColorKt.withAlpha(0x00123456, 1f));
        // Only RGB is written, so the alpha 0x80 is dropped and #00FF7F remains.
        assertEquals("#00FF7F", ColorKt.toHexString(0x8000FF7F));
    }

    @Test
    public void startOfDayIsLocalMidnightAndPickDatePrefersTodayOrLater() {
        Calendar c = Calendar.getInstance();
        c.set(2020, Calendar.MARCH, 5, 17, 45, 12);
        // 17:45:12 goes to zero. The expected value below also zeroes the milliseconds that
        // getInstance left in, so startOfDay must clear them too.
        Date midnight = DatesKt.startOfDay(c.getTime());
        c.set(2020, Calendar.MARCH, 5, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertEquals(c.getTime(), midnight);

        Date now = new Date();
        Date yesterday = new Date(now.getTime() - 86_400_000L);
        Date tomorrow = new Date(now.getTime() + 86_400_000L);
        // Yesterday is passed over, and now is chosen ahead of tomorrow.
        assertEquals(now, DatesKt.pickDate(Arrays.asList(yesterday, now, tomorrow)));
        assertEquals(tomorrow, DatesKt.pickDate(Arrays.asList(yesterday, tomorrow)));
        // With only past dates nothing can be picked, and null comes back.
        assertNull(DatesKt.pickDate(Arrays.asList(yesterday)));
    }

    @Test
    public void idListsAreSplitToFitSqliteParameters() {
        List<Long> ids = new ArrayList<>();
        for (long i = 0; i < 2000; i++) ids.add(i);
        // 997 + 997 + 6 = 2000. Each chunk holds 997 ids, which is 999 less the 2 passed as the
        // second argument.
        List<List<Long>> chunks = ChunksKt.sqliteChunks(ids, 2);
        assertEquals(3, chunks.size());
        assertEquals(997, chunks.get(0).size());
        assertEquals(6, chunks.get(2).size());
        // A short list stays whole: three ids give a single batch.
        assertEquals(1, ChunksKt.batched(Arrays.asList(1L, 2L, 3L), 2).size());
    }

    @Test
    public void hmacAndDigestsAreCheckedAsBytes() throws Exception {
        // The MAC comes back as raw bytes, and toHexString writes them as upper-case hex for the
        // comparison.
        byte[] mac = HmacSha1KtKt.hmacSha1("The quick brown fox jumps over the lazy dog", "key");
        assertEquals("DE7C9B85B8B78AA6BC8A7A36F70A90701C9DB4D9", DigestsKt.toHexString(mac));

        byte[] data = "archive".getBytes(StandardCharsets.UTF_8);
        byte[] md5 = MessageDigest.getInstance("MD5").digest(data);
        // The stream is read through the digest and compared with the expected bytes. Different
        // content gives false, not an exception.
        assertTrue(DigestsKt.validateStream(new ByteArrayInputStream(data), MessageDigest.getInstance("MD5"), md5));
        assertFalse(DigestsKt.validateStream(new ByteArrayInputStream("other".getBytes(StandardCharsets.UTF_8)),
                MessageDigest.getInstance("MD5"), md5));
    }

    @Test
    public void themesAreStoredByOrdinalWithLightAsFallback() {
        ThemeConverter converter = new ThemeConverter();
        // A null theme is stored as LIGHT's ordinal.
        assertEquals(Theme.LIGHT.ordinal(), converter.themeToInt(null));
        assertEquals(Theme.DARK, converter.intToTheme(converter.themeToInt(Theme.DARK)));
        // An ordinal with no matching theme falls back to LIGHT, but a null column stays null.
        assertEquals(Theme.LIGHT, converter.intToTheme(7));
        assertNull(converter.intToTheme(null));
    }

    @Test
    public void iconNamesResolveCaseSensitivelyWithFallbacks() {
        // Each size has its own mapping from name to icon. The default is returned only when
        // nothing matches.
        assertEquals(ResourceIds.icon_calendar_16, IconResolver.getIcon16("a", 0));
        assertEquals(ResourceIds.icon_account_32, IconResolver.getIcon32("b", 0));
        // An upper-case name with an extension does not match, so the given default 42 comes back.
        // A null name does the same.
        assertEquals(42, IconResolver.getIcon16("A.png", 42));
        assertEquals(42, IconResolver.getIcon32(null, 42));
    }
}
