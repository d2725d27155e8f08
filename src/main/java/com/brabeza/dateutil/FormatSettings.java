/*
 * Reads and writes options in a Preferences node for this package, so a saved value is still there
 * at the next start. Each option method returns a new Option that names a key and its default.
 * Because the value lives in the node, two Option objects for the same key see the same value. The
 * class also gives access to the last directory, the folder names and the registration key.
 */
package com.brabeza.dateutil;

import java.util.prefs.Preferences;

import com.brabeza.spv.TrialCheck;

/* The options, kept in the user's preferences so that a saved option is there at the next start. */
public class FormatSettings {

    /**
     * One node shared by every Option and by the last directory.
     */
    private static final Preferences store = Preferences.userNodeForPackage(FormatSettings.class);

    private static final FormatSettings instance = new FormatSettings();

    public static FormatSettings getInstance() {
        return instance;
    }

    public static Option mode() {
        return new Option("mode", "");
    }

    public static Option interval() {
        return new Option("interval", "1");
    }

    public static Option countValue() {
        return new Option("countValue", "1");
    }

    public static Option altCountValue() {
        return new Option("altCountValue", "1");
    }

    public static Option theme() {
        return new Option("theme", "");
    }

    public static Option bannerOn() {
        return new Option("bannerOn", "false");
    }

    public static Option startupOn() {
        return new Option("startupOn", "false");
    }

    public static Option styleChoice() {
        return new Option("styleChoice", "");
    }

    public static Option alertOn() {
        return new Option("alertOn", "false");
    }

    public static Option compactOn() {
        return new Option("compactOn", "false");
    }

    public static Option autoLoadOn() {
        return new Option("autoLoadOn", "false");
    }

    // the chosen date pattern
    public static Option dateFormat() {
        return new Option("dateFormat", "");
    }

    // the date order
    public static Option dateFormatKind() {
        return new Option("dateFormatKind", "");
    }

    // the date separator
    public static Option dateSeparator() {
        // Stored under the key "language", with the first of Strings.dateSeparators as its
        // default.
        return new Option("language", Strings.dateSeparators.get(0));
    }

    public static Option userName() {
        return new Option("userName", "");
    }

    // the registration key
    public static Option userCode() {
        return new Option("userCode", "");
    }

    /**
     * Usually read with getInt, which parses the default "0" as zero.
     */
    public static Option limit() {
        return new Option("limit", "0");
    }

    public static Option password() {
        return new Option("password", "");
    }

    public String getLastDirectory() {
        // Empty until a directory has been saved.
        return store.get("lastDirectory", "");
    }

    public void setLastDirectory(String path) {
        store.put("lastDirectory", path);
    }

    public boolean isUnregistered() {
        return TrialCheck.g();
    }

    public String getRegistrationKey() {
        // The key as stored, or an empty string when none has been saved.
        return userCode().getString();
    }

    // the folders under the user's home that hold the licence file
    public static String getBaseFolderName() {
        return ".brabeza";
    }

    public static String getAppFolderName() {
        return "spv";
    }

    /* One option: its key in the store and its default. */
    public static class Option {

        private final String key;
        private final String defaultValue;

        private Option(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getString() {
            // Returns the default whenever the key has no stored value.
            return store.get(key, defaultValue);
        }

        public void setString(String value) {
            store.put(key, value);
        }

        public int getInt() {
            // Throws NumberFormatException when the stored text is not an integer, as with an
            // empty default.
            return Integer.parseInt(getString());
        }

        public void setInt(int value) {
            setString(Integer.toString(value));
        }

        public boolean getBoolean() {
            // Any text other than "true", in any letter case, reads as false.
            return Boolean.parseBoolean(getString());
        }

        public void setBoolean(boolean value) {
            setString(Boolean.toString(value));
        }

        public void reset() {
            // After the removal, getString returns the default again.
            store.remove(key);
        }

        public boolean isDefault() {
            // Also true when the default value has been stored explicitly.
            return getString().equals(defaultValue);
        }

        public String getDefaultValue() {
            return defaultValue;
        }
    }
}
