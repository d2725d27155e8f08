/*
 * Builds a Swing form that first offers a choice of three operations and then shows a panel of
 * fields for the chosen one, turning the entries into a Ledger that is applied to a target
 * Account. Nearly all state is static: the row panels, fields, buttons, radio group and the
 * current mode are shared and rebuilt by setMode, which clears six reusable row panels and lets
 * one builder refill them. actionPerformed moves between mode 0 and modes 1 to 3, and calls submit
 * in modes 1 to 3. On success, submit's caller resets to mode 0. A panel must be constructed
 * before any static method that touches the widgets is called.
 */
package com.brabeza.dateutil;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

import com.brabeza.Account;
import com.brabeza.Amount;
import com.brabeza.Currency;
import com.brabeza.spv.DateFormats;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.ScaleUtil;

/**
 * Every field except the inherited panel state is static, so a second instance replaces the first
 * as currentPanel and reuses the same widgets.
 */
public class TransactionPanel extends FormPanel implements ActionListener {

    public static int initialMode = 2;

    /**
     * actionPerformed matches these command strings against button and radio action commands, so
     * each one must stay equal to the text the matching button was created with.
     */
    private static final String selectAddCommand = Strings.decode(decodeString(xorEncode("")));
    private static final String selectEditCommand = Strings.decode(decodeString(xorEncode("")));
    private static final String selectRemoveCommand = Strings.decode(decodeString(xorEncode("")));
    private static final String backCommand = Strings.decode(decodeString(xorEncode("")));
    private static final String submitCommand = Strings.decode(decodeString(xorEncode("")));
    private static final String exitCommand = Strings.decode(decodeString(xorEncode("")));

    private static final String dateLabel = Strings.decode(decodeString(xorEncode("")));

    private static final String amountLabel = Strings.decode(decodeString(xorEncode("")));
    private static final String rateLabel = Strings.decode(decodeString(xorEncode("")));
    private static final String feeLabel = Strings.decode(decodeString(xorEncode("")));
    private static final String balanceLabel = Strings.decode(decodeString(xorEncode("")));

    private static final String addButtonText = Strings.decode(decodeString(xorEncode("")));
    private static final String cancelButtonText = Strings.decode(decodeString(xorEncode("")));

    /**
     * Item order matters: the combo boxes are filled from this list, and submit passes the
     * selected position to Currency.getInstance, so reordering it changes which currency an entry
     * uses.
     */
    private static Vector<String> labelList = new Vector<String>();

    static {
        labelList.add(dateLabel);
        labelList.add(amountLabel);
        labelList.add(rateLabel);
        labelList.add(feeLabel);
        labelList.add(balanceLabel);
    }

    /**
     * Set by the constructor; setMode rebuilds the children of this panel, so the most recently
     * constructed instance is the one that changes on screen.
     */
    private static TransactionPanel currentPanel = null;

    private static FormPanel selectionPanel = null;
    private static FormPanel addPanel = null;
    private static FormPanel editPanel = null;
    private static FormPanel removePanel = null;
    private static FormPanel buttonBar = null;
    /**
     * Replaced by every builder. In mode 0 it holds the three mode radios; in modes 1 to 3 it
     * holds the two option radios that submit reads.
     */
    private static ButtonGroup modeGroup = null;

    private static JButton nextButton = null;
    private static JButton backButton = null;
    private static JButton cancelButton = null;
    private static JButton okButton = null;

    /**
     * The account given to the Ledger and passed to Ledger.apply in submit; it stays as set until
     * setTarget is called again.
     */
    private static Account accountTarget = null;

    /**
     * 0 shows the selection panel; 1, 2 and 3 show the panels built by buildAddPanel,
     * buildEditPanel and buildRemovePanel. submit and rebuildButtons both branch on it.
     */
    private static int mode = 1;

    private static Dimension fieldSize = new Dimension(680, 22);

    private static FormPanel dateRow = null;
    private static FormPanel titleRow = null;
    private static FormPanel amountRow = null;
    private static FormPanel balanceRow = null;
    private static FormPanel buttonRow = null;
    private static FormPanel headerRow = null;

    /**
     * Created once in the constructor and reused by every mode, so typed text survives mode
     * switches until clearInputs empties it.
     */
    private static InputField dateField = null;
    private static InputField secondDateField = null;

    /**
     * Each builder reassigns these fields to that panel's widgets, so submit reads the fields of
     * the mode last built.
     */
    private static AmountField amountField = null;
    private static AmountField rateField = null;

    /**
     * Starts as an empty combo so clearInputs can run before any builder; its item-count check
     * then skips it.
     */
    private static JComboBox accountCombo = new JComboBox();

    /**
     * Recreated on each setMode call with the current date pattern, so a changed format appears on
     * the next rebuild.
     */
    private static JLabel datePreview = null;
    private static JLabel dateHint = null;

    /**
     * Label and button widths follow the display scale, while fieldSize stays at fixed pixels.
     */
    private static final Dimension labelSize = new Dimension((int) ScaleUtil.scaled(180.0F), 22);
    private static final Dimension buttonSize = new Dimension((int) ScaleUtil.scaled(60.0F), 22);
    private static final Dimension spacerSize = new Dimension(0, 3);

    /**
     * When true, the guarded breaks and returns in setMode, submit and actionPerformed are
     * skipped, so control falls into the following branches.
     */
    public static boolean disabled = false;

    /**
     * The selection panel is made 1000 pixels wide at the given height; the three mode panels take
     * the given size.
     */
    public TransactionPanel(Dimension dim, int axis, int border) {
        super(dim, axis, border);

        selectionPanel = new FormPanel(new Dimension(1000, (int) dim.getHeight()), axis, border);
        addPanel = new FormPanel(dim, axis, border);
        editPanel = new FormPanel(dim, axis, border);
        removePanel = new FormPanel(dim, axis, border);

        currentPanel = this;

        // The date fields must exist before buildControls, since the first setMode call places
        // dateField only in modes 1 to 3 but later builders expect it to exist.
        dateField = new InputField(this, null);
        secondDateField = new InputField(this, null);

        buildControls();
    }

    /**
     * Creates the row panels and buttons before calling refreshMode, because setMode writes
     * okButton's text in clearFields and rebuildButtons adds back, cancel and next to buttonBar.
     */
    private void buildControls() {
        dateRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        titleRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        amountRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        balanceRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        buttonRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        headerRow = new FormPanel(fieldSize, BoxLayout.X_AXIS);

        nextButton = ScaleUtil.createButton(submitCommand, this);

        buttonBar = new FormPanel(fieldSize, BoxLayout.X_AXIS);
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));

        okButton = new JButton(new ClearAction(this, addButtonText));

        cancelButton = ScaleUtil.createButton(exitCommand, this);

        backButton = ScaleUtil.createButton(backCommand, this);

        // Forces the first view to the selection panel whatever mode held before.
        mode = 0;
        refreshMode();

        // Container.add removes a component already in this bar before adding it again, so
        // cancelButton moves to the end, after this spacer and nextButton.
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(cancelButton);
    }

    /**
     * Lowercases the formatter's pattern before wrapping it in two fixed strings; for example a
     * pattern dd/MM/yyyy is shown as dd/mm/yyyy.
     */
    private static String dateLabelText() {
        String dFormat = DateFormats.createFormatter().toPattern().toLowerCase();

        return strings[7] + dFormat + strings[6];
    }

    private static void refreshMode() {
        setMode(mode);
    }

    /**
     * Stores the mode before building so rebuildButtons, which reads the static mode, adds the
     * back button for modes 1 to 3. A value outside 0 to 3 reaches default and shows only
     * buttonBar.
     */
    public static void setMode(int m) {
        // Read once, so every case in this call follows the same fall-through rule even if the
        // flag changes meanwhile.
        boolean haveBridge = disabled;

        mode = m;

        // The panel is hidden while its children are swapped and shown again on each exit path.
        currentPanel.setVisible(false);
        currentPanel.removeAll();

        SimpleDateFormat formatter = DateFormats.createFormatter();
        String dFormat = formatter.toPattern().toLowerCase();

        datePreview = new JLabel(strings[7] + dFormat + strings[6]);
        dateHint = new JLabel(strings[7] + dFormat + strings[6]);

        // The builders append into these shared rows, so they must be emptied first or components
        // from the previous mode would pile up.
        headerRow.removeAll();
        dateRow.removeAll();
        titleRow.removeAll();
        amountRow.removeAll();
        balanceRow.removeAll();
        buttonRow.removeAll();

        // Only resets okButton's text and the note; typed values stay, unlike reset, which also
        // calls clearInputs.
        clearFields();

        // While the disabled flag is set, each case falls through into the next one.
        switch (m) {

            case 0:
                buildSelectionPanel();
                if (!haveBridge) {
                    rebuildButtons();

                    currentPanel.add(buttonBar);
                    currentPanel.setVisible(true);
                    return;
                }

            case 1:
                buildAddPanel();
                if (!haveBridge) {
                    rebuildButtons();

                    currentPanel.add(buttonBar);
                    currentPanel.setVisible(true);
                    return;
                }

            case 2:
                buildEditPanel();
                if (!haveBridge) {
                    rebuildButtons();

                    currentPanel.add(buttonBar);
                    currentPanel.setVisible(true);
                    return;
                }

            case 3:
                buildRemovePanel();
            default:
                rebuildButtons();
                currentPanel.add(buttonBar);
                currentPanel.setVisible(true);
                return;
        }
    }

    /**
     * Returns null after logging when the text is null, empty or unparsable; each caller checks
     * for null and moves focus back to the field that failed.
     */
    private Date parseDate(String dString) {
        if (null == dString || dString.length() == 0) {
            ErrorLog.error(Strings.decode(strings[8]));
            return null;
        }

        SimpleDateFormat dFormat = DateFormats.createFormatter();
        Date result;
        // Non-lenient parsing rejects out-of-range parts such as a 13th month instead of rolling
        // them into the next year.
        dFormat.setLenient(false);
        try {
            result = dFormat.parse(dString);
        } catch (ParseException ex) {
            ErrorLog.error(Strings.decode(strings[8]));
            result = null;
        }
        return result;
    }

    /**
     * Also called after a successful submit, so okButton returns to its add text set via
     * setButtonLabel.
     */
    private static void clearFields() {
        okButton.setText(addButtonText);

        Notes.setNote("");
    }

    /**
     * Opens the options dialog whenever the settings report an unregistered state or the stored
     * key is an empty string.
     */
    public static void verifyRegistration() {
        if (FormatSettings.getInstance().isUnregistered() || FormatSettings.getInstance().getRegistrationKey().equals("")) {
            ErrorLog.log(20, strings[19]);
            OptionsDialog.openDialog(SPVFrame.instance, 3);
        }
    }

    /**
     * Fills the shared rows with a header, the document name in bold, an italic title and three
     * radio buttons. actionPerformed relies on each radio's action command equalling the select
     * command it was created with.
     */
    private static void buildSelectionPanel() {
        selectionPanel.removeAll();

        headerRow.addLabel(Strings.decode(strings[5]));
        headerRow.addFiller();

        Font labelFont = headerRow.getFont();

        // Both fonts keep the header row's face and size and change only the style.
        Font boldFont = new Font(labelFont.getName(), Font.BOLD, labelFont.getSize());
        Font italicFont = new Font(labelFont.getName(), Font.ITALIC, labelFont.getSize());

        String accountName = SPVFrame.getDocument().getName();

        StyledLabel accountHeader = new StyledLabel(accountName, labelSize, boldFont);
        headerRow.addStyledLabel(accountHeader);

        StyledLabel dateTitle = new StyledLabel(Strings.decode(strings[0]), labelSize, italicFont);
        dateRow.addStyledLabel(dateTitle);

        JRadioButton addButton = titleRow.addRadioButton(selectAddCommand, false);

        JRadioButton editButton = amountRow.addRadioButton(selectEditCommand, false);

        JRadioButton removeButton = balanceRow.addRadioButton(selectRemoveCommand, false);

        // Grouping makes the three choices exclusive, so getSelection in actionPerformed yields at
        // most one mode.
        modeGroup = new ButtonGroup();
        modeGroup.add(addButton);
        modeGroup.add(editButton);
        modeGroup.add(removeButton);

        selectionPanel.setLayout(new BoxLayout(selectionPanel, BoxLayout.Y_AXIS));

        selectionPanel.add(headerRow);
        selectionPanel.add(dateRow);
        selectionPanel.add(titleRow);
        selectionPanel.add(amountRow);
        selectionPanel.add(balanceRow);

        nextButton.setText(Strings.decode(strings[4]));
        buttonBar.add(backButton);

        currentPanel.add(selectionPanel);
    }

    /**
     * Lays out the mode 1 form. The first radio's path in submit reads amountField as a number
     * with the combo's currency; the second radio's path parses rateField as an end date, which is
     * why dateHint sits beside it.
     */
    private static void buildAddPanel() {
        FormPanel panel = addPanel;
        panel.removeAll();

        dateRow.addLabel(Strings.decode(strings[9]));
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.addLabel(dateLabelText());

        titleRow.addLabel(Strings.decode(strings[0]));

        JRadioButton amountButton = amountRow.addRadioButton(Strings.decode(strings[10]), false);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        amountField = amountRow.addAmountField("", 0, Short.MAX_VALUE, 3);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        accountCombo = amountRow.addComboBox(labelList, amountLabel);

        JRadioButton balanceButton = balanceRow.addRadioButton(Strings.decode(strings[11]), false);

        // Here rateField is a free-standing field that is not added through addAmountField, unlike
        // in the other two modes.
        rateField = new AmountField("", 6);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        balanceRow.add(rateField);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        balanceRow.add(dateHint);

        // A fresh group holding only this panel's two radios; submit compares the selected action
        // command with the same decoded string used as the first radio's label.
        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(balanceButton);

        buttonRow.add(okButton);

        panel.add(dateRow);
        panel.add(titleRow);
        panel.add(amountRow);
        panel.add(balanceRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(buttonRow);

        nextButton.setText(submitCommand);
        buttonBar.remove(backButton);

        currentPanel.add(panel);
    }

    /**
     * Lays out the mode 2 form. In submit, the first radio's path reads amountField as a whole
     * number passed to setPercentage; the second reads rateField as a number with the combo's
     * currency, passed to setRate.
     */
    private static void buildEditPanel() {

        dateRow.addLabel(Strings.decode(strings[1]));
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.add(datePreview);

        titleRow.addLabel(Strings.decode(strings[0]));

        JRadioButton amountButton = amountRow.addRadioButton(Strings.decode(strings[17]), false);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        // Integer.parseInt in submit rejects fractional text such as 2.5, so this field must hold
        // a whole number.
        amountField = amountRow.addAmountField("", 0, 100, 10);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        amountRow.addLabel(Strings.decode(strings[22]));

        JRadioButton balanceButton = balanceRow.addRadioButton(Strings.decode(strings[21]), false);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        rateField = balanceRow.addAmountField("", 0, Short.MAX_VALUE, 10);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        balanceRow.addLabel(Strings.decode(strings[20]));
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        accountCombo = balanceRow.addComboBox(labelList, amountLabel);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        balanceRow.addLabel(Strings.decode(strings[23]));

        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(balanceButton);

        buttonRow.add(okButton);

        FormPanel panel = editPanel;
        panel.removeAll();
        panel.add(dateRow);
        panel.add(titleRow);
        panel.add(amountRow);
        panel.add(balanceRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(buttonRow);

        nextButton.setText(submitCommand);
        buttonBar.add(backButton);

        currentPanel.add(panel);
    }

    /**
     * Lays out the mode 3 form. In submit, the first radio's path parses secondDateField as a stop
     * date; the second reads rateField as a number with the combo's currency, passed to
     * setBalance.
     */
    private static void buildRemovePanel() {

        dateRow.addLabel(Strings.decode(strings[1]));
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.add(dateField);
        dateRow.add(ScaleUtil.defaultHorizontalSpacer());
        dateRow.add(datePreview);

        titleRow.addLabel(Strings.decode(strings[0]));

        JRadioButton amountButton = amountRow.addRadioButton(Strings.decode(strings[2]), false);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        // secondDateField appears only in this mode and, like dateField, keeps its text across
        // rebuilds.
        amountRow.add(secondDateField);
        amountRow.add(ScaleUtil.defaultHorizontalSpacer());
        amountRow.add(dateHint);

        JRadioButton balanceButton = balanceRow.addRadioButton(Strings.decode(strings[3]), false);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        rateField = balanceRow.addAmountField("", 0, Short.MAX_VALUE, 10);
        balanceRow.add(ScaleUtil.defaultHorizontalSpacer());
        accountCombo = balanceRow.addComboBox(labelList, amountLabel);

        modeGroup = new ButtonGroup();
        modeGroup.add(amountButton);
        modeGroup.add(balanceButton);

        buttonRow.add(okButton);

        FormPanel panel = removePanel;
        panel.removeAll();
        panel.add(dateRow);
        panel.add(titleRow);
        panel.add(amountRow);
        panel.add(balanceRow);
        panel.add(Box.createRigidArea(spacerSize));
        panel.add(buttonRow);

        nextButton.setText(submitCommand);
        buttonBar.add(backButton);

        currentPanel.add(panel);
    }

    /**
     * Returns to the selection panel with every input emptied; back only calls setMode(0), which
     * keeps the typed values.
     */
    public static void reset() {
        mode = 0;
        clearInputs();
        refreshMode();
    }

    public static void setTarget(Account target) {
        accountTarget = target;
    }

    /**
     * Each check guards against fields not yet created: amountField and rateField exist only after
     * a mode 1 to 3 panel is built, and static fields are null before any panel is constructed.
     */
    private static void clearInputs() {
        if (null != dateField)
            dateField.setText("");

        if (null != secondDateField)
            secondDateField.setText("");

        if (null != amountField) {
            amountField.setText("");
        }

        if (null != rateField)
            rateField.setText("");

        // JComboBox.setSelectedIndex throws for an index beyond the item list, hence the
        // empty-combo guard.
        if (null != accountCombo && accountCombo.getItemCount() > 0)
            accountCombo.setSelectedIndex(0);
    }

    /**
     * Builds a Ledger for the current mode from the fields of the panel on screen, applies it to
     * the target account and returns true only when apply reports no errors.
     */
    private boolean submit() {

        boolean haveBridge = disabled;

        Ledger ledger = new Ledger();
        ledger.setAccount(accountTarget);

        // Parsing runs before the selection check, so an empty date is logged even when no option
        // is selected; its null result is handled further down.
        Date date1 = parseDate(dateField.getText());

        ButtonModel selected = modeGroup.getSelection();

        // A missing option is reported before the date, so focus moves to the date field only
        // after an option is chosen.
        if (null == selected) {
            ErrorLog.warn(strings[15]);
            return false;
        }

        String command = selected.getActionCommand();
        if (null == command)
            return false;

        if (null == date1) {
            dateField.requestFocusInWindow();
            return false;
        }

        ledger.setNote(Notes.getNote());

        // While the disabled flag is set, each case falls through into the next one.
        switch (mode) {

            // Example: in mode 1 with the first radio chosen and amount 12.5, the ledger gets the
            // start date and a 12.5 Amount in the combo's currency, then the switch breaks without
            // reading an end date.
            case 1:
                ledger.setStartDate(date1);

                if (command.equals(Strings.decode(strings[10]))) {
                    Currency currency = Currency.getInstance(accountCombo.getSelectedIndex());
                    String iString = amountField.getText();
                    if (iString.length() == 0) {
                        ErrorLog.warn(strings[14]);
                        amountField.requestFocusInWindow();
                        return false;
                    }

                    // Double.parseDouble accepts forms such as 1e3 as well as plain decimals.
                    double inAmount = Double.parseDouble(iString);

                    Amount amount = new Amount(inAmount, currency, SPVFrame.getDocument());
                    ledger.setAmount(amount);
                    if (!haveBridge)
                        break;
                }

                // Reached only through the second radio when the flag is clear; the end date comes
                // from rateField.
                date1 = parseDate(rateField.getText());

                if (null == date1) {
                    rateField.requestFocusInWindow();
                    return false;
                }

                ledger.setEndDate(date1);
                if (!haveBridge)
                    break;

            // In modes 2 and 3 the first date becomes the change date rather than a start date.
            case 2:
                ledger.setChangeDate(date1);

                if (command.equals(Strings.decode(strings[17]))) {

                    String iString = amountField.getText();
                    if (iString.length() == 0) {
                        ErrorLog.warn(strings[16]);
                        amountField.requestFocusInWindow();
                        return false;
                    } else {
                        // Whole-number text only; for example 15 becomes a percentage of 15.
                        int inAmount = Integer.parseInt(iString);
                        ledger.setPercentage(inAmount);
                    }
                    if (!haveBridge)
                        break;
                }

                // The combo's selected position picks the currency, so its order follows
                // labelList.
                Currency rateCurrency = Currency.getInstance(accountCombo.getSelectedIndex());
                String eString = rateField.getText();
                if (eString.length() == 0) {
                    ErrorLog.warn(strings[14]);
                    rateField.requestFocusInWindow();
                    return false;
                }
                double newRate = Double.parseDouble(eString);

                Amount newBalance = new Amount(newRate, rateCurrency, SPVFrame.getDocument());
                ledger.setRate(newBalance);
                if (!haveBridge)
                    break;

            case 3:
                ledger.setChangeDate(date1);

                // The first radio needs a valid second date; the other path needs a non-empty
                // balance.
                if (command.equals(Strings.decode(strings[2]))) {

                    Date date02 = parseDate(secondDateField.getText());
                    if (null == date02) {
                        secondDateField.requestFocusInWindow();
                        return false;
                    }

                    ledger.setStopDate(date02);
                    if (!haveBridge)
                        break;
                }

                Currency balCurrency = Currency.getInstance(accountCombo.getSelectedIndex());
                String balString = rateField.getText();
                double balAmount;
                if (balString.length() == 0) {
                    ErrorLog.warn(strings[12]);
                    rateField.requestFocusInWindow();
                    return false;
                } else
                    balAmount = Double.parseDouble(balString);

                Amount balance = new Amount(balAmount, balCurrency, SPVFrame.getDocument());
                ledger.setBalance(balance);

                break;
            default:
                break;
        }

        // Only the first error is logged when several are returned; on success the summary is
        // logged and okButton's text is reset.
        ArrayList<String> errors = ledger.apply(accountTarget);
        if (errors.isEmpty()) {
            ErrorLog.log(10, Strings.decode(strings[13]) + " " + ledger.getSummary());
            clearFields();
            return true;
        } else {
            ErrorLog.log(10, errors.get(0));
            return false;
        }
    }

    /**
     * Shows the wait cursor for the whole action, and each exit path hides it again.
     */
    public void actionPerformed(ActionEvent evt) {

        // Copied once so all guarded breaks in this call behave the same.
        boolean haveBridge = disabled;

        SPVFrame.showWaitCursor();
        String command = evt.getActionCommand();

        if (command.equals(submitCommand)) {

            submitBlock:
            {
                switch (mode) {
                    case 0:
                        // In mode 0 the next button only switches panels: with no radio chosen
                        // nothing happens, otherwise the chosen radio sets mode 1, 2 or 3 and the
                        // panel is rebuilt without submitting.
                        ButtonModel selected = modeGroup.getSelection();
                        if (null == selected)
                            break submitBlock;

                        String actionCommand = selected.getActionCommand();
                        chooseMode:
                        {
                            // Example: choosing the second radio and pressing next sets mode 2;
                            // pressing next again in mode 2 reaches submit and, on success, reset
                            // returns to mode 0.
                            if (actionCommand.equals(selectAddCommand)) {
                                mode = 1;
                                if (!haveBridge)
                                    break chooseMode;
                            }

                            if (actionCommand.equals(selectEditCommand)) {
                                mode = 2;
                                if (!haveBridge)
                                    break chooseMode;
                            }

                            if (!actionCommand.equals(selectRemoveCommand))
                                break submitBlock;

                            mode = 3;
                        }
                        // Rebuilding replaces modeGroup with the new panel's two-option group,
                        // which the next submit reads.
                        refreshMode();
                        if (!haveBridge)
                            break submitBlock;
                        break;
                    default:
                        break;
                }

                // Reached for modes 1 to 3, or from mode 0 when the disabled flag lets control
                // pass the break.
                if (submit()) {
                    reset();
                }
            }
            if (!haveBridge) {
                SPVFrame.hideWaitCursor();
                return;
            }
        }

        // Returns to the selection panel but keeps the typed values, since setMode does not call
        // clearInputs.
        if (command.equals(backCommand)) {
            setMode(0);
            if (!haveBridge) {
                SPVFrame.hideWaitCursor();
                return;
            }
        }

        // The exit button opens a path built from the help path and a fixed string; it does not
        // change the mode.
        if (command.equals(exitCommand))
            ScaleUtil.verifyKeyDefault(ScaleUtil.getHelpPath() + strings[18]);

        SPVFrame.hideWaitCursor();
    }

    /**
     * Called after each builder in setMode, it clears buttonBar, so any button changes a builder
     * made to buttonBar are replaced by this layout.
     */
    private static void rebuildButtons() {
        buttonBar.removeAll();

        // Leading glue pushes the buttons to the right edge.
        buttonBar.add(Box.createHorizontalGlue());

        // Example: mode 0 gives glue, cancel, gap, next; modes 1 to 3 add back and a 10 pixel gap
        // before cancel.
        switch (mode) {

            case 1:
            case 2:
            case 3:
                buttonBar.add(backButton);
                buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
                break;

            default:
                break;
        }

        buttonBar.add(cancelButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(nextButton);
    }

    /**
     * Switches okButton between its two texts; clearFields always restores the add text.
     */
    static void setButtonLabel(boolean change) {
        okButton.setText(change ? cancelButtonText : addButtonText);
    }

    /**
     * Width follows the display scale; height is a fixed 22 pixels.
     */
    static Dimension getButtonSize() {
        return buttonSize;
    }

    /**
     * Indexed by position throughout the class; some uses pass an entry through Strings.decode and
     * others use it directly, so the index each call site uses must stay fixed.
     */
    private static final String[] strings = {
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode("")),
            decodeString(xorEncode(""))
    };

    // First step of the literal decoding: single-character literals get their char flipped.
    private static char[] xorEncode(String s) {
        // Works on a copy from toCharArray, which decodeString then changes in place.
        char[] chars = s.toCharArray();
        // The loop body runs at most once: an empty array is returned as it is, a one-character
        // array has its only char changed, and longer arrays pass through unchanged.
        boolean b = chars.length < 2;
        while (b) {
            if (chars.length == 0) {
                return chars;
            }
            chars[0] = ((char) (chars[0] ^ 38));
            b = false;
        }
        return chars;
    }

    // Second step of the literal decoding: a repeating five-value XOR key.
    private static String decodeString(char[] chars) {
        // Position i uses key entry i % 5, so the key repeats every five chars; for example,
        // indices 0 and 5 use the same value.
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            chars[i] = ((char) (chars[i] ^ (i % 5 == 0 ? 53 :
                    i % 5 == 1 ? 103 :
                            i % 5 == 2 ? 82 :
                                    i % 5 == 3 ? 26 : 38)));
        }
        // Interning makes equal texts share one String instance.
        return new String(chars).intern();
    }
}
