/*
 * Static helper for the application's Swing front end. It holds a UI scale factor and the chosen
 * font, and builds buttons and spacers. It derives the app, config, data and help paths, probes
 * config files for readability, saves the open document through a file chooser, and runs key and
 * license checks. Path, property and label text comes from the private strings table, which is
 * built at class initialization by passing each literal through xorToChars and then charsToString.
 * initLookAndFeel sets the look and feel, default locale and scale, and fills the locales list;
 * applyFonts reads that default locale, so it belongs after initLookAndFeel. applySettings, the
 * only instance method, replaces the static exclusion list and limited flag that isCodeAllowed and
 * isLimited read.
 */
package com.brabeza.spv;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import com.brabeza.AppSettings;
import com.brabeza.ExportException;
import com.brabeza.dateutil.ErrorLog;
import com.brabeza.dateutil.ExtensionFilter;
import com.brabeza.dateutil.FormatSettings;
import com.brabeza.dateutil.Strings;

public class ScaleUtil implements Configurable {

    public final static Color lightGray = Color.lightGray;

    public final static Color blue = Color.blue;

    /**
     * Stays null until applyFonts runs, so getFont returns null before that.
     */
    private static Font font = null;
    /**
     * Multiplier for pixel sizes; stays 1.0 unless initLookAndFeel takes its non-zero flag branch
     * and sets 1.2.
     */
    private static float scale = 1.0f;

    /**
     * Built in the static block below and always ends with Strings.separator; getHelpPath appends
     * it after the home folder.
     */
    private final static String dataDir;

    static {
        // Static initializers run in textual order, so this block runs before the strings array
        // further down is assigned; reading strings here would hit null.
        dataDir = charsToString(xorToChars("")) + Strings.separator;
    }

    public static float getScale() {
        return scale;
    }

    /**
     * The only caller in this class is initLookAndFeel.
     */
    protected static void setScale(float scale1) {
        scale = scale1;
    }

    /**
     * With scale 1.2, scaled(10.0f) returns 12.0; defaultVerticalSpacer truncates that to a 12
     * pixel gap.
     */
    public static float scaled(float s) {
        return s * scale;
    }

    /**
     * lastIndexOf gives -1 when there is no separator, and substring(0, -1) then throws; the catch
     * turns that, and a null path, into an empty string. With separator "/", "a/b/c.txt" yields
     * "a/b" or "a/b/".
     */
    public static String parentPath(String path, boolean keepSeparator) {
        try {
            int i = path.lastIndexOf(Strings.separator);
            return path.substring(0, i) +
                    (keepSeparator ? Strings.separator : "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the text after the last separator, or an empty string when there is none; unlike
     * parentPath there is no catch, so a null path throws.
     */
    public static String getFileName(String path) {
        final String separator = Strings.separator;
        int i = path.lastIndexOf(separator);
        if (i > -1) {
            String fileName = path.substring(i + 1,
                    path.length());
            while (fileName.endsWith("")) {
                fileName = fileName.substring
                        (0, fileName.length() - 1);
            }
            return fileName;
        } else {
            return "";
        }
    }

    /**
     * The action command equals the label, so one listener shared by several buttons can tell them
     * apart through getActionCommand.
     */
    public static JButton createButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.setActionCommand(text);
        button.addActionListener(listener);
        return button;
    }

    /**
     * Fixed at 5 pixels and not passed through scaled, unlike the default vertical spacer.
     */
    public static Component defaultHorizontalSpacer() {
        return horizontalSpacer(5);
    }

    public static Component horizontalSpacer(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component defaultVerticalSpacer() {
        return verticalSpacer((int)scaled(10.0f));
    }

    public static Component verticalSpacer(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    /**
     * The home path and the table entry are joined with no separator in between, so the entry must
     * carry any separator it needs; getDataDir and getAppImage build on this result.
     */
    public static String getAppDir() {
        return SPVFrame.getHomePath() + strings[80];
    }

    public static String getDataDir() {
        return getAppDir() + strings[62];
    }

    /**
     * Base folder for the four config file getters further down.
     */
    public static String getConfigDir() {
        return SPVFrame.getHomePath() + strings[81];
    }

    /**
     * The locale folder starts at a fallback entry and is replaced only when the default locale
     * equals one of the listed Locales constants.
     */
    public static String getHelpPath() {
        final String spvHome = System.getProperty(strings[88]);
        String localeFolder = strings[85];
        final Locale locale = Locale.getDefault();
        if (locale.equals(Locales.MAIN) ||
                locale.equals(Locales.MAIN_DEFAULT) ||
                locale.equals(Locales.MAIN_REGIONAL)) {
            localeFolder = strings[89];
        } else if (locale.equals(Locales.SECOND) ||
                locale.equals(Locales.SECOND_REGIONAL)) {
            localeFolder = strings[87];
        } else if (locale.equals(Locales.THIRD)) {
            localeFolder = strings[91];
        }
        // A separator is inserted only when the home value lacks a trailing one: with "/" as
        // separator, "/opt/app" gains "/" and "/opt/app/" is used as is, so no double separator
        // appears.
        String dataPath = "";
        if (!spvHome.endsWith(Strings.separator)) {
            dataPath = Strings.separator;
        }
        dataPath += dataDir;
        return strings[86] +
                spvHome + dataPath + localeFolder + Strings.separator +
                strings[90] + Strings.separator;
    }

    /**
     * A file under the folder from FolderLocator takes precedence and is returned at once.
     * Otherwise the path under a system property is returned even when that file is missing, with
     * only an error logged, so callers must test existence themselves.
     */
    public static String findDataFile() {
        FolderLocator locator = new FolderLocator(FormatSettings.getBaseFolderName(),
                FormatSettings.getAppFolderName());
        final String configRelativePath =
                locator.getPath() + File.separator + strings[65];
        File configFile = new File(configRelativePath);
        if (configFile.exists()) {
            ErrorLog.log(strings[67]);
            return configFile.getPath();
        }
        String dataFilePath =
                System.getProperty(strings[66]) +
                        File.separator + strings[69] +
                        File.separator + strings[65];
        if (!new File(dataFilePath).exists()) {
            ErrorLog.error(strings[70] + dataFilePath);
        } else {
            ErrorLog.log(strings[68]);
        }
        return dataFilePath;
    }

    /**
     * The four file getters append a table entry to the config dir with no separator added.
     */
    public static String getPrimaryFile() {
        return getConfigDir() + strings[61];
    }

    public static String getTertiaryFile() {
        return getConfigDir() + strings[84];
    }

    public static String getQuaternaryFile() {
        return getConfigDir() + strings[71];
    }

    public static String getSecondaryFile() {
        return getConfigDir() + strings[64];
    }

    /**
     * Opens the file and closes it at once; any exception (missing file, no permission, a
     * directory) gives false.
     */
    public static boolean canReadPrimaryFile() {
        try {
            FileReader r = new FileReader(getPrimaryFile());
            r.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same open-and-close probe as canReadPrimaryFile, on the secondary path.
     */
    public static boolean canReadSecondaryFile() {
        try {
            FileReader r = new FileReader(getSecondaryFile());
            r.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same probe on the tertiary path.
     */
    public static boolean canReadTertiaryFile() {
        try {
            FileReader r = new FileReader(getTertiaryFile());
            r.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same probe on the quaternary path.
     */
    public static boolean canReadQuaternaryFile() {
        try {
            FileReader r = new FileReader(getQuaternaryFile());
            r.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * After applySettings this field holds whatever list settings.getExcludedCodes returned, and
     * isCodeAllowed reads that list.
     */
    private static ArrayList<Integer> excludedCodes
            = new ArrayList<Integer>();
    private static boolean limited = false;

    /**
     * The int is boxed and compared by value through equals; an empty list allows every code.
     */
    public static boolean isCodeAllowed(int code) {
        return !excludedCodes.contains(code);
    }

    public static boolean isLimited() {
        return limited;
    }

    /**
     * Resets to an empty exclusion list and not limited first, so a null settings leaves every
     * code allowed and limited false.
     */
    public void applySettings(AppSettings settings) {
        excludedCodes.clear();
        limited = false;
        if (settings != null) {
            excludedCodes = settings.getExcludedCodes();
            limited = settings.isLimited();
        }
    }

    /**
     * Cancelling the dialog does nothing. When no document is open, the chosen folder is still
     * remembered but nothing is written.
     */
    public static void saveFileAs() {

        JFileChooser chooser = new JFileChooser();
        final ExtensionFilter filter =
                new SpvFileFilter();
        String lastDir = FormatSettings.getInstance().getLastDirectory();
        if (lastDir != null && lastDir.length() > 0) {
            chooser.setCurrentDirectory(new File(lastDir));
        }
        chooser.setFileFilter(filter);
        int returnVal = chooser.showSaveDialog(null);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String path = chooser.getSelectedFile().getAbsolutePath();
            FormatSettings.getInstance().setLastDirectory(chooser.getSelectedFile().getPath());
            // A name the filter rejects gets the filter's extension appended, so "report" is saved
            // as "report" plus that extension.
            if (!filter.accepts(path)) {
                path += filter.getExtension();
            }
            if (SPVFrame.getDocument() != null) {
                // Editing is stopped before saving so a value still being edited is committed into
                // the document first.
                SPVFrame.stopEditing();
                try {
                    SPVFrame.getDocument().save(path);
                    ErrorLog.log(Strings.decode(strings[82]) + path);
                    // The saved flag is set only after save returns; an ExportException is logged
                    // at level 30 and leaves the flag as it was.
                    SPVFrame.setSaved(true);
                } catch (ExportException e) {
                    ErrorLog.log(30, Strings.decode
                            (strings[83]));
                }
            }
        }
    }

    /**
     * Filled by initLookAndFeel; until then isSupportedLocale returns false for every locale.
     */
    private static Vector<Locale> locales
            = new Vector<Locale>();

    private static boolean debugMode = false;

    /**
     * Each space becomes a table entry and every other character is kept, so "a b" becomes "a",
     * that entry, then "b".
     */
    public static String encodeSpaces(String s) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0, l = s.length(); i < l; i++) {
            char c = s.charAt(i);
            final String t = c == ' ' ? strings[92] : String.valueOf(c);
            buffer.append(t);
        }
        return buffer.toString();
    }

    /**
     * The edition picks the validator: standard and basic check key with x, expert checks key
     * alone, and dev and trial check it as a name. An edition outside these cases leaves found
     * false.
     */
    public static boolean checkKeyByType(String key, String x) {
        boolean found = false;
        LicenseDetector licenseDetector =
                new LicenseDetector();
        switch (licenseDetector.getEdition()) {
            case standard:
            case basic:
                found = new KeyPairValidator().
                            isValid(key, x);
                break;
            case expert:
                found = new SimpleKeyValidator().isValid(key);
                break;
            case dev:
            case trial:
                found = new NameValidator().isValidName(key);
                break;
        }
        return found;
    }

    public static boolean verifyKeyDefault(String key) {
        // Passes an empty x, which only the standard and basic validator uses.
        return verifyKey(key, "");
    }

    /**
     * Tries the key as given, then with a table prefix in front; the level 20 log entry is written
     * only when both attempts fail.
     */
    public static boolean verifyKey(String key, String x) {
        boolean found = checkKeyByType(key, x);
        if (!found) {
            found = checkKeyByType(strings[55] + key, x);
        }
        if (!found) {
            ErrorLog.log(20, strings[54]);
        }
        return found;
    }

    // returns true for a valid license; otherwise the error code goes to the handler if trigger is set
    static boolean checkLicenseState(boolean demo, int r, boolean trigger) {
        // Codes: 4 demo, 1 no data file, 2 content invalid, 3 expired, 7 revoked. Expiry is tested
        // before revocation, so content that is both gives 3.
        int errorCode;
        if (demo) {
            errorCode = 4;
        } else if (!LicenseFile.exists(findDataFile())) {
            errorCode = 1;
        } else {
            String content1 = "";
            try {
                // Each findDataFile call repeats the lookup and its log entry.
                content1 = LicenseFile.read(ScaleUtil.findDataFile());
            } catch (Exception e) {
                // an unreadable file is checked as empty content
            }
            if (LicenseFile.isValid(content1, r)) {
                if (LicenseFile.isExpired(content1)) {
                    errorCode = 3;
                } else if (LicenseFile.isRevoked(content1)) {
                    errorCode = 7;
                } else {
                    return true;
                }
            } else {
                errorCode = 2;
            }
        }
        // With trigger false this returns false without calling the handler, because &&
        // short-circuits; with trigger true the handler's result is returned.
        return trigger && ErrorHandler.handle(errorCode);
    }

    /**
     * Returns 0 when the property equals the empty string and 1 for any other value.
     */
    public static int getLookAndFeelFlag() {
        return System.getProperty
                (strings[63]).equals("") ? 0: 1;
    }

    public static boolean isWindows() {
        // Lower-casing first makes the prefix test ignore case in the property value.
        return System.getProperty
                (strings[58]).toLowerCase().startsWith
                (strings[57]);
    }

    /**
     * True only on Windows when the installed look and feel's class name equals the system one.
     */
    public static boolean isUsingSystemLookAndFeel() {
        return isWindows() && UIManager.getSystemLookAndFeelClassName()
                .equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * A single read takes at most 80 chars. read returns -1 on an empty file and Math.max turns
     * that into length 0, giving an empty tag; a failure opening or reading also gives an empty
     * tag.
     */
    static String readLocaleTag() {
        int bytesRead;
        char[] buffer = new char[80];
        try (FileReader reader = new FileReader(strings[56])) {
            bytesRead = reader.read(buffer);
        } catch (Exception e) {
            return "";
        }
        return new String(buffer, 0, Math.max(bytesRead, 0)).trim();
    }

    static void initLookAndFeel() {
        // This property is set before the flag is read and regardless of which branch runs.
        System.setProperty(strings[79],
                strings[74]);
        if (getLookAndFeelFlag() == 0) {
            try {
                // If setting the look and feel throws, the catch logs it and the locale tag is
                // never read, so the default locale stays as it was.
                UIManager.setLookAndFeel(SPVFrame.getLookAndFeelClassName());
                final String localeTag = readLocaleTag();
                // compareTo returning 0 means the tag equals the entry exactly.
                if (localeTag.compareTo(strings[72]) == 0) {
                    Locale.setDefault(Locales.EXTRA);
                } else if (localeTag.compareTo(strings[77]) == 0) {
                    Locale.setDefault(Locales.MAIN);
                } else if (localeTag.compareTo(strings[76]) == 0) {
                    Locale.setDefault(Locales.SECOND);
                } else if (localeTag.compareTo(strings[78]) == 0) {
                    Locale.setDefault(Locales.THIRD);
                } else {
                    // Setting the current default again leaves it unchanged, so an unknown or
                    // empty tag keeps the JVM's locale.
                    Locale.setDefault(Locale.getDefault());
                }
            } catch (Exception e) {
                ErrorLog.error(e.getMessage());
            }
        } else {
            // This branch changes only the scale; look and feel and locale are left alone.
            ScaleUtil.setScale(1.2f);
        }
        // These adds run on every call, so a second call duplicates entries; contains in
        // isSupportedLocale still works.
        locales.add(Locales.MAIN_DEFAULT);
        locales.add(Locales.MAIN);
        locales.add(Locales.MAIN_REGIONAL);
        locales.add(Locales.SECOND);
        locales.add(Locales.SECOND_REGIONAL);
        locales.add(Locales.THIRD);
        if (isWindows()) {
            System.setProperty(strings[75],
                    strings[73]);
        }
    }

    public static boolean isSupportedLocale() {
        return locales.contains(Locale.getDefault());
    }

    /**
     * The size comes from the UIManager font under strings[18]; that same key is overwritten
     * below, so a later call takes its size from the font set here.
     */
    static void applyFonts(SPVFrame frame) {

        Locale locale = Locale.getDefault();
        Font defaultFont = (Font)
                UIManager.get
                        (strings[18]);
        try {
            // Starts with the first candidate, falling back to another entry if the constructor
            // throws; this value is kept when no candidate below is installed.
            font = new Font(strings[42],
                    Font.PLAIN,
                    defaultFont.getSize());
        } catch (Exception e) {
            font = new Font(strings[35],
                    Font.PLAIN,
                    defaultFont.getSize());
        }
        // Family names are listed for Locale.US, so candidates match only by their English family
        // names.
        final String[] fonts =
                GraphicsEnvironment.getLocalGraphicsEnvironment().
                        getAvailableFontFamilyNames(Locale.US);
        String[] candidates;
        // Every candidate list begins with strings[42], so that font wins whenever it is
        // installed; the script-specific names act as fallbacks.
        if (locale.equals(Locales.SCRIPT_FIRST) ||
                locale.equals(Locales.SCRIPT_FIRST_REGIONAL)) {
            candidates = new String[]{strings[42],
                    strings[22],
                    strings[19],
                    strings[53]};
        } else if (locale.equals(Locales.SCRIPT_SECOND) ||
                locale.equals(Locales.SCRIPT_SECOND_REGIONAL) ||
                locale.equals(Locales.SCRIPT_SECOND_OTHER)) {
            candidates = new String[]{strings[42],
                    strings[51],
                    strings[26],
                    strings[48]};
        } else if (locale.equals(Locales.SCRIPT_THIRD) ||
                locale.equals(Locales.SCRIPT_THIRD_REGIONAL)) {
            candidates = new String[]{strings[42],
                    strings[20],
                    strings[37],
                    strings[10]};
        } else if (locale.equals(Locales.SCRIPT_FOURTH) ||
                locale.equals(Locales.SCRIPT_FOURTH_REGIONAL)) {
            candidates = new String[]{strings[42],
                    strings[49],
                    strings[47],
                    strings[23]};
        } else {
            candidates = new String[]{strings[42],
                    strings[35]};
        }
        // the first installed candidate wins
        for (String fontName : candidates) {
            if (Strings.indexOf(fonts, fontName) > -1) {
                font = new Font(fontName,
                        Font.PLAIN,
                        defaultFont.getSize());
                break;
            }
        }

        // The same font object goes under every one of these UIManager keys, so components created
        // afterwards use it.
        UIManager.put(strings[7], font);
        UIManager.put(strings[11], font);
        UIManager.put(strings[13], font);
        UIManager.put(strings[18], font);
        UIManager.put(strings[40], font);
        UIManager.put(strings[31], font);
        UIManager.put(strings[9], font);
        UIManager.put(strings[34], font);
        UIManager.put(strings[46], font);
        UIManager.put(strings[44], font);
        UIManager.put(strings[3], font);
        UIManager.put(strings[36], font);
        UIManager.put(strings[17], font);
        UIManager.put(strings[28], font);
        UIManager.put(strings[52], font);
        UIManager.put(strings[6], font);
        UIManager.put(strings[12], font);
        UIManager.put(strings[21], font);
        UIManager.put(strings[4], font);
        UIManager.put(strings[50], font);
        UIManager.put(strings[38], font);
        UIManager.put(strings[43], font);
        UIManager.put(strings[24], font);
        UIManager.put(strings[41], font);
        UIManager.put(strings[14], font);
        UIManager.put(strings[39], font);
        UIManager.put(strings[5], font);
        UIManager.put(strings[30], font);
        UIManager.put(strings[15], font);
        UIManager.put(strings[2], font);
        UIManager.put(strings[25], font);
        UIManager.put(strings[27], font);
        UIManager.put(strings[29], font);
        UIManager.put(strings[45], font);
        UIManager.put(strings[8], font);
        UIManager.put(strings[33], font);
        UIManager.put(strings[16], font);
        UIManager.put(strings[1], font);
         UIManager.put(strings[32], font);
        frame.setFont(font);
        // The chosen family name is stored in AppSettings.
        AppSettings.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugged) {
        debugMode = debugged;
        ErrorLog.log(10,
                debugged ?
                        strings[60] :
                        strings[59]);
    }

    /**
     * True only when Yes is chosen; closing the dialog returns CLOSED_OPTION and counts as no.
     * Null options give the standard Yes and No buttons.
     */
    public static boolean confirm(String message, String title) {
        return JOptionPane.showOptionDialog(
                SPVFrame.instance,
                message, title,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, null, null) ==
                JOptionPane.YES_OPTION;
    }

    public static Image getAppImage() {
        // ImageIcon does not throw for a missing file, so a bad path yields an image that never
        // loads rather than an exception.
        return new ImageIcon(getAppDir() + strings[0]).getImage();
    }

    /**
     * All code in this class reaches entries only by index, so inserting or removing one shifts
     * every later index and changes which text each caller gets.
     */
    private static final String[] strings =
        {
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

    // first decoding step: single characters get their first char flipped; an empty input comes back empty
    private static char[] xorToChars(String input) {
        // toCharArray returns a new array, so changing it in place leaves the input string
        // untouched.
        char[] result = input.toCharArray();
        int length;
        do {
            length = result.length;
            if (length != 1) {
                return result;
            }
        } while (length == 0);
        // Only a one-character input reaches this line; longer inputs return above unchanged.
        result[0] ^= 0x42;
        return result;
    }

    // second decoding step: xor each char with a repeating five-value key
    private static String charsToString(char[] array) {
        // There is no update clause in the header; i advances in the array[i++] store at the end
        // of the body. An empty array skips the loop and yields an empty string.
        for (int i = 0, j2 = array.length; i < j2; ) {
            char c = array[i];
            // The position modulo 5 selects the key value; at index 7, 7 % 5 is 2, so that char is
            // XORed with 120.
            int p = i % 5;
            switch (p) {
                case 0:
                    p = 39;
                    break;
                case 1:
                    p = 85;
                    break;
                case 2:
                    p = 120;
                    break;
                case 3:
                    p = 16;
                    break;
                default:
                    p = 66;
            }
            c ^= p;
            // The caller's array is overwritten in place; each caller here passes an array fresh
            // from toCharArray.
            array[i++] = c;
        }
        // intern makes equal results share one String instance.
        return new String(array).intern();
    }
}
