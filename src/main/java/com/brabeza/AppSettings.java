/*
 * Loads a properties file into records keyed by id, links the records that refer to one another,
 * and writes them back in the same form. The constructor splits each key into a record id and a
 * field number, and read converts the text according to the field's FieldType. It then replaces
 * each tag id list with a Tags object and fills each record's children list. save reverses this
 * through write, which turns Tags back into id lists, so a saved file reads back the same way. The
 * other methods build views from the loaded records, such as the log entries and the sorted tag
 * names.
 */
package com.brabeza;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/*
    A document of records, kept as a properties text file: its name, its date format (a DateFormatType name)
    and one key per record field, <record id>.<field number>=<value>.
*/
public class AppSettings {

    private static String fontName = null;

    private final String name;
    private final DateFormatType dateFormat;
    /**
     * Sorted by id, so getTracks, getLog, getTagNames and save visit records in ascending id
     * order.
     */
    private final TreeMap<Integer, Account> accounts = new TreeMap<Integer, Account>();

    public AppSettings(String path) throws IOException {
        Properties properties = new Properties();
        InputStream in = new FileInputStream(path);
        try {
            properties.load(in);
        } finally {
            in.close();
        }
        name = properties.getProperty("name", "");
        dateFormat = DateFormatType.valueOf(properties.getProperty("dateFormat", DateFormatType.DD_MM_YY.name()));
        // Keys such as name and dateFormat have no dot and fail the dot > 0 test, as does a key
        // that starts with a dot; a key like 12.188 gives record 12, field 188. A non-numeric id
        // or field part throws NumberFormatException, and a field number of 226 or more makes
        // FieldRegistry.get throw.
        for (String key : properties.stringPropertyNames()) {
            int dot = key.indexOf('.');
            if (dot > 0) {
                Integer id = Integer.valueOf(key.substring(0, dot));
                int field = Integer.parseInt(key.substring(dot + 1));
                Account account = accounts.get(id);
                if (account == null) {
                    // Field 0 is set to the id so that getId works even when the file has no 12.0
                    // key; a 12.0 key read later overwrites it with its own parsed number.
                    account = new Account();
                    account.set(0, id);
                    accounts.put(id, account);
                }
                account.set(field, read(FieldRegistry.get(field).getType(), properties.getProperty(key)));
            }
        }
        // tags and children name other records: join them once every record is read
        for (Account account : accounts.values()) {
            // This runs only after the first loop, because a record can name ids that appear later
            // in the file.
            Object tagIds = account.get(9);
            if (tagIds != null) {
                List<TagEntry> entries = new ArrayList<TagEntry>();
                // Ids with no record are dropped, so a tag list of 3,99 with no record 99 gives a
                // single TagEntry.
                for (Account tag : find((List<?>) tagIds)) {
                    entries.add(new TagEntry(tag));
                }
                account.set(9, new Tags(entries));
            }
            if (account.getTrackIds() != null) {
                account.children = find(account.getTrackIds());
            }
        }
    }

    /**
     * Keeps the order and any duplicates of ids, and skips ids that are not loaded.
     */
    private List<Account> find(List<?> ids) {
        List<Account> found = new ArrayList<Account>();
        for (Object id : ids) {
            if (accounts.containsKey(id)) {
                found.add(accounts.get(id));
            }
        }
        return found;
    }

    /**
     * Converts one field's text. Bad text for a NUMBER, RATING or PRIORITY field throws, and TEXT
     * keeps the text untrimmed.
     */
    private Object read(FieldType type, String text) {
        switch (type) {
            case NUMBER:
                return Integer.valueOf(text.trim());
            case FLAG:
                return Boolean.valueOf(text.trim());
            case RATING:
                return Rating.valueOf(text.trim());
            case PRIORITY:
                return Priority.valueOf(text.trim());
            case DURATION:
                return Amount.parse(text.trim(), this);
            case TAGS:
            case IDS:
                // Empty pieces are skipped, so "3, 7,,9" becomes 3, 7, 9 and an empty value
                // becomes an empty list.
                LinkedList<Integer> ids = new LinkedList<Integer>();
                for (String id : text.split(",")) {
                    if (id.trim().length() > 0) {
                        ids.add(Integer.valueOf(id.trim()));
                    }
                }
                return ids;
            default:
                return text;
        }
    }

    /**
     * The inverse of read: Tags become their records' ids and lists are joined with commas, so ids
     * 3, 7, 9 give "3,7,9". Other values use toString, which for an Amount gives the "value unit"
     * text that Amount.parse reads.
     */
    private static String write(Object value) {
        if (value instanceof Tags) {
            LinkedList<Integer> ids = new LinkedList<Integer>();
            for (TagEntry entry : ((Tags) value).getEntries()) {
                ids.add(entry.getAccount().getId());
            }
            value = ids;
        }
        if (value instanceof List) {
            StringBuilder text = new StringBuilder();
            for (Object id : (List<?>) value) {
                text.append(text.length() > 0 ? "," : "").append(id);
            }
            return text.toString();
        }
        return String.valueOf(value);
    }

    /**
     * writes the document in the form it is read in
     * @param path file to write
     * @throws ExportException if the file cannot be written
     */
    public void save(String path) throws ExportException {
        Properties properties = new Properties();
        properties.setProperty("name", name);
        properties.setProperty("dateFormat", dateFormat.name());
        for (Account account : accounts.values()) {
            // Every stored field is written, including field 0 and the tag field. Children are not
            // a field; they are rebuilt from field 188 on load.
            for (Map.Entry<Integer, Object> field : account.getFields().entrySet()) {
                properties.setProperty(account.getId() + "." + field.getKey(), write(field.getValue()));
            }
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                properties.store(out, null);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Only the message of the I/O failure is kept.
            throw new ExportException(e.getMessage());
        }
    }

    public String getName() {
        return name;
    }

    public DateFormatType getDateFormat() {
        return dateFormat;
    }

    /**
     * Returns a new list on each call, so changing it leaves the document's records as they are.
     */
    public LinkedList<Account> getTracks() {
        return new LinkedList<Account>(accounts.values());
    }

    // the document form holds no excluded codes and no limit
    public ArrayList<Integer> getExcludedCodes() {
        return new ArrayList<Integer>();
    }

    public boolean isLimited() {
        return false;
    }

    public static void setFontName(String name) {
        fontName = name;
    }

    /**
     * @param ranges filter ranges
     * @return their text, as a filter value
     */
    public String rangesText(List<TimeRange> ranges) {
        StringBuilder text = new StringBuilder();
        for (TimeRange range : ranges) {
            // Ranges are joined with a comma and a space, each shown by TimeRange.toString; an ANY
            // range of * on its own gives "*".
            text.append(text.length() > 0 ? ", " : "").append(range);
        }
        return text.toString();
    }

    // first day of the week
    public int getFirstDayOfWeek() {
        // Taken from a Calendar for the default locale, not from the document.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    // the log: the resource each record names in field 6
    public LinkedList<LogEntry> getLog() {
        LinkedList<LogEntry> entries = new LinkedList<LogEntry>();
        for (Account account : accounts.values()) {
            // Field 6 is a TEXT field, so a record without it returns null and adds no entry.
            if (account.get(6) != null) {
                entries.add(new LogEntry((String) account.get(6)));
            }
        }
        return entries;
    }

    // the names of the records that tag others
    public Set<String> getTagNames() {
        // The TreeSet sorts the names and keeps each one once, even when several records share a
        // tag.
        Set<String> tags = new TreeSet<String>();
        for (Account account : accounts.values()) {
            // The cast holds because the constructor replaced each field 9 that was present with a
            // Tags object.
            Tags content = (Tags) account.get(9);
            if (content != null) {
                for (TagEntry entry : content.getEntries()) {
                    if (entry.getAccount().getName() != null) {
                        tags.add(entry.getAccount().getName());
                    }
                }
            }
        }
        return tags;
    }
}
