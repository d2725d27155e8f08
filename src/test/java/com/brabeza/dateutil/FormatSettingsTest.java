/*
 * Checks that the shared format options feed straight into DateFormats, and that reset brings
 * their defaults back. The options are static, and DateFormats reads them on every call, so each
 * test changes global state. The @After method puts the separator, format kind and interval back
 * before the next test, whatever order JUnit runs them in.
 */
package com.brabeza.dateutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;

import org.junit.After;
import org.junit.Test;

import com.brabeza.spv.DateFormats;

public class FormatSettingsTest {

    @After
    public void resetOptions() {
        FormatSettings.dateSeparator().reset();
        FormatSettings.dateFormatKind().reset();
        FormatSettings.interval().reset();
    }

    @Test
    public void aSavedSeparatorChangesTheDateFormats() {
        // the dialog saves the order and separator it shows; the pattern parts are hidden strings, blank here
        FormatSettings.dateFormatKind().setString("");
        FormatSettings.dateSeparator().setString("-");
        assertTrue(DateFormats.formatAll(new Date(), FormatSettings.dateFormatKind().getString()).contains("--"));
        assertEquals("--", DateFormats.createFormatter().toPattern());
        assertEquals("--", DateFormats.patternFor(DateFormats.yyyyMmDdType, ""));

        // The new separator is asserted through the same three calls again, which shows that each
        // call reads the current option rather than keeping the one from the first round.
        FormatSettings.dateSeparator().setString(".");
        assertTrue(DateFormats.formatAll(new Date(), "").contains(".."));
        assertEquals("..", DateFormats.createFormatter().toPattern());
        assertEquals("..", DateFormats.patternFor(DateFormats.yyyyMmDdType, ""));
    }

    @Test
    public void resetBringsBackTheDefault() {
        FormatSettings.interval().setInt(7);
        assertFalse(FormatSettings.interval().isDefault());
        FormatSettings.interval().reset();
        assertEquals(1, FormatSettings.interval().getInt());
        assertTrue(FormatSettings.interval().isDefault());
        // The separator was never set in this test, and resetOptions undid any earlier change, so
        // it must equal the first listed separator.
        assertEquals(Strings.dateSeparators.get(0), FormatSettings.dateSeparator().getString());
    }
}
