package com.brabeza.dateutil;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import com.brabeza.spv.SPVFrame;

public class SongTableModelTest {

    private SongTableModel model;

    @Before
    public void loadTheSample() throws Exception {
        // the columns' widths stop at a blank hidden key in this copy; the rows don't need them
        model = new SongTableModel() {
            @Override
            public void initColumns() {
            }
        };
        SPVFrame.open("samples/sample.spv");
        model.loadTracks(SPVFrame.getDocument(), false, null);
    }

    @Test
    public void aShownRowGivesItsRecordsId() {
        // the sample shows records 1, 2 and 4: record 3's flag is off
        model.rebuildRows();
        assertEquals(3, model.getRowCount());
        assertEquals(Integer.valueOf(4), model.getTrackId(2));
    }

    @Test
    public void previousWithNoSelectionStaysOnTheFirstRow() {
        assertEquals(Integer.valueOf(1), model.previousTrack().getId());
        assertEquals(0, model.getSelectedRow());
    }
}
