/*
 * Checks that a display name puts one space between first and last name only when both are
 * present, treats empty and null parts alike, and gives an empty string when neither is present.
 */
package com.allenex.syrefen.attendees.data;

import static org.junit.Assert.assertEquals;

import com.allenex.syrefen.attendees.NameJoiner;
import org.junit.Test;

/** Display names built from first and last name. */
public class NameFormatterTest {

    @Test
    public void skipsMissingParts() {
        assertEquals("Ann Lee", NameFormatter.INSTANCE.format("Ann", "Lee"));
        assertEquals("Lee", NameFormatter.INSTANCE.joinNames("", "Lee"));
        assertEquals("Ann", NameJoiner.INSTANCE.join("Ann", null));
        assertEquals("", NameJoiner.INSTANCE.join(null, ""));
    }
}
