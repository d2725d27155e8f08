package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

import com.brabeza.Constants;
import com.brabeza.TimeRange;
import com.brabeza.dateutil.SongTableModel;

public class FilterToolbarTest {

    @Test
    public void aChoiceLandsInTheValuesAndTheFilter() throws Exception {
        SPVFrame.open("samples/sample.spv");
        // the frame passes itself and its table model; the model stops at a blank hidden key in this copy
        FilterToolbar toolbar = new FilterToolbar("Filter", (changed, source) -> { }, (SongTableModel) null);

        // what SongTableModel.loadTracks hands on for the sample, whose deepest level is 2
        toolbar.updateLevels(2);
        assertEquals(4, toolbar.getLevelCombo().getItemCount());
        assertEquals("2", toolbar.getLevelCombo().getItemAt(3));

        toolbar.getDateCombo().setSelectedIndex(3);
        toolbar.getLevelCombo().setSelectedIndex(3);
        assertEquals(Constants.IS_ANY_VALUE, toolbar.getValues().get(FilterField.DATE.ordinal()));
        assertEquals("2", toolbar.getValues().get(FilterField.LEVEL.ordinal()));
        assertEquals(toolbar.getValues(), toolbar.getFilter().getValues());

        // a refresh renews the date period and leaves the other choices as they are
        toolbar.refreshValues();
        assertEquals("2", toolbar.getValues().get(FilterField.LEVEL.ordinal()));
    }

    @Test
    public void rangesCoverTheirPeriod() {
        GregorianCalendar noon = new GregorianCalendar(2026, Calendar.MARCH, 14, 12, 30);
        assertEquals("on 2026-03-14 00:00:00 .. 2026-03-14 23:59:59", TimeRange.day(noon.getTime()).getFirst().toString());

        GregorianCalendar end = (GregorianCalendar) noon.clone();
        end.add(Calendar.DAY_OF_YEAR, 7);
        assertTrue(TimeRange.range(noon.getTime(), end.getTime(), false).getFirst().toString().startsWith("not in 2026-03-14 12:30"));

        CalendarUtil.toStart(noon, true);
        assertEquals(new GregorianCalendar(2026, Calendar.MARCH, 1).getTime(), noon.getTime());
        assertEquals(1, CalendarUtil.quarterOf(Calendar.MARCH));
        assertEquals(2, CalendarUtil.quarterOf(Calendar.APRIL));
    }
}
