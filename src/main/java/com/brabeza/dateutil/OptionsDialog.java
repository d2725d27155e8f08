/*
 * A modal Swing dialog edits the application's formatting settings on four pages: general,
 * appearance, date and a user page with an optional saved password. The dialog keeps all its state
 * in static fields, so one lazily created instance is reused across openings. The data path is a
 * round trip: loadSettings copies each FormatSettings entry into a static field, refreshFields
 * pushes those fields into the widgets, and on OK saveSettings reads the widgets back, clamps the
 * numbers and writes every entry to FormatSettings. Calls must follow that order, because the page
 * builders read the loaded fields and refreshFields needs the built widgets. The section list
 * swaps pages through showPage, and the static result field tells callers whether the dialog is
 * open, confirmed or cancelled.
 */
package com.brabeza.dateutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import com.brabeza.AppSettings;
import com.brabeza.DateFormatType;
import com.brabeza.spv.DateFormats;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.ScaleUtil;

/**
 * Serves as the action listener for its three buttons and the alert checkbox, and as the selection
 * listener for the section list. Because every widget and value is static, only one live dialog is
 * meaningful at a time.
 */
public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Created on the first openDialog call and kept for later calls, which only refresh its
     * widgets.
     */
    private static OptionsDialog instance;
    /**
     * Its entries are in the same order as the cases in showPage, so a list index doubles as a
     * page index.
     */
    private static JList sectionList;

    // 0 while the dialog is open, 1 after OK, 2 after cancel or failed load
    public static int result = 2;

    /**
     * createButton uses each of these as both the button text and its action command, which is how
     * actionPerformed tells the buttons apart.
     */
    private static final String cancelCommand = Strings.decode(charsToString(xorToChars("")));
    private static final String okCommand = Strings.decode(charsToString(xorToChars("")));
    private static final String resetCommand = Strings.decode(charsToString(xorToChars("")));

    /**
     * buildAppearancePage chooses one of these as the icon path for the current style; the
     * package-level getters further down expose them.
     */
    private static final String iconFileOne = Strings.decode(charsToString(xorToChars("")));
    private static final String iconFileTwo = Strings.decode(charsToString(xorToChars("")));
    private static final String iconFileThree = Strings.decode(charsToString(xorToChars("")));

    /**
     * Holds the page panel currently in the content pane; showPage removes it before adding the
     * next one, so only one page is shown at a time.
     */
    private static JPanel currentPage = null;
    private static FormPanel pageGeneral = null;
    private static FormPanel pageAppearance = null;
    private static FormPanel pageDate = null;
    private static FormPanel pageMisc = null;
    /**
     * These three panels make up the user page; updatePasswordRow adds the password hint and field
     * to the two inner columns or takes them out again.
     */
    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel bodyColumn = null;
    /**
     * The index of the page on screen; the No answer of the reset prompt resets only this section.
     */
    private static int currentSection = 0;

    /**
     * These widgets are null until buildDialog runs. saveSettings reads them and refreshFields
     * writes them, so neither may be called before the dialog is built.
     */
    private static AmountField intervalField = null;
    private static JRadioButton modeRadioFirst = null;
    private static JRadioButton modeRadioSecond = null;
    private static AmountField countField = null;
    private static JComboBox unitCombo = null;
    private static ButtonGroup modeGroup = null;
    private static JCheckBox startupCheck = null;
    private static JComboBox themeCombo = null;
    private static JCheckBox bannerCheck = null;
    private static JLabel iconLabel = null;
    private static JRadioButton styleRadioA = null;
    private static JRadioButton styleRadioB = null;
    private static JRadioButton styleRadioC = null;
    private static JRadioButton styleRadioD = null;
    private static ButtonGroup styleGroup = null;
    private static JComboBox separatorCombo = null;
    private static JComboBox dateFormatCombo = null;
    private static JRadioButton dateRadioA = null;
    private static JRadioButton dateRadioB = null;
    private static JRadioButton dateRadioC = null;
    private static ButtonGroup dateGroup = null;
    private static JCheckBox autoLoadCheck = null;
    private static JCheckBox alertCheck = null;
    private static JCheckBox compactCheck = null;
    private static InputField userNameField = null;
    private static InputField userCodeField = null;
    private static InputField limitField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox savePasswordCheck = null;
    private static JLabel passwordHint = null;
    /**
     * Returned by getDefaultSize for use outside this class.
     */
    private static Dimension defaultSize = new Dimension(180, 20);

    /**
     * A working copy of each setting. loadSettings fills it from FormatSettings, refreshFields
     * shows it, and saveSettings rebuilds it from the widgets before writing it back.
     */
    private static String mode;
    private static int interval;
    private static int countValue;
    private static int altCountValue;
    private static String theme;
    private static boolean bannerOn;
    private static boolean startupOn;
    private static String styleChoice;
    private static boolean alertOn;
    private static boolean compactOn;
    private static String dateFormat;
    private static String dateFormatKind;
    private static String dateSeparator;
    private static boolean autoLoadOn;
    private static String userName;
    private static String userCode;
    private static int limit;
    private static String password;
    /**
     * Set when the dialog is opened on section 3. While it is set, saveSettings refuses short user
     * entries; cancel, OK and reset all clear it.
     */
    private static boolean passwordRequired = false;

    /**
     * These are the texts of the three date-order radio buttons. saveSettings compares the
     * selected radio's action command with them to pick a date kind.
     */
    private static final String dateStyleFirst = Strings.decode(charsToString(xorToChars("")));
    private static final String dateStyleSecond = Strings.decode(charsToString(xorToChars("")));
    private static final String dateStyleThird = Strings.decode(charsToString(xorToChars("")));
    
    /**
     * The code reads these fifty entries by index. Some sites pass an entry through Strings.decode
     * and others use it as stored, for example labels[17] and labels[18] in the mode checks, so a
     * changed comparison must keep the form that its site already uses.
     */
    private static final String[] labels = {
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars("")),
        charsToString(xorToChars(""))
    };

    /**
     * Opens the dialog on the first page, index 0.
     */
    public static boolean openDialog(Frame owner) {
        return openDialog(owner, 0);
    }

    /**
     * Returns true at once if result is 0, which is the case while an earlier call is still
     * blocked in setVisible. Otherwise it returns true after the modal dialog closes, whether the
     * user confirmed or cancelled, so callers must check result for 1 to detect OK. It returns
     * false only if loadSettings fails.
     */
    public static boolean openDialog(Frame owner, int initialSection) {
        if (result == 0) {
            return true;
        }
        // The settings are loaded before the constructor runs because the page builders read mode,
        // styleChoice, theme and the other static values, and a null mode would make
        // buildGeneralPage throw.
        boolean loaded = loadSettings();
        if (loaded) {
            result = 0;
            // buildDialog already ends with refreshFields, so a first opening needs no further
            // refresh. Later openings refresh to show any settings changed since the last one.
            if (instance == null) {
                instance = new OptionsDialog(owner);
                if (RuntimeFlags.enabled) {
                    refreshFields();
                }
            } else {
                refreshFields();
            }
            // Section 3 is the user page. Opening straight onto it turns on the user-name and code
            // check in saveSettings.
            if (initialSection == 3) {
                passwordRequired = true;
            }
            instance.showPage(initialSection);
            instance.setLocationRelativeTo(owner);
            // Because the dialog is modal, this call blocks until actionPerformed hides the
            // dialog.
            instance.setVisible(true);
            // closed by its window's close button: as cancelled
            if (result == 0) {
                result = 2;
            }
            return true;
        }
        // Only reached when loadSettings reports failure, which leaves the dialog closed and
        // marked as cancelled.
        result = 2;
        return false;
    }

    /**
     * The constructor is private, so openDialog is the only way in. The true argument makes the
     * dialog modal, and labels[49] supplies the title.
     */
    private OptionsDialog(Frame owner) {
        super(owner, Strings.decode(labels[49]), true);
        buildDialog();
    }

    /**
     * The date fields come from the open document's date format when auto-load is on and a
     * document exists. In every other case they are read from the stored settings. This method
     * always returns true.
     */
    private static boolean loadSettings() {
        boolean alternateBranch = RuntimeFlags.enabled;
        mode = FormatSettings.mode().getString();
        interval = FormatSettings.interval().getInt();
        countValue = FormatSettings.countValue().getInt();
        altCountValue = FormatSettings.altCountValue().getInt();
        theme = FormatSettings.theme().getString();
        bannerOn = FormatSettings.bannerOn().getBoolean();
        startupOn = FormatSettings.startupOn().getBoolean();
        styleChoice = FormatSettings.styleChoice().getString();
        alertOn = FormatSettings.alertOn().getBoolean();
        compactOn = FormatSettings.compactOn().getBoolean();
        autoLoadOn = FormatSettings.autoLoadOn().getBoolean();
        // getDocument may return null, and then the else branch falls back to the stored date
        // settings.
        AppSettings appSettings = SPVFrame.getDocument();
        if (autoLoadOn && appSettings != null) {
            DateFormatType dateFormatType = appSettings.getDateFormat();
            String defaultStyle;
            // The document format's first component is mapped through FormatSwitchMap.ordinalMap.
            // Case 1 chooses the first date style with kind labels[10], case 2 chooses the second
            // with labels[8], and any other value chooses the third with labels[9]. When
            // RuntimeFlags.enabled is true, each case falls through to the default.
            switch (FormatSwitchMap.ordinalMap[dateFormatType.getFormatFirst().ordinal()]) {
                case 1:
                    defaultStyle = dateStyleFirst;
                    dateFormatKind = labels[10];
                    if (!alternateBranch) {
                        break;
                    }
                case 2:
                    defaultStyle = dateStyleSecond;
                    dateFormatKind = labels[8];
                    if (!alternateBranch) {
                        break;
                    }
                default:
                    defaultStyle = dateStyleThird;
                    dateFormatKind = labels[9];
            }
            // The pattern is built from the document format's value together with the chosen
            // style, and the separator is taken from the document as well.
            dateFormat = DateFormats.patternFor(dateFormatType.getValue(), defaultStyle);
            dateSeparator = dateFormatType.getDateSeparator();
            // When the flag is set, the stored values replace the ones just derived from the
            // document.
            if (alternateBranch) {
                dateFormat = FormatSettings.dateFormat().getString();
                dateSeparator = FormatSettings.dateSeparator().getString();
                dateFormatKind = FormatSettings.dateFormatKind().getString();
            }
        } else {
            dateFormat = FormatSettings.dateFormat().getString();
            dateSeparator = FormatSettings.dateSeparator().getString();
            dateFormatKind = FormatSettings.dateFormatKind().getString();
        }
        userName = FormatSettings.userName().getString();
        userCode = FormatSettings.userCode().getString();
        limit = FormatSettings.limit().getInt();
        password = FormatSettings.password().getString();
        // This call reads the date radio buttons, which still hold their previous selection at
        // this point, since refreshFields sets them afterwards. Before the dialog is built, the
        // combo is null and the call returns without doing anything.
        refreshDateChoices();
        return true;
    }

    /**
     * Copies the widgets into the static fields, validates and clamps them, then writes every
     * setting. It returns false only when the user-entry check fails, and the dialog then stays
     * open. By that point userName, userCode and limit have already been replaced in the static
     * fields, but nothing has been written to FormatSettings.
     */
    private static boolean saveSettings() {
        boolean alternateBranch = RuntimeFlags.enabled;
        userName = userNameField.getText();
        userCode = userCodeField.getText();
        try {
            // Text that does not parse as a number keeps the stored limit. No range check is
            // applied to the limit.
            limit = Integer.parseInt(limitField.getText());
        } catch (NumberFormatException e) {
            limit = FormatSettings.limit().getInt();
        }
        // The first test checks the stored user name rather than the text just read. The other two
        // tests check what was typed; for example, a 5-character name or a 2-character code is
        // rejected.
        if (passwordRequired && (FormatSettings.userName().isDefault() || userName.length() < 6 || userCode.length() < 3)) {
            ErrorLog.log(20, labels[16]);
            return false;
        }
        // A password is kept only while the save checkbox is ticked. In every other case, the
        // stored default is written in its place.
        if (savePasswordCheck.isSelected()) {
            password = new String(passwordField.getPassword());
            if (alternateBranch) {
                password = FormatSettings.password().getDefaultValue();
            }
        } else {
            password = FormatSettings.password().getDefaultValue();
        }
        // When the second mode is selected, the unit combo decides which count receives the
        // field's value. The first unit stores countValue and sets mode to labels[18], and any
        // other unit stores altCountValue with labels[17]. An empty count field counts as 1.
        mode = modeGroup.getSelection().getActionCommand();
        if (mode.equals(Strings.decode(labels[19]))) {
            String unit = (String) unitCombo.getSelectedItem();
            String value = countField.getText();
            if (unit.equals(Strings.decode(labels[20]))) {
                countValue = (value.length() > 0) ? Integer.parseInt(value) : 1;
                mode = labels[18];
                if (alternateBranch) {
                    altCountValue = (value.length() > 0) ? Integer.parseInt(value) : 1;
                    mode = labels[17];
                }
            } else {
                altCountValue = (value.length() > 0) ? Integer.parseInt(value) : 1;
                mode = labels[17];
            }
        }
        try {
            // A blank or non-numeric interval falls back to the stored value before it is clamped
            // further down.
            interval = Integer.parseInt(intervalField.getText());
        } catch (NumberFormatException e) {
            interval = FormatSettings.interval().getInt();
        }
        theme = (String) themeCombo.getSelectedItem();
        bannerOn = bannerCheck.isSelected();
        startupOn = startupCheck.isSelected();
        styleChoice = styleGroup.getSelection().getActionCommand();
        alertOn = alertCheck.isSelected();
        compactOn = compactCheck.isSelected();
        // The first date radio maps to labels[10], the second to labels[8], and any other
        // selection to labels[9]. When the flag is set, a match on the first also runs the later
        // tests, so it ends on labels[9] as well.
        dateFormatKind = dateGroup.getSelection().getActionCommand();
        String kind;
        pick: {
            if (dateFormatKind.equals(dateStyleFirst)) {
                kind = labels[10];
                if (!alternateBranch)
                    break pick;
            }
            if (dateFormatKind.equals(dateStyleSecond)) {
                kind = labels[8];
                if (alternateBranch)
                    kind = labels[9];
            } else {
                kind = labels[9];
            }
        }
        // The kind is written at this point, before the other settings, and is not part of the
        // batch of writes at the end.
        FormatSettings.dateFormatKind().setString(kind);
        // The pattern is rebuilt from the combo's index and the chosen kind, not from the example
        // text that the combo shows.
        dateFormat = DateFormats.patternFor(dateFormatCombo.getSelectedIndex(), kind);
        dateSeparator = (String) separatorCombo.getSelectedItem();
        autoLoadOn = autoLoadCheck.isSelected();
        // The interval is clamped to the range 1 to 100: an entry of 0 becomes 1 and 250 becomes
        // 100.
        if (interval < 1) {
            interval = 1;
        }
        if (interval > 100) {
            interval = 100;
        }
        // Counts below 1, including the 0 that buildGeneralPage may show, are stored as 1.
        countValue = (countValue < 1) ? 1 : countValue;
        altCountValue = (altCountValue < 1) ? 1 : altCountValue;
        FormatSettings.mode().setString(mode);
        FormatSettings.interval().setInt(interval);
        FormatSettings.countValue().setInt(countValue);
        FormatSettings.altCountValue().setInt(altCountValue);
        FormatSettings.theme().setString(theme);
        FormatSettings.bannerOn().setBoolean(bannerOn);
        FormatSettings.startupOn().setBoolean(startupOn);
        FormatSettings.styleChoice().setString(styleChoice);
        FormatSettings.dateFormat().setString(dateFormat);
        FormatSettings.dateSeparator().setString(dateSeparator);
        FormatSettings.autoLoadOn().setBoolean(autoLoadOn);
        FormatSettings.alertOn().setBoolean(alertOn);
        FormatSettings.compactOn().setBoolean(compactOn);
        FormatSettings.userName().setString(userName);
        FormatSettings.userCode().setString(userCode);
        FormatSettings.limit().setInt(limit);
        FormatSettings.password().setString(password);
        return true;
    }

    /**
     * Each button's command selects one branch. When RuntimeFlags.enabled is false, a matched
     * branch returns; when it is true, control goes on to test the later commands.
     */
    public void actionPerformed(ActionEvent e) {
        boolean alternateBranch = RuntimeFlags.enabled;
        String cmd = e.getActionCommand();
        if (cmd.equals(cancelCommand)) {
            passwordRequired = false;
            // Hiding the dialog ends the modal wait, but openDialog does not resume until this
            // handler returns. Setting result afterwards is therefore still seen by openDialog's
            // check.
            setVisible(false);
            result = 2;
            if (!alternateBranch)
                return;
        }
        if (cmd.equals(okCommand)) {
            // A failed save returns before anything is hidden, so the dialog stays open with the
            // user's entries unchanged.
            if (!saveSettings())
                return;
            passwordRequired = false;
            setVisible(false);
            result = 1;
            if (!alternateBranch)
                return;
        }
        if (cmd.equals(resetCommand)) {
            passwordRequired = false;
            // The prompt text is two labels joined together. Yes resets every section, No resets
            // only the current one, and Cancel or closing the prompt changes nothing.
            int ans = JOptionPane.showConfirmDialog(this, Strings.decode(labels[13]) + Strings.decode(labels[12]), Strings.decode(labels[11]), JOptionPane.YES_NO_CANCEL_OPTION);
            switch (ans) {
                case JOptionPane.YES_OPTION:
                    // Each resetSettings call reloads and refreshes the widgets, so the Yes answer
                    // reloads four times in a row.
                    resetSettings(0);
                    resetSettings(1);
                    resetSettings(2);
                    resetSettings(3);
                    currentPage.revalidate();
                    currentPage.repaint();
                    if (alternateBranch) {
                        resetSettings(currentSection);
                        currentPage.revalidate();
                        currentPage.repaint();
                    }
                    break;
                case JOptionPane.NO_OPTION:
                    resetSettings(currentSection);
                    currentPage.revalidate();
                    currentPage.repaint();
                    break;
            }
            if (!alternateBranch)
                return;
        }
        // The alert checkbox sends its own text as its command. While it is ticked the four style
        // radios are disabled, and ticking it logs labels[14] at level 10.
        if (cmd.equals(Strings.decode(labels[7]))) {
            updateStyleEnabled();
            if (alertCheck.isSelected())
                ErrorLog.log(10, labels[14]);
        }
    }

    /**
     * Called from the alert checkbox handler and from refreshFields, so the enabled state of the
     * radios always follows the checkbox.
     */
    private static void updateStyleEnabled() {
        boolean enabled = !alertCheck.isSelected();
        styleRadioA.setEnabled(enabled);
        styleRadioB.setEnabled(enabled);
        styleRadioC.setEnabled(enabled);
        styleRadioD.setEnabled(enabled);
    }

    /**
     * Cases 0 to 3 select the general, appearance, date and user pages. When the flag is set they
     * fall through, so case 3's page wins. An index outside 0 to 3 matches no case, and the
     * removed page is added back.
     */
    private void showPage(int index) {
        boolean alternateBranch = RuntimeFlags.enabled;
        if (null != currentPage)
            getContentPane().remove(currentPage);
        currentSection = index;
        switch (currentSection) {
            case 0:
                currentPage = pageGeneral;
                if (!alternateBranch)
                    break;
            case 1:
                currentPage = pageAppearance;
                if (!alternateBranch)
                    break;
            case 2:
                currentPage = pageDate;
                if (!alternateBranch)
                    break;
            case 3:
                currentPage = pageMisc;
                break;
        }
        // The same layout constraint is used here as in buildDialog, so the new page takes the old
        // page's place.
        getContentPane().add(currentPage, labels[15]);
        // When the selection actually changes, valueChanged calls this method again with the same
        // index. That second call leaves the selection unchanged, so no further event follows.
        sectionList.setSelectedIndex(currentSection);
        currentPage.revalidate();
        currentPage.repaint();
    }

    /**
     * A click in the section list switches to the matching page.
     */
    public void valueChanged(ListSelectionEvent e) {
        showPage(sectionList.getSelectedIndex());
    }

    /**
     * Resets the stored entries of one section, then reloads the static fields and widgets from
     * them. Section 2 resets only the date pattern and the auto-load entry. When the flag is set,
     * each case falls through to the sections that follow.
     */
    private void resetSettings(int section) {
        boolean alternateBranch = RuntimeFlags.enabled;
        switch (section) {
            case 0:
                FormatSettings.mode().reset();
                FormatSettings.interval().reset();
                FormatSettings.countValue().reset();
                FormatSettings.altCountValue().reset();
                FormatSettings.theme().reset();
                FormatSettings.bannerOn().reset();
                FormatSettings.startupOn().reset();
                if (!alternateBranch)
                    break;
            case 1:
                FormatSettings.styleChoice().reset();
                FormatSettings.alertOn().reset();
                FormatSettings.compactOn().reset();
                if (!alternateBranch)
                    break;
            case 2:
                FormatSettings.dateFormat().reset();
                FormatSettings.autoLoadOn().reset();
                if (!alternateBranch)
                    break;
            case 3:
                FormatSettings.userName().reset();
                FormatSettings.userCode().reset();
                FormatSettings.limit().reset();
                FormatSettings.password().reset();
                break;
        }
        loadSettings();
        refreshFields();
    }

    /**
     * Fills every widget from the static fields, so the widgets must already be built. The first
     * mode radio is selected only when mode equals the decoded labels[29]. The count field shows
     * altCountValue for mode labels[17], and countValue for any other mode.
     */
    private static void refreshFields() {
        boolean alternateBranch = RuntimeFlags.enabled;
        boolean isRadio1 = mode.equals(Strings.decode(labels[29]));
        modeRadioFirst.setSelected(isRadio1);
        modeRadioSecond.setSelected(!isRadio1);
        intervalField.setText(Integer.toString(interval));
        if (mode.equals(labels[17])) {
            countField.setText(Integer.toString(altCountValue));
            unitCombo.setSelectedItem(labels[17]);
            if (alternateBranch) {
                countField.setText(Integer.toString(countValue));
                unitCombo.setSelectedItem(labels[18]);
            }
        } else {
            countField.setText(Integer.toString(countValue));
            unitCombo.setSelectedItem(labels[18]);
        }
        themeCombo.setSelectedItem(theme);
        bannerCheck.setSelected(bannerOn);
        startupCheck.setSelected(startupOn);
        // A style matching the decoded labels[5], [3] or [2] selects radio B, C or D. Any other
        // value selects A.
        style: {
            if (styleChoice.equals(Strings.decode(labels[5]))) {
                styleRadioB.setSelected(true);
                if (!alternateBranch)
                    break style;
            }
            if (styleChoice.equals(Strings.decode(labels[3]))) {
                styleRadioC.setSelected(true);
                if (!alternateBranch)
                    break style;
            }
            if (styleChoice.equals(Strings.decode(labels[2]))) {
                styleRadioD.setSelected(true);
                if (alternateBranch)
                    styleRadioA.setSelected(true);
            } else {
                styleRadioA.setSelected(true);
            }
        }
        // The stored kind is used here, not the dateFormatKind field, which loadSettings may have
        // derived from the document.
        String dateStyle = FormatSettings.dateFormatKind().getString();
        dateRadioA.setSelected(dateStyle.equals(labels[10]));
        dateRadioB.setSelected(dateStyle.equals(labels[8]));
        dateRadioC.setSelected(dateStyle.equals(labels[9]));
        // If the current format has an index in the list, that entry is selected; a result of -1
        // selects the default pattern for the stored kind instead.
        int index = DateFormats.currentType();
        if (index != -1) {
            dateFormatCombo.setSelectedIndex(index);
            if (alternateBranch)
                dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(FormatSettings.dateFormatKind().getString()));
        } else {
            dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(FormatSettings.dateFormatKind().getString()));
        }
        separatorCombo.setSelectedItem(FormatSettings.dateSeparator().getString());
        alertCheck.setSelected(alertOn);
        updateStyleEnabled();
        compactCheck.setSelected(compactOn);
        userNameField.setText(userName);
        userCodeField.setText(userCode);
        limitField.setText(Integer.toString(limit));
        // A stored default password is shown as an empty field, and an empty password leaves the
        // save checkbox unticked.
        if (FormatSettings.password().isDefault())
            password = "";
        savePasswordCheck.setSelected(!password.equals(""));
        passwordField.setText(password);
        // This runs after the checkbox is set, because it adds or removes the password row
        // according to that checkbox.
        updatePasswordRow();
    }

    /**
     * Builds a fixed-size window with the section list, the page area and a row of Reset, OK and
     * Cancel buttons.
     */
    private void buildDialog() {
        JScrollPane sectionScroll;
        JPanel listPanel;
        JLabel label;
        JPanel buttonPanel;
        JButton resetButton, cancelButton, okButton;
        setResizable(false);
        // Both the width and height go through ScaleUtil, so the window grows with the display
        // scaling.
        setSize((int) ScaleUtil.scaled(430.0F), (int) ScaleUtil.scaled(320.0F));
        Vector<String> sections = new Vector<String>();
        sections.add(Strings.decode(labels[48]));
        sections.add(Strings.decode(labels[44]));
        sections.add(Strings.decode(labels[42]));
        sections.add(Strings.decode(labels[37]));
        // The four names must stay in the same order as the page cases in showPage.
        sectionList = new JList(sections);
        sectionScroll = new JScrollPane(sectionList);
        sectionScroll.setPreferredSize(new Dimension(120, 40));
        sectionScroll.setAlignmentX(Component.LEFT_ALIGNMENT);
        listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));
        label = new JLabel(Strings.decode(labels[47]));
        label.setLabelFor(sectionList);
        listPanel.add(label);
        listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        listPanel.add(sectionScroll);
        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // The pages must exist before showPage(0), which reads pageGeneral.
        buildColumns();
        showPage(0);
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonPanel.add(Box.createHorizontalGlue());
        resetButton = createButton(resetCommand);
        cancelButton = createButton(cancelCommand);
        okButton = createButton(okCommand);
        buttonPanel.add(resetButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonPanel.add(cancelButton);
        Container content = getContentPane();
        // The list, the page and the buttons each go into the content pane under their own
        // constraint label.
        content.add(listPanel, labels[45]);
        content.add(currentPage, labels[15]);
        content.add(buttonPanel, labels[46]);
        // The listener is added after the first showPage, so setting the initial selection does
        // not fire a page switch.
        sectionList.addListSelectionListener(this);
        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        refreshFields();
    }

    /**
     * Each row is 220 scaled units wide, multiplied by 1.3 when ScaleUtil.isSupportedLocale is
     * true. For example, if the scaling leaves 220 unchanged, rows are 286 wide. Rows are 30 high,
     * with a gap of 12 below each page heading.
     */
    private void buildColumns() {
        double scale = ScaleUtil.isSupportedLocale() ? 1.3 : 1.0;
        Dimension columnSize = new Dimension((int) (ScaleUtil.scaled(220.0F) * scale), 30);
        buildGeneralPage(columnSize, 12);
        buildAppearancePage(columnSize, 12);
        buildDatePage(columnSize, 12);
        buildMiscColumn(columnSize, 12);
    }

    /**
     * The labels go in a narrow left column and the inputs in a wider right column, and the two
     * sit side by side in bodyColumn. The password hint and field are created here but placed
     * later by updatePasswordRow.
     */
    private void buildMiscColumn(Dimension columnSize, int spacing) {
        pageMisc = newPagePanel();
        int labelWidth = (int) ScaleUtil.scaled(65.0F);
        int inputWidth = (int) ScaleUtil.scaled(160.0F);
        int height = (int) ScaleUtil.scaled(150.0F);
        // A gap of 15 scaled units after each label keeps it level with its input in the right
        // column.
        int vertical = (int) ScaleUtil.scaled(15.0F);
        leftColumn = new FormPanel(new Dimension(labelWidth, height), BoxLayout.Y_AXIS);
        rightColumn = new FormPanel(new Dimension(inputWidth, height), BoxLayout.Y_AXIS);
        bodyColumn = new FormPanel(new Dimension((int) columnSize.getWidth(), 200), BoxLayout.X_AXIS);
        // A small top spacer lowers the label column so that the first label lines up with the
        // first input.
        leftColumn.addComponent(ScaleUtil.verticalSpacer((int) ScaleUtil.scaled(4.0F)));
        leftColumn.addLabel(Strings.decode(labels[34]));
        leftColumn.addComponent(ScaleUtil.verticalSpacer(vertical));
        userNameField = new InputField(this, null);
        rightColumn.addComponent(userNameField);
        rightColumn.addComponent(ScaleUtil.defaultVerticalSpacer());
        leftColumn.addLabel(Strings.decode(labels[38]));
        leftColumn.addComponent(ScaleUtil.verticalSpacer(vertical));
        userCodeField = new InputField(this, null);
        rightColumn.addComponent(userCodeField);
        rightColumn.addComponent(ScaleUtil.defaultVerticalSpacer());
        leftColumn.addLabel(Strings.decode(labels[36]));
        leftColumn.addComponent(ScaleUtil.verticalSpacer(vertical));
        limitField = new InputField(this, null);
        rightColumn.addComponent(limitField);
        rightColumn.addComponent(ScaleUtil.defaultVerticalSpacer());
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);
        savePasswordCheck = new JCheckBox(Strings.decode(labels[39]));
        ToggleListener toggle = new ToggleListener(this);
        savePasswordCheck.addActionListener(toggle);
        // The hint is the decoded labels[35] followed by labels[31] as stored.
        passwordHint = new JLabel(Strings.decode(labels[35]) + labels[31]);
        bodyColumn.addComponent(leftColumn);
        bodyColumn.addComponent(rightColumn);
        pageMisc.addRow(new Component[] {
            createBoldLabel(Strings.decode(labels[37])),
            Box.createVerticalStrut(spacing),
            bodyColumn,
            savePasswordCheck
        });
    }

    // Shows the password row only while saving the password is checked
    private static void updatePasswordRow() {
        // The hint and the field are added at the end of their columns, so the password row
        // appears below the limit row. When the flag is set, they are removed again right away.
        if (savePasswordCheck.isSelected()) {
            leftColumn.addComponent(passwordHint);
            rightColumn.addComponent(passwordField);
            if (RuntimeFlags.enabled) {
                leftColumn.remove(passwordHint);
                rightColumn.remove(passwordField);
            }
        } else {
            leftColumn.remove(passwordHint);
            rightColumn.remove(passwordField);
        }
        // The columns are laid out and redrawn again so that the added or removed row shows at
        // once.
        leftColumn.revalidate();
        leftColumn.repaint();
        bodyColumn.revalidate();
        bodyColumn.repaint();
    }

    /**
     * The page has five rows: mode 1 with an interval field that takes 1 to 100, mode 2 with a
     * count and a unit, startup, theme and banner. Every initial value comes from the static
     * fields that loadSettings filled.
     */
    private void buildGeneralPage(Dimension columnSize, int spacing) {
        pageGeneral = newPagePanel();
        FormPanel modeRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row2 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row3 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row4 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        FormPanel row5 = new FormPanel(columnSize, BoxLayout.X_AXIS);
        // The raw labels[31] is appended to the radio text, so the text shown differs from the
        // decoded label that refreshFields compares mode against.
        modeRadioFirst = modeRow.addRadioButton(Strings.decode(labels[29]), mode.equals(Strings.decode(labels[29])));
        StringBuffer buffer = new StringBuffer(modeRadioFirst.getText());
        buffer.append(labels[31]);
        modeRadioFirst.setText(buffer.toString());
        modeRow.addLabel(Strings.decode(labels[22]));
        intervalField = modeRow.addAmountField(Integer.toString(interval), 1, 100, 3);
        modeRow.addLabel(Strings.decode(labels[25]));
        modeRow.setLayout(new BoxLayout(modeRow, BoxLayout.X_AXIS));
        // A count below 1 is shown as 0 here, and saveSettings raises it back to 1 when saving.
        if (countValue < 1)
            countValue = 0;
        if (altCountValue < 1)
            altCountValue = 0;
        modeRadioSecond = row2.addRadioButton(Strings.decode(labels[19]), (mode.equals(labels[18]) || mode.equals(labels[17])));
        buffer = new StringBuffer(modeRadioSecond.getText());
        buffer.append(labels[31]);
        modeRadioSecond.setText(buffer.toString());
        row2.addLabel(Strings.decode(labels[32]));
        Vector<String> unitOptions = new Vector<String>();
        unitOptions.add(Strings.decode(labels[20]));
        unitOptions.add(Strings.decode(labels[27]));
        String countValueText = null;
        String unitText = null;
        // In mode labels[17], the alternate count is shown with the second unit; in any other
        // mode, countValue is shown with the first unit. When the flag is set, the first unit is
        // shown in both cases.
        if (mode.equals(labels[17])) {
            countValueText = Integer.toString(altCountValue);
            unitText = Strings.decode(labels[27]);
            if (RuntimeFlags.enabled) {
                countValueText = Integer.toString(countValue);
                unitText = Strings.decode(labels[20]);
            }
        } else {
            countValueText = Integer.toString(countValue);
            unitText = Strings.decode(labels[20]);
        }
        countField = row2.addAmountField(countValueText, 1, 100, 3);
        row2.addLabel(" ");
        unitCombo = row2.addComboBox(unitOptions, unitText);
        // Changes of unit are passed to UnitListener, which receives this dialog.
        UnitListener unitListener = new UnitListener(this);
        unitCombo.addItemListener(unitListener);
        // The selection made here overrides the initial states given to addRadioButton above; only
        // a match with the decoded labels[29] selects the first radio.
        boolean isRadio1 = mode.equals(Strings.decode(labels[29]));
        modeRadioFirst.setSelected(isRadio1);
        modeRadioSecond.setSelected(!isRadio1);
        // Grouping the two radios means that selecting one clears the other.
        modeGroup = new ButtonGroup();
        modeGroup.add(modeRadioFirst);
        modeGroup.add(modeRadioSecond);
        startupCheck = row3.addCheckBox(Strings.decode(labels[21]), startupOn);
        Vector<String> themeOptions = new Vector<String>();
        themeOptions.add(Strings.decode(labels[28]));
        themeOptions.add(Strings.decode(labels[24]));
        row4.addLabel(Strings.decode(labels[23]));
        themeCombo = row4.addComboBox(themeOptions, theme);
        row4.addLabel(Strings.decode(labels[30]));
        bannerCheck = row5.addCheckBox(Strings.decode(labels[33]), bannerOn);
        pageGeneral.addRow(new Component[] {
            createBoldLabel(Strings.decode(labels[26])),
            Box.createVerticalStrut(spacing),
            modeRow,
            row2,
            row3,
            row4,
            row5
        });
    }

    /**
     * The icon path follows the current style: style A gives an empty path, and B, C and D give
     * the three icon files. A style matching none of them keeps the empty path. When the flag is
     * set, a match also runs the later tests.
     */
    private void buildAppearancePage(Dimension columnSize, int spacing) {
        boolean alternateBranch = RuntimeFlags.enabled;
        pageAppearance = newPagePanel();
        FormPanel styleRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        String styleA = Strings.decode(labels[6]);
        String styleB = Strings.decode(labels[5]);
        String styleC = Strings.decode(labels[3]);
        String styleD = Strings.decode(labels[2]);
        String iconPath = "";
        choose: {
            if (styleChoice.equals(styleA)) {
                iconPath = "";
                if (!alternateBranch)
                    break choose;
            }
            if (styleChoice.equals(styleB)) {
                iconPath = iconFileOne;
                if (!alternateBranch)
                    break choose;
            }
            if (styleChoice.equals(styleC)) {
                iconPath = iconFileTwo;
                if (!alternateBranch)
                    break choose;
            }
            if (styleChoice.equals(styleD)) {
                iconPath = iconFileThree;
            }
        }
        // The label is given the chosen path together with an icon loaded from the application
        // directory plus labels[0].
        iconLabel = styleRow.addIconLabel(iconPath, new ImageIcon(ScaleUtil.getAppDir() + labels[0]));
        styleRadioA = styleRow.addRadioButton(styleA, styleChoice.equals(styleA));
        styleRadioB = styleRow.addRadioButton(styleB, styleChoice.equals(styleB));
        styleRadioC = styleRow.addRadioButton(styleC, styleChoice.equals(styleC));
        styleRadioD = styleRow.addRadioButton(styleD, styleChoice.equals(styleD));
        styleGroup = new ButtonGroup();
        styleGroup.add(styleRadioA);
        styleGroup.add(styleRadioB);
        styleGroup.add(styleRadioC);
        styleGroup.add(styleRadioD);
        // Each style radio has its own listener class, and every one of them receives this dialog.
        styleRadioA.addActionListener(new StyleListenerA(this));
        styleRadioB.addActionListener(new StyleListenerB(this));
        styleRadioC.addActionListener(new StyleListenerC(this));
        styleRadioD.addActionListener(new StyleListenerD(this));
        FormPanel alertRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        alertCheck = alertRow.addCheckBox(Strings.decode(labels[7]), alertOn);
        // The dialog itself handles this checkbox; actionPerformed recognizes it by the decoded
        // labels[7], which is also its text.
        alertCheck.addActionListener(this);
        FormPanel compactRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        compactCheck = compactRow.addCheckBox(Strings.decode(labels[4]), compactOn);
        pageAppearance.addRow(new Component[] {
            createBoldLabel(Strings.decode(labels[1])),
            Box.createVerticalStrut(spacing),
            iconLabel,
            styleRadioA,
            styleRadioB,
            styleRadioC,
            styleRadioD,
            alertRow,
            compactRow
        });
    }

    /**
     * The three date radios start unselected, and refreshFields selects one later. The format
     * combo lists today's date in each pattern for the stored kind.
     */
    private void buildDatePage(Dimension columnSize, int spacing) {
        pageDate = newPagePanel();
        pageDate.add(createBoldLabel(Strings.decode(labels[42])));
        pageDate.add(Box.createVerticalStrut(spacing));
        pageDate.addLabel(Strings.decode(labels[40]));
        dateRadioA = pageDate.addRadioButton(dateStyleFirst, false);
        dateRadioB = pageDate.addRadioButton(dateStyleSecond, false);
        dateRadioC = pageDate.addRadioButton(dateStyleThird, false);
        DateListener dateListener = new DateListener(this);
        dateRadioA.addActionListener(dateListener);
        dateRadioB.addActionListener(dateListener);
        dateRadioC.addActionListener(dateListener);
        dateGroup = new ButtonGroup();
        dateGroup.add(dateRadioA);
        dateGroup.add(dateRadioB);
        dateGroup.add(dateRadioC);
        String currentFormat = FormatSettings.dateFormat().getString();
        String currentSeparator = FormatSettings.dateSeparator().getString();
        // The current time is formatted so that each entry shows a real example date.
        Vector<String> patterns = DateFormats.formatAll(Calendar.getInstance().getTime(), FormatSettings.dateFormatKind().getString());
        FormPanel comboRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        dateFormatCombo = comboRow.addComboBox(patterns, currentFormat);
        FormPanel separatorRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        separatorRow.addLabel(labels[41]);
        separatorCombo = separatorRow.addComboBox(Strings.dateSeparators, currentSeparator);
        // DateFormatListener receives the separator as it stood when the page was built.
        DateFormatListener dateFormatListener = new DateFormatListener(this, currentSeparator);
        separatorCombo.addItemListener(dateFormatListener);
        pageDate.add(separatorRow);
        pageDate.add(comboRow);
        pageDate.add(Box.createVerticalStrut(spacing));
        FormPanel autoRow = new FormPanel(columnSize, BoxLayout.X_AXIS);
        // The checkbox itself, not autoRow, is the component added to the page.
        autoLoadCheck = autoRow.addCheckBox(labels[43], autoLoadOn);
        pageDate.add(autoLoadCheck);
    }

    /**
     * Every page starts as a vertical 240 by 200 panel with a larger top margin of 25.
     */
    private FormPanel newPagePanel() {
        FormPanel panel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * Giving the button its text as its command lets actionPerformed compare against the same
     * constants.
     */
    private JButton createButton(String text) {
        JButton btn = new JButton(text);
        btn.setActionCommand(text);
        btn.addActionListener(this);
        return btn;
    }

    /**
     * The label keeps its font family and size and only switches to bold.
     */
    private JLabel createBoldLabel(String text) {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    // Refills the date format combo for the selected date order, keeping the selection where possible
    private static void refreshDateChoices() {
        // The date radios map to labels[10], labels[8] or labels[9], as in saveSettings.
        boolean alternateBranch = RuntimeFlags.enabled;
        if (null == dateFormatCombo)
            return;
        String style;
        pick: {
            if (dateRadioA.isSelected()) {
                style = labels[10];
                if (!alternateBranch)
                    break pick;
            }
            if (dateRadioB.isSelected()) {
                style = labels[8];
                if (alternateBranch)
                    style = labels[9];
            } else {
                style = labels[9];
            }
        }
        // The index is captured first because emptying the combo clears its selection.
        int currentIndex = dateFormatCombo.getSelectedIndex();
        dateFormatCombo.removeAllItems();
        Vector<String> formats = DateFormats.formatAll(Calendar.getInstance().getTime(), style);
        // With the flag off, the combo is refilled and the old index restored, and the method
        // returns. When the old index was -1, the default pattern for the style is selected
        // instead. With the flag on, the loop stops after the first item and the default pattern
        // is selected.
        fill: {
            for (String s : formats) {
                dateFormatCombo.addItem(s);
                if (alternateBranch)
                    break fill;
            }
            if (currentIndex != -1) {
                dateFormatCombo.setSelectedIndex(currentIndex);
                if (!alternateBranch)
                    return;
            }
        }
        dateFormatCombo.setSelectedItem(DateFormats.defaultPattern(style));
    }

    /**
     * Package-level entry point to updatePasswordRow for code outside this class.
     */
    static void refreshPasswordRow() {
        updatePasswordRow();
    }

    /**
     * The accessors from here on give other classes in the package read access to the static
     * fields and widgets.
     */
    static int getAltCountValue() {
        return altCountValue;
    }

    static AmountField getCountField() {
        return countField;
    }

    static int getCountValue() {
        return countValue;
    }

    static JLabel getIconLabel() {
        return iconLabel;
    }

    static String getIconFileOne() {
        return iconFileOne;
    }

    static String getIconFileTwo() {
        return iconFileTwo;
    }

    static String getIconFileThree() {
        return iconFileThree;
    }

    /**
     * Package-level entry point that refills the date format combo.
     */
    static void reloadDates() {
        refreshDateChoices();
    }

    static JComboBox getSeparatorCombo() {
        return separatorCombo;
    }

    static Dimension getDefaultSize() {
        return defaultSize;
    }

    // First decoding step: a one-character string has its character flipped, longer ones pass through
    private static char[] xorToChars(String value) {
        // toCharArray returns a new array, so the caller's string is left unchanged. Only a
        // one-character value is changed here, and charsToString then XORs it again with 111 at
        // index 0, so its net change is XOR 105.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 6;
        }
        return chars;
    }

    // Second decoding step: XOR with a repeating five-value key
    private static String charsToString(char[] chars) {
        // The key depends on the position modulo 5: 0 gives 111, 1 gives 97, 2 gives 5, 3 gives 10
        // and 4 gives 6. For example, index 7 leaves remainder 2 and uses key 5. Applying the same
        // keys twice restores the original characters.
        for (int i = 0; i < chars.length; i++) {
            int key = 6;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning returns the pooled instance, so equal results share a single String object.
        return new String(chars).intern();
    }
}
