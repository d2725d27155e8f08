/*
 * Round-trips the sample document: it is opened and checked, saved to a temporary file, reopened
 * from that copy and checked again with the same assertions. assertSample pins down the name, the
 * date format, the four records, fields read by numeric key, the parent-child links and the tag
 * names. Anything that save drops or changes therefore shows up on the second pass.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.AppSettings;
import com.brabeza.DateFormatType;
import com.brabeza.Priority;
import com.brabeza.Rating;
import com.brabeza.Tags;

public class DocumentTest {

    private static void assertSample(AppSettings document) {
        assertEquals("Household", document.getName());
        assertEquals(DateFormatType.DD_MM_YYYY, document.getDateFormat());
        LinkedList<Account> records = document.getTracks();
        assertEquals(4, records.size());
        Account home = records.get(0);
        Account groceries = records.get(1);
        Account rent = records.get(2);
        assertEquals(Integer.valueOf(1), home.getId());
        assertEquals("Groceries", groceries.getName());
        // Fields are read by numeric key and come back typed (Integer, String, Rating, Priority,
        // Tags), so a save has to keep each value's type as well as its text.
        assertEquals(2, groceries.get(8));
        assertEquals("Market", groceries.get(6));
        assertTrue(groceries.isPreselected());
        assertFalse(rent.isPreselected());
        assertEquals(Rating.FOUR_STARS, groceries.get(25));
        assertEquals(Priority.HIGH, home.get(180));
        // a priority the record doesn't give is the normal one
        assertEquals(Priority.NORMAL, groceries.get(180));
        // The ids 2 and 3 must resolve to the same Account objects as records one and two of the
        // list, not to copies.
        assertEquals(Arrays.asList(2, 3), home.getTrackIds());
        assertEquals(Arrays.asList(groceries, rent), home.getChildren());
        assertEquals("Monthly", ((Tags) rent.get(9)).getEntries().get(0).getAccount().getName());
        assertEquals("[Monthly]", document.getTagNames().toString());
    }

    @Test
    public void aDocumentOpensAndSavesInTheSameForm() throws Exception {
        SPVFrame.open("samples/sample.spv");
        assertSample(SPVFrame.getDocument());

        File copy = File.createTempFile("copy", ".spv");
        copy.deleteOnExit();
        SPVFrame.getDocument().save(copy.getPath());
        SPVFrame.open(copy.getPath());
        assertSample(SPVFrame.getDocument());
    }
}
