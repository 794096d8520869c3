/*
 * Checks how DateAdapter reads ISO dates, with or without an offset, and how SinceFormatter writes
 * a date back for the API.
 */
package com.allenex.syrefen.api;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.api.common.entities.DateAdapter;
import java.util.Date;
import org.junit.Test;

/** The date rules the API wrappers rest on. */
public class ApiRulesTest {

    @Test
    public void sinceIsUtcWithMillisAndNoZone() {
        Date date = DateAdapter.Companion.parse("2027-03-16T09:00:00.5+00:00");
        // Half a second written as .5 comes out as .500, in UTC with no zone suffix.
        assertEquals("2027-03-16T09:00:00.500", SinceFormatter.INSTANCE.apply(date));
        // Fractions beyond milliseconds are cut, zone-less values read as UTC.
        assertEquals(DateAdapter.Companion.parse("2027-03-16T09:00:00.123Z"),
                DateAdapter.Companion.parse("2027-03-16T09:00:00.123456"));
    }

    @Test
    public void aDateWithAnOffsetIsReadAtThatOffset() {
        // 11:00 at +02:00 is 09:00 UTC, so both strings parse to the same instant.
        assertEquals(DateAdapter.Companion.parse("2027-03-16T09:00:00Z"),
                DateAdapter.Companion.parse("2027-03-16T11:00:00+02:00"));
    }
}
