/*
 * Serves application settings by key from a properties file that is read once, on the first
 * lookup, into a static Properties object shared by every caller. getString is the public entry:
 * it hands the key to lookupValue, which rejects keys outside a fixed list, loads the file through
 * loadFile, and stores a built-in default from defaultValue for any key the file lacks. The file
 * path comes from resolvePath, which joins baseDirectory with a name read from a system property.
 * Any lookup failure is logged and turned into an empty result.
 */
package com.brabeza.dateutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/*
    Reads application settings from a properties file, falling back to built-in defaults.
*/
public class SettingsStore {

  // XORs each character with a five-value rolling key
  private static String unmask(char[] chars) {
    // XOR is its own inverse, so masking twice with the same position cycle gives back the input;
    // index 6 uses key 21 because 6 % 5 is 1. The array passed in is changed in place.
    int length = chars.length;
    int index = 0;
    while (index < length) {
      int key;
      switch (index % 5) {
        case 0:
          key = 90;
          break;
        case 1:
          key = 21;
          break;
        case 2:
          key = 49;
          break;
        case 3:
          key = 71;
          break;
        default:
          key = 13;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
      index++;
    }
    return new String(chars).intern();
  }

  // a one-character string gets its character masked as well; an empty string comes back empty
  private static char[] toChars(String s) {
    // The loop body runs once; a length-1 array never has length 0, so the loop exits and the
    // single character is XORed with 13 here, and again with 90 in unmask at index 0.
    char[] chars = s.toCharArray();
    do {
      if (chars.length != 1) {
        return chars;
      }
    } while (chars.length == 0);
    chars[0] = (char) (chars[0] ^ 13);
    return chars;
  }

  /**
   * Must stay declared before every static field below that indexes into it, because static fields
   * start in textual order; moving it lower would make those fields index a null array during
   * class loading.
   */
  private static final String[] strings = { unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")), unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")), unmask(toChars("")),
      unmask(toChars("")) };

  // Properties object, created on first lookup
  private static Properties props = null;

  private static boolean loaded = false;

  // backupName: file name probed in the default directory
  // fileExtension: suffix appended to property file names
  private static String backupName = unmask(toChars(""));
  private static String fileExtension = unmask(toChars(""));

  /**
   * Joins the directory parts in resolvePath and baseDirectory; if the property is unset it is
   * null, and string concatenation then puts the text "null" into the paths.
   */
  public static final String separator = System.getProperty(unmask(toChars("")));

	// a subset of the known keys
	public static final String[] defaultKeys = { strings[45], strings[48], strings[0], strings[13] };

  public static final String         firstDefault     = Strings.decode(unmask(toChars("")));
  public static final String         secondDefault    = Strings.decode(unmask(toChars("")));
  public static final String         thirdDefault     = Strings.decode(unmask(toChars("")));
  public static final String         zeroValue        = Integer.toString(0);

  private static final Vector<Handler>        handlers    = new Vector<Handler>();
  private static final Map<String, Vector<Handler>> handlersByName = new HashMap<String, Vector<Handler>>();

  public static boolean enabled;

  /**
   * returns the value stored for a key, or an empty string when the lookup fails
   * @param key property key
   * @return property value
   */
  public static String getString(String key) {
    // Any exception is caught here, including an unknown key or a null key, which throws from
    // equals in isKnownKey. Callers therefore cannot tell a failed lookup from a stored empty
    // value.
    try {
      return lookupValue(key);
    } catch (Exception ex) {
      ErrorLog.error(Strings.decode(strings[79]) + strings[80] + key);
      return "";
    }
  }

  /**
   * loads the properties on first use and fills in a default for a missing key
   * @param key property key
   * @return property value
   * @throws Exception if the key is not known
   */
  private static String lookupValue(String key) throws Exception {
    if (!isKnownKey(key)) {
      StringBuffer message = new StringBuffer(Strings.decode(strings[81]));
      message.append(key);
      throw new Exception(message.toString());
    } else {
      // props is assigned before the load is attempted, so a failed load is not retried; later
      // calls see a non-null object and use only what was read plus defaults.
      if (props == null) {
        props = new Properties();

        try {
          // FileNotFoundException is an IOException, so a missing file is swallowed here too, as
          // is the empty path that resolvePath(true) can return.
          loadFile();
        } catch (IOException ex) {
          // an unreadable file leaves only the defaults
        }
      }

      // Storing the default caches it, so later lookups of the same key skip defaultValue.
      if (!props.containsKey(key)) {
        putDefault(key);
      }

      return props.getProperty(key);
    }
  }

  private static boolean isKnownKey(String key) {
    // The negated chain yields true when the key equals any of entries 0 through 54 of strings (55
    // checks); a null key throws NullPointerException on the first equals.
    return !key.equals(strings[11]) && !key.equals(strings[39]) && !key.equals(strings[28]) && !key.equals(strings[17])
        && !key.equals(strings[54]) && !key.equals(strings[15]) && !key.equals(strings[22]) && !key.equals(strings[31])
        && !key.equals(strings[10]) && !key.equals(strings[29]) && !key.equals(strings[52]) && !key.equals(strings[16])
        && !key.equals(strings[32]) && !key.equals(strings[53]) && !key.equals(strings[24]) && !key.equals(strings[21])
        && !key.equals(strings[37]) && !key.equals(strings[6]) && !key.equals(strings[3]) && !key.equals(strings[46]) && !key.equals(strings[4])
        && !key.equals(strings[19]) && !key.equals(strings[45]) && !key.equals(strings[48]) && !key.equals(strings[0])
        && !key.equals(strings[13]) && !key.equals(strings[33]) && !key.equals(strings[42]) && !key.equals(strings[26])
        && !key.equals(strings[40]) && !key.equals(strings[44]) && !key.equals(strings[27]) && !key.equals(strings[35])
        && !key.equals(strings[18]) && !key.equals(strings[36]) && !key.equals(strings[43]) && !key.equals(strings[25])
        && !key.equals(strings[9]) && !key.equals(strings[38]) && !key.equals(strings[8]) && !key.equals(strings[7])
        && !key.equals(strings[51]) && !key.equals(strings[41]) && !key.equals(strings[23]) && !key.equals(strings[47])
        && !key.equals(strings[5]) && !key.equals(strings[1]) && !key.equals(strings[49]) && !key.equals(strings[20])
        && !key.equals(strings[34]) && !key.equals(strings[12]) && !key.equals(strings[50]) && !key.equals(strings[2])
        && !key.equals(strings[14]) && !key.equals(strings[30]) ? false : true;
  }

  /**
   * built-in default for a key
   * @param key property key
   * @return default value, empty for keys without one
   */
  public static String defaultValue(String key) {
    // Unknown keys and keys without a specific default fall through to an empty string. Several
    // keys share a default: for example entries 18, 43 and 9 all map to strings[64], and entry 17
    // maps to zeroValue, which is "0".
    if (!key.equals(strings[54]) && !key.equals(strings[32])) {
      if (key.equals(strings[1])) {
        return strings[70];
      } else if (key.equals(strings[50])) {
        return "";
      } else if (key.equals(strings[17])) {
        return zeroValue;
      } else if (key.equals(strings[22])) {
        return strings[61];
      } else if (key.equals(strings[15])) {
        // Unlike entry 22, which returns strings[61] unchanged, this key gets that same value
        // passed through StringConverter.convert.
        return StringConverter.convert(strings[61]);
      } else if (!key.equals(strings[53]) && !key.equals(strings[3]) && !key.equals(strings[2]) && !key.equals(strings[14])) {
        if (key.equals(strings[24])) {
          return strings[77];
        } else if (key.equals(strings[6])) {
          return secondDefault;
        } else if (key.equals(strings[4])) {
          return thirdDefault;
        } else if (!key.equals(strings[21]) && !key.equals(strings[37])) {
          if (key.equals(strings[19])) {
            return firstDefault;
          } else if (key.equals(strings[18])) {
            return strings[64];
          } else if (key.equals(strings[36])) {
            return strings[67];
          } else if (key.equals(strings[43])) {
            return strings[64];
          } else if (key.equals(strings[25])) {
            return strings[67];
          } else if (key.equals(strings[9])) {
            return strings[64];
          } else if (key.equals(strings[38])) {
            return strings[67];
          } else if (key.equals(strings[33])) {
            return strings[69];
          } else if (key.equals(strings[42])) {
            return strings[66];
          } else if (key.equals(strings[26])) {
            return strings[62];
          } else if (key.equals(strings[40])) {
            return strings[62];
          } else if (key.equals(strings[44])) {
            return strings[68];
          } else if (key.equals(strings[27])) {
            return strings[72];
          } else if (key.equals(strings[35])) {
            return "";
          } else if (key.equals(strings[8])) {
            return strings[78];
          } else if (key.equals(strings[7])) {
            return strings[73];
          } else if (key.equals(strings[51])) {
            return strings[75];
          } else if (key.equals(strings[41])) {
            return strings[74];
          } else if (key.equals(strings[23])) {
            return strings[71];
          } else if (key.equals(strings[47])) {
            return strings[65];
          } else if (key.equals(strings[46])) {
            return "";
          } else if (key.equals(strings[5])) {
            return "";
          } else if (key.equals(strings[20])) {
            return strings[63];
          } else {
            return key.equals(strings[30]) ? strings[76] : "";
          }
        } else {
          return "";
        }
      } else {
        return "";
      }
    } else {
      return "";
    }
  }

  /**
   * stores the default value of a key
   * @param key property key
   */
  static void putDefault(String key) {
    // Requires props to be non-null; lookupValue creates it before calling here, and calling this
    // earlier would throw NullPointerException.
    props.setProperty(key, defaultValue(key));
  }

  /**
   * load the property file
   */
  private static void loadFile() throws IOException {
    String propFile = resolvePath(true);
    File file = new File(propFile);
    // When the resolved file is missing, a file at strings[58] is moved into its place before
    // loading; the boolean result of renameTo is ignored, so a failed move only shows up as the
    // FileInputStream failure below.
    if (!file.exists()) {
      File oldFile = new File(strings[58]);
      if (oldFile.exists()) {
        oldFile.renameTo(file);
      }
    }
    // try-with-resources closes the stream even when load throws; that exception then goes up to
    // lookupValue.
    try (FileInputStream in = new FileInputStream(propFile)) {
      props.load(in);
    }
  }

  /**
   * Removes only the plain space character; tabs and other whitespace stay, so "my app" becomes
   * "myapp".
   */
  private static String stripSpaces(String text) {
    StringBuffer result = new StringBuffer();
    int length = text.length();

    for (int i = 0; i < length; ++i) {
      char ch = text.charAt(i);
      if (ch != ' ') {
        result.append(ch);
      }
    }

    return result.toString();
  }

  /**
   * builds the path of the property file
   * @param requireExisting return an empty string when neither the file nor the backup file exists
   * @return property file path
   */
  public static String resolvePath(boolean requireExisting) {
    String name = strings[55];

    try {
      // The initial value from strings[55] is kept only if this call throws; an unset property
      // returns null, which replaces it.
      name = System.getProperty(strings[57]);
    } catch (Exception ex) {
    }

    String dir = baseDirectory();
    String defaultDir = strings[56] + separator;
    name = stripSpaces(name);
    name = name + fileExtension;
    // baseDirectory always appends separator, so this fallback to defaultDir applies only if that
    // concatenation is empty.
    if (dir.equals("")) {
      dir = defaultDir;
    }

    String foundPath = dir + name;
    File file = new File(foundPath);
    // The backup check decides only whether a path is returned; the result is still dir + name.
    // For example, with requireExisting true, no file under dir and a backup present in
    // defaultDir, the missing dir + name path comes back and loadFile then fails to open it.
    if (!requireExisting || file.exists() || (new File(defaultDir + backupName + fileExtension)).exists()) {
      return foundPath;
    }

    return "";
  }

  /**
   * return the properties base directory
   * @return base directory
   */
  public static String baseDirectory() {
    // The result always ends in separator, so resolvePath can append the file name directly.
    return System.getProperty(strings[59]) + separator + strings[60] + separator;
  }
}
