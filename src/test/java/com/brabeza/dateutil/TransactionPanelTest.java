/*
 * Drives the transaction panel the way a user would: it finds Swing controls by type and clicks
 * them, then checks what lands on the target record. addAmount reopens the sample each time, so
 * every call works on a freshly loaded document and its second record. The helpers rely on the
 * panel's component order, because radio buttons, text fields and buttons are picked by their
 * position in a depth-first walk of the container tree. The last test calls Ledger directly,
 * without the panel.
 */
package com.brabeza.dateutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Currency;
import com.brabeza.FieldRegistry;
import com.brabeza.spv.DateFormats;
import com.brabeza.spv.SPVFrame;

public class TransactionPanelTest {

    /**
     * Collects every component of the given type in the order getComponents gives them. Nested
     * containers are searched too, and a matching container is searched after it is added. The
     * list is filled in place and returned, so callers can chain get(index).
     */
    private static <T> List<T> find(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                find((Container) component, type, found);
            }
        }
        return found;
    }

    private static void choose(Container panel, int radio) {
        find(panel, JRadioButton.class, new ArrayList<JRadioButton>()).get(radio).setSelected(true);
    }

    // the last button of the panel is the one that goes on
    private static void next(Container panel) {
        List<JButton> buttons = find(panel, JButton.class, new ArrayList<JButton>());
        buttons.get(buttons.size() - 1).doClick();
    }

    /**
     * The steps run in order: the target is set, the first radio is chosen and the panel moves on,
     * then the date, the first radio again and the amount are filled in before the final click.
     */
    private static Account addAmount(String date, String amount) throws Exception {
        SPVFrame.open("samples/sample.spv");
        TransactionPanel panel = new TransactionPanel(new Dimension(700, 160), BoxLayout.Y_AXIS, 5);
        Account target = SPVFrame.getDocument().getTracks().get(1);
        TransactionPanel.setTarget(target);
        choose(panel, 0);
        next(panel);
        List<JTextField> fields = find(panel, JTextField.class, new ArrayList<JTextField>());
        fields.get(0).setText(date);
        choose(panel, 0);
        fields.get(1).setText(amount);
        next(panel);
        return target;
    }

    @Test
    public void anAmountIsAddedToTheRecord() throws Exception {
        Account target = addAmount(DateFormats.createFormatter().format(new Date()), "12");
        // the unit is the first one listed: the units' labels are hidden strings, all blank here
        assertEquals("12.0 DATE", target.get(FieldRegistry.AMOUNT).toString());
        // The date typed in the formatter's pattern comes back on the record equal to
        // formatWithDefault of the same moment.
        assertEquals(DateFormats.formatWithDefault(new Date()), target.get(FieldRegistry.START_DATE));
        // the amount field takes a number with a fraction
        target = addAmount(DateFormats.createFormatter().format(new Date()), "12.5");
        assertEquals("12.5 DATE", target.get(FieldRegistry.AMOUNT).toString());
    }

    @Test
    public void anEmptyDateChangesNothing() throws Exception {
        // An empty date sets neither the amount nor the start date, so both stay null on the
        // freshly opened record.
        Account target = addAmount("", "12");
        assertNull(target.get(FieldRegistry.AMOUNT));
        assertNull(target.get(FieldRegistry.START_DATE));
    }

    @Test
    public void aLedgerRefusesAnEndBeforeItsStart() {
        Account record = new Account();
        Ledger ledger = new Ledger();
        ledger.setStartDate(new Date(2000));
        ledger.setEndDate(new Date(1000));
        ledger.setAmount(new Amount(1, Currency.AMOUNT, null));
        // A non-empty result from apply means the ledger refused. Here an end before the start
        // leaves AMOUNT unset, and a null record is refused even when no dates are set.
        assertFalse(ledger.apply(record).isEmpty());
        assertNull(record.get(FieldRegistry.AMOUNT));
        assertFalse(new Ledger().apply(null).isEmpty());
    }
}
