/*
 * Table model that shows a list of Account rows through visibility flags kept by a TrackSelection.
 * loadTracks fills the shared static track vector, builds the id-to-index map and makes every row
 * visible. After that, selection changes only mark the model dirty, and the next getRowCount,
 * getValueAt or toModelRow call rebuilds viewRows from selection.flags(). View row i shows model
 * index viewRows[i], and formatValue turns each field of that Account into display text, with
 * labels for flags, ratings and priority, joined names for tags and children, and fallbacks for
 * file and path fields. selectedRow holds a model index, and nextTrack and previousTrack step it
 * through the visible rows.
 */
package com.brabeza.dateutil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;

import com.brabeza.Account;
import com.brabeza.Alignment;
import com.brabeza.AppSettings;
import com.brabeza.Amount;
import com.brabeza.ColumnSpec;
import com.brabeza.FieldRegistry;
import com.brabeza.FieldType;
import com.brabeza.LogEntry;
import com.brabeza.Priority;
import com.brabeza.Rating;
import com.brabeza.TagEntry;
import com.brabeza.Tags;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.ScaleUtil;

public class SongTableModel extends AbstractTableModel implements TableColumnModelListener, LogListener, ValueProvider {

    /**
     * Text shown for true and false in the Boolean fields of formatValue; both are set in the
     * static block at the end of the class.
     */
    static final String TRUE_LABEL;
    static final String FALSE_LABEL;

    /**
     * Source of the per-track flags that rebuildRows reads. It is null until loadTracks runs, so
     * rebuildRows and the setters that skip the null check must not be called before then.
     */
    private TrackSelection selection = null;

    /**
     * Static, so all instances share one list; the constructor and loadTracks each replace it.
     * Indexed by model row.
     */
    private static Vector<Account> tracks = null;

    /**
     * Number of visible rows, which equals viewRows.length after rebuildRows.
     */
    private int rowCount = 0;
    private boolean dirty = false; // if true, rebuild rows before fetching
    /**
     * One entry per model row telling whether that row is visible, copied from selection.flags().
     */
    private boolean[] selected;
    /**
     * Maps view row to model row: viewRows[i] is the tracks index shown at table row i, in
     * ascending order.
     */
    private int[] viewRows;
    /**
     * Maps a track id to its index in tracks; rebuildIndex refills it whenever the list changes.
     */
    private HashMap<Integer, Integer> rowIndexMap;

    private Vector<ColumnSpec> columns = null;
    /**
     * Model index of the current track, or -1 when there is none.
     */
    private int selectedRow = -1;
    /**
     * Largest value of field 8 seen by loadTracks or insertTracks, which loadTracks passes to
     * FilterListener.updateLevels.
     */
    private int maxLength = 0;

    public SongTableModel() {
        tracks = new Vector<Account>();
        rowIndexMap = new HashMap<Integer, Integer>();
        initColumns();
        ListenerRegistry.getInstance().register(this);
    }

    /**
     * Creates one ColumnSpec per registry field, using index i as the field. Columns default to
     * width 60 and right alignment. Field 0 gets width 25, fields 1 and 6 get 280 and 210, and
     * fields 150 to 179 and 184 get 150; all of these except field 0 are left aligned. When the
     * ScaleUtil flag is 1, each width is scaled and truncated, so 280 becomes (int)
     * ScaleUtil.scaled(280).
     */
    public void initColumns() {
        columns = new Vector<ColumnSpec>(FieldRegistry.FIELD_COUNT);
        for (int i = 0; i < FieldRegistry.FIELD_COUNT; i++) {
            int width = 60;
            Alignment alignment = Alignment.RIGHT;
            switch (i) {
                case 0: {
                    width = 25;
                    break;
                }
                case 1: {
                    width = 280;
                    alignment = Alignment.LEFT;
                    break;
                }
                case 6: {
                    width = 210;
                    alignment = Alignment.LEFT;
                    break;
                }
                case 150:
                case 151:
                case 152:
                case 153:
                case 154:
                case 155:
                case 156:
                case 157:
                case 158:
                case 159:
                case 160:
                case 161:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case 167:
                case 168:
                case 169:
                case 170:
                case 171:
                case 172:
                case 173:
                case 174:
                case 175:
                case 176:
                case 177:
                case 178:
                case 179:
                case 184: {
                    width = 150;
                    alignment = Alignment.LEFT;
                    break;
                }
                default: {
                    break;
                }
            }

            if (ScaleUtil.getLookAndFeelFlag() == 1) {
                width = (int) ScaleUtil.scaled(width);
            }

            columns.add(new ColumnSpec(i, alignment, width));
        }
    }

    /**
     * Copies the selection flags and collects the indices of the true entries, in order, into
     * viewRows. For example, flags {true,false,true} give viewRows {0,2} and rowCount 2. Clears
     * dirty when it finishes.
     */
    public void rebuildRows() {
        this.selected = selection.flags();
        // Sized to the full flag array because every row may be visible; the copy below trims it
        // to rowCount.
        int[] viewTmp = new int[selected.length];
        int rowsFound = 0;
        for (int i = 0; i < selected.length; i++) {
            if (this.selected[i]) {
                viewTmp[rowsFound++] = i;
            }
        }
        this.rowCount = rowsFound;
        this.viewRows = new int[rowCount];
        System.arraycopy(viewTmp, 0, this.viewRows, 0, rowCount);
        this.dirty = false;
    }

    @Override
    public int getRowCount() {
        // Rebuilding only when read means a run of selection changes costs a single pass.
        if (dirty) rebuildRows();
        return rowCount;
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int col) {
        return getColumn(col).getHeader();
    }

    public ColumnSpec getColumn(int column) {
        return columns.elementAt(column);
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }

    /**
     * Converts the view row to a model row through viewRows and the column to its field. A row or
     * column out of range yields an empty string rather than an exception.
     */
    @Override
    public Object getValueAt(int row, int col) {
        if (dirty) rebuildRows();
        Object result = "";
        if (row >= 0 && row < viewRows.length && col >= 0 && col < columns.size())
            result = getValue(viewRows[row], getColumn(col).getField());
        return result;
    }

    /**
     * Takes a model index into tracks, not a view row; an index out of range yields an empty
     * string.
     */
    @Override
    public Object getValue(int row, int field) {
        Object value = "";
        if (row >= 0 && row < tracks.size()) value = formatValue(field, tracks.elementAt(row));
        return value;
    }

    /**
     * Picks the display form by field. An index at or past FIELD_COUNT is logged and shown as an
     * empty string, DURATION fields become a DurationCell, the fields listed below get their own
     * text, and every other field returns the stored object as is.
     */
    private Object formatValue(int field, Account account) {
        Object value = null;

        if (field >= FieldRegistry.FIELD_COUNT) {
            ErrorLog.error(Strings.decode(strings[10]));
            value = "";
        } else if (FieldRegistry.get(field).getType() == FieldType.DURATION)
            value = new DurationCell((Amount) account.get(field));
        else
            switch (field) {
                // Text fields; a null value becomes an empty string so the cell shows blank.
                case 1:
                case 6: {
                    String stringValue = (String) account.get(field);
                    if (stringValue == null) {
                        stringValue = "";
                    }
                    value = stringValue;
                    break;
                }

                case 7:
                case 11:
                case 60:
                case 61:
                case 74:
                case 75:
                case 76:
                case 77:
                case 78:
                case 79:
                case 80:
                case 81:
                case 82:
                case 83:
                case 84:
                case 85:
                case 86:
                case 87:
                case 88:
                case 89:
                case 90:
                case 91:
                case 92:
                case 93:
                case 94:
                case 95:
                case 96:
                case 139:
                case 189:
                case 191: {
                    // Unboxing requires the field to hold a non-null Boolean; a null value would
                    // throw NullPointerException.
                    Boolean booleanValue = (Boolean) account.get(field);
                    value = booleanValue ? TRUE_LABEL : FALSE_LABEL;
                    break;
                }

                // Builds text from field 0 of each tag entry's account, then cuts off the last
                // character when the result is longer than one character. No tags give empty text.
                case 9: {
                    Tags content = (Tags) account.get(9);
                    String contentText = "";
                    if (null != content) {
                        Iterator<TagEntry> i = content.getEntries().iterator();
                        while (i.hasNext()) {
                            Account album = i.next().getAccount();
                            contentText += album.get(0) + "";
                            if (Config.ALT_FLOW) {
                                return contentText;
                            }
                        }
                        if (contentText.length() > 1)
                            contentText = contentText.substring(0, contentText.length() - 1);
                    }
                    value = contentText;
                    break;
                }

                // A null rating gives empty text. Each listed Rating constant maps to a label from
                // the strings table, and any other constant leaves the text empty.
                case 25: {
                    Rating rating = (Rating) account.get(field);
                    String ratingValue = "";
                    if (null == rating)
                        ratingValue = "";
                    else
                        switch (rating) {
                            case OFF:
                                ratingValue = Strings.decode(strings[18]);
                                break;
                            case FIVE_STARS:
                                ratingValue = Strings.decode(strings[9]);
                                break;
                            case FOUR_HALF_STARS:
                                ratingValue = Strings.decode(strings[6]);
                                break;
                            case FOUR_STARS:
                                ratingValue = Strings.decode(strings[12]);
                                break;
                            case THREE_HALF_STARS:
                                ratingValue = Strings.decode(strings[7]);
                                break;
                            case THREE_STARS:
                                ratingValue = Strings.decode(strings[8]);
                                break;
                            case TWO_HALF_STARS:
                                ratingValue = Strings.decode(strings[14]);
                                break;
                            case TWO_STARS:
                                ratingValue = Strings.decode(strings[16]);
                                break;
                            default:
                                break;
                        }
                    value = ratingValue;
                    break;
                }

                // Priority is switched on without a null check, so the field must be set. NORMAL
                // and any constant not listed share one label.
                case 180: {
                    Priority priority = (Priority) account.get(field);
                    String priorityText;
                    switch (priority) {
                        case HIGH:
                            priorityText = Strings.decode(strings[13]);
                            break;
                        case LOW:
                            priorityText = Strings.decode(strings[17]);
                            break;
                        case NORMAL:
                        default:
                            priorityText = Strings.decode(strings[15]);
                    }
                    value = priorityText;
                    break;
                }

                // Falls back to field 10 when field 182 is unset.
                case 182: {
                    String filename = (String) account.get(field);
                    if (null == filename) {
                        filename = (String) account.get(10);
                    }
                    value = filename;
                    break;
                }

                // A path equal to strings[11] is shown as null. A path that starts with
                // strings[11] has that prefix removed before it is shown.
                case 185: {
                    String path = (String) account.get(field);
                    if (null != path && path.length() > 0) {
                        if (path.equals(strings[11])) {
                            return null;
                        }
                        StringBuffer buffer = new StringBuffer(path);
                        int index = buffer.indexOf(strings[11]);
                        // strip the leading marker
                        if (index == 0) {
                            buffer.delete(index, strings[11].length());
                        }
                        if (path.endsWith("")) {
                            buffer.deleteCharAt(buffer.length() - 1);
                        }
                        path = buffer.toString();
                    }
                    value = path;
                    break;
                }

                // Uses field 186 unless it is null, empty or equal to strings[11]. In that case it
                // falls back to the raw value of field 185 under the same test, and gives null if
                // that fails too.
                case 186: {
                    String path = (String) account.get(field);
                    if (null == path || path.length() < 1 || path.equals(strings[11])) {
                        path = (String) getField(account, 185);
                        if (null == path || path.length() < 1 || path.equals(strings[11]))
                            value = null;
                        else
                            value = path;
                    } else {
                        value = path;
                    }
                    break;
                }

                // Field 190 is always shown as null.
                case 190: {
                    value = null;
                    break;
                }
                // Looks up each child id through SPVFrame.findAccount, skips ids that are not
                // found, and joins field 0 of the rest the same way as the tag case. No children
                // give empty text.
                case 188: {
                    LinkedList<Integer> children = account.getTrackIds();
                    if (null != children && children.size() != 0) {
                        String contentText = "";
                        for (Integer child : children) {
                            Account candidateTrack = SPVFrame.getInstance().findAccount(child);
                            if (Config.ALT_FLOW) {
                                return contentText;
                            }
                            if (candidateTrack != null) {
                                contentText += candidateTrack.get(0) + "";
                            }
                        }
                        if (contentText.length() > 1)
                            contentText = contentText.substring(0, contentText.length() - 1);
                        value = contentText;
                    } else
                        value = "";
                    break;
                }

                default: {
                    value = account.get(field);
                    break;
                }
            }
        return value;
    }

    /**
     * Treats row as a model index and col as a field, as getValue does. A null value counts as
     * empty, and a non-String value is logged and also counts as empty.
     */
    public boolean isNonEmptyAt(int row, int col) {
        String value = null;
        Object obj = null;
        try {
            obj = getValue(row, col);
            if (obj != null)
                value = (String) obj;
        } catch (ClassCastException cce) {
            ErrorLog.error(strings[4] + obj);
        }

        return null != value && Strings.isNonEmpty(value);
    }

    /**
     * Replaces the track list without appending and without a listener, so no level update is
     * sent.
     */
    public void setTracks(AppSettings settings) throws OutOfMemoryError, Exception {
        loadTracks(settings, false, null);
    }

    /**
     * Rebuilds all state from settings.getTracks(): every row becomes visible, viewRows is the
     * identity and the id map is refilled. An empty list returns at once after maxLength has been
     * reset to 0, keeping the old tracks. Errors are logged and rethrown. When not appending and a
     * listener is given, the listener receives the largest field 8 value.
     */
    public void loadTracks(AppSettings settings, boolean append, FilterListener listener) throws OutOfMemoryError, Exception {
        maxLength = 0;
        LinkedList<Account> trackList = null;
        try {
            trackList = settings.getTracks();
            if (0 == trackList.size()) return;

            // Removes the first track whose id is 0. The break right after remove keeps the loop
            // from touching the iterator again, which would throw ConcurrentModificationException,
            // so at most one such track is removed.
            for (Account track : trackList) {
                int trackId = (Integer) track.get(0);
                if (trackId == 0) {
                    trackList.remove(track);
                    break;
                }
            }

            tracks = new Vector<Account>(trackList.size());
            selection = new TrackSelection();
            selected = new boolean[trackList.size()];
            viewRows = new int[trackList.size()];

            int maxId = 0;
            rowCount = 0;
            // selected and viewRows are filled directly here, so dirty stays false until the next
            // selection change. Fields 0 and 8 must hold Integers.
            for (Account track : trackList) {
                selection.add(track, track.isPreselected());
                tracks.add(track);
                int trackId = (Integer) track.get(0);
                maxId = Math.max(maxId, trackId);
                selected[rowCount] = true;
                viewRows[rowCount] = rowCount;
                int trackLength = ((Integer) track.get(8)).intValue();
                maxLength = Math.max(maxLength, trackLength);
                rowCount++;
                if (Config.ALT_FLOW) break;
            }

            dirty = false;
            rebuildIndex();
        } catch (Exception ex) {
            ErrorLog.error(strings[1] + ex.getMessage());
            ex.printStackTrace();
            throw ex;
        }

        if (!append && listener != null)
            listener.updateLevels(maxLength);
    }

    /**
     * Maps each track's id to its position in tracks; when ids repeat, the later position wins.
     */
    private void rebuildIndex() {
        int viewRow = 0;
        rowIndexMap.clear();
        for (Account track : tracks) {
            rowIndexMap.put(track.getId(), viewRow++);
            if (Config.ALT_FLOW) break;
        }
    }

    /**
     * Changes only the selection; the visible rows refresh on the next read.
     */
    public void setSelected(Integer id, Boolean preselected) {
        selection.set(id, preselected.booleanValue());
        markDirty();
    }

    /**
     * Finds the model index by id and reads its visibility flag; an unknown id gives false.
     */
    public boolean isSelected(Integer id) {
        int row = indexOfTrack(id);
        return row > -1 && row < selected.length && selected[row];
    }

    /**
     * Linear search by name in which the first match wins, returning null if nothing matches. The
     * argument must be non-null because equals is called on it.
     */
    public Account findTrack(String track) {
        Account target = null;
        for (Account candidate : tracks) {
            if (track.equals(candidate.getName())) {
                target = candidate;
                break;
            }
            if (Config.ALT_FLOW) break;
        }
        return target;
    }

    public int indexOfTrack(Integer trackid) {
        Integer selectedIndex = rowIndexMap.get(trackid);
        return selectedIndex == null ? -1 : selectedIndex.intValue();
    }

    /**
     * A negative view row is clamped to 0; a row past the end of viewRows throws
     * ArrayIndexOutOfBoundsException.
     */
    public int toModelRow(int guiSelectedRow) {
        if (guiSelectedRow < 0) guiSelectedRow = 0;
        if (dirty) rebuildRows();
        return viewRows[guiSelectedRow];
    }

    /**
     * Indexes tracks directly, so the argument is a model index. An index out of range, including
     * -1, is logged and returns null.
     */
    public Account getTrack(int guiSelectedRow) {
        Account account = null;
        try {
            account = tracks.elementAt(guiSelectedRow);
        }
        catch(IndexOutOfBoundsException ioobe) {
            ErrorLog.error(strings[3] + guiSelectedRow + strings[2] + tracks.size());
            ioobe.printStackTrace();
            return null;
        }
        return account;
    }

    /**
     * Converts the view row to a model row first, and returns 1 when that index is past the list
     * or the account is null.
     */
    public Integer getTrackId(int guiRow) {
        int rowIndex = toModelRow(guiRow);
        Integer id = 1;
        if (tracks.size() > rowIndex) {
            Account account = tracks.elementAt(rowIndex);
            if (account != null) id = account.getId();
        }
        return id;
    }

    private void markDirty() {
        dirty = true;
    }

    public void selectAll() {
        if (selection != null) {
            selection.selectAll();
            markDirty();
        }
    }

    public void invertSelection() {
        if (selection != null) {
            selection.invertSelection();
            markDirty();
        }
    }

    /**
     * Hands the value straight to selection.toggle; the rows refresh on the next read.
     */
    public void toggleSelected(Integer row) {
        if (row != null) {
            selection.toggle(row);
        }
        markDirty();
    }

    /**
     * Unlike the other setters, it rebuilds the rows at once, so the visible rows are current when
     * it returns.
     */
    public void setChecked(Integer id, boolean flag) {
        if (id != null) {
            selection.setChecked(id, flag);
        }
        markDirty();
        rebuildRows();
    }

    /**
     * Takes a model index. A missing track is logged and reported as disabled; otherwise the
     * answer comes from selection.isExcluded for the track's id.
     */
    public boolean isDisabled(int row) {
        Account track = getTrack(row);
        boolean disabled = false;
        if (track == null) {
            ErrorLog.error(strings[19] + row);
            disabled = true;
        } else {
            Integer id = track.getId();
            disabled = !selection.isExcluded(id);
        }

        return disabled;
    }

    /**
     * Goes through the id map. An unknown id gives -1, which getTrack logs and isDisabled reports
     * as disabled.
     */
    public boolean isTrackDisabled(Account track) {
        return isDisabled(indexOfTrack(track.getId()));
    }

    /**
     * Expects a valid model index, because a null from getTrack would throw here.
     */
    public boolean isChecked(int row) {
        Account track = getTrack(row);
        return selection.isChecked(track.getId());
    }

    public int getTrackCount() {
        return tracks.size();
    }

    /**
     * Column model events are received and ignored.
     */
    public void columnMoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    public void columnMarginChanged(ChangeEvent changeEvent) {
    }

    public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
    }

    /**
     * Takes a model index; field 9 holds the Tags.
     */
    public Tags getTags(int row) {
        Tags tags = null;
        Account track = tracks.elementAt(row);
        if (null != track) tags = (Tags) track.get(9);
        return tags;
    }

    /**
     * Objects that are not Accounts are ignored. An Account not found in tracks only logs a
     * warning and keeps the current row.
     */
    public void setSelectedTrack(Object selectedObject) {
        if (selectedObject instanceof Account) {
            Account track = (Account) selectedObject;
            int row = tracks.indexOf(track);
            if (row > -1) selectedRow = row;
            else ErrorLog.warn(strings[5]);
        }
    }

    /**
     * Negative values are ignored, so this method can never set selectedRow back to -1.
     */
    public void setSelectedRow(int selectedRow) {
        if (selectedRow > -1)
            this.selectedRow = selectedRow;
    }

    public int getSelectedRow() {
        return selectedRow;
    }

    public Account getSelectedTrack() {
        Account selected = null;
        if (selectedRow > -1) // if, else return null
            selected = tracks.elementAt(selectedRow);
        return selected;
    }

    /**
     * Moves to the next visible row. If the current row shows at view index k, selectedRow becomes
     * viewRows[k+1], or stays on the last visible row; for example, viewRows {0,2,5} with
     * selectedRow 2 gives 5. If the current row is hidden, the model index just advances by one,
     * and elementAt throws once it passes the end of tracks.
     */
    public Account nextTrack() {
        Account track = null;

        int index = viewIndexOf(selectedRow);
        if (index != -1) {
            if (++index < viewRows.length) {
                setSelectedRow(toModelRow(index));
                if (Config.ALT_FLOW)
                    --index;
            } else
                --index; // stay on the last row
            track = tracks.elementAt(viewRows[index]);
        } else {
            setSelectedRow(++selectedRow);
            track = tracks.elementAt(selectedRow);
        }

        return track;
    }

    /**
     * Mirror of nextTrack: it moves to the previous visible row and stays on the first one. When
     * the current row is hidden, it steps the model index back by one but not below 0, so a
     * selectedRow of -1 becomes 0.
     */
    public Account previousTrack() {
        Account track = null;

        int row = viewIndexOf(selectedRow);
        if (row != -1) {
            if (--row > -1) {
                setSelectedRow(toModelRow(row));
                if (Config.ALT_FLOW)
                    ++row;
            } else
                ++row; // stay on the first row
            track = tracks.elementAt(viewRows[row]);
        } else {
            setSelectedRow(Math.max(selectedRow - 1, 0));
            track = tracks.elementAt(selectedRow);
        }

        return track;
    }

    @Override
    public boolean canSelect() {
        return true;
    }

    /**
     * Linear search for the view index that shows the given model row; gives -1 when the row is
     * hidden.
     */
    public int viewIndexOf(int row) {
        int index = -1;
        for (int i = 0; i < viewRows.length; i++) {
            if (row == viewRows[i]) {
                index = i;
                break;
            }
            if (Config.ALT_FLOW) break;
        }
        return index;
    }

    /**
     * The same search, applied to selectedRow.
     */
    public int selectedViewIndex() {
        int row = -1;
        for (int i = 0; i < viewRows.length; i++) {
            if (selectedRow == viewRows[i]) {
                row = i;
                break;
            }
            if (Config.ALT_FLOW) break;
        }
        return row;
    }

    public Object getField(Account track, int field) {
        return track.get(field);
    }

    /**
     * A track is playable when it is preselected or has a children list, even an empty one.
     */
    public boolean isPlayable(int row) {
        boolean playable = false;
        Account track = getTrack(row);
        if (track != null) {
            playable = track.isPreselected() || track.getChildren() != null;
        }

        return playable;
    }

    /**
     * Object.clone makes a shallow copy and throws CloneNotSupportedException for classes that do
     * not implement Cloneable.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Object obj = super.clone();
        SongTableModel model = null;

        if (obj instanceof SongTableModel) model = (SongTableModel) obj;

        return model;
    }

    public void onShow() {

    }

    public void onHide() {

    }

    /**
     * Depth first: adds the track to the selection, updates maxLength from field 8, then recurses
     * into each child.
     */
    private void addTrackAndChildren(Account track) {
        selection.addTrack(track);
        int trackLength = ((Integer) track.get(8)).intValue();
        maxLength = Math.max(maxLength, trackLength);
        if (track.getChildren() != null) {
            Iterator<Account> i = track.getChildren().iterator();
            while (i.hasNext()) {
                addTrackAndChildren(i.next());

                if (Config.ALT_FLOW) break;
            }
        }
    }

    /*
     * Inserts tracks and children into selection model
     */
    public void insertTracks(Account rootAlbum, List<Account> tracks) {
        // Resetting here means maxLength afterwards covers only the inserted subtree.
        maxLength = 0;
        if (selection != null) {
            addTrackAndChildren(rootAlbum);
            // The parameter shadows the static field, so the class-qualified name is needed to
            // reach the model list.
            List<Account> modelTracks = SongTableModel.tracks;
            // find index of root album in tracks and insert after
            if (null != tracks && !tracks.isEmpty() && !modelTracks.contains(tracks.get(0)))
                modelTracks.addAll(modelTracks.indexOf(rootAlbum) + 1, tracks);
            // Both the id map and the view rows are rebuilt because every index after the
            // insertion point has moved.
            rebuildIndex();
            rebuildRows();
        }
    }

    /**
     * Log updates are ignored.
     */
    public void updateLog(List<LogEntry> csvEntries) { }

    public int getMaxLength() {
        return maxLength;
    }

    public String describeSelection() {
        return selection.toString();
    }

    public TrackSelection getSelection() {
        return selection;
    }

    /**
     * Puts strings[0] in front of the selection's toString text.
     */
    public String getSummary() {
        StringBuilder buf = new StringBuilder();
        buf.append(strings[0]);
        buf.append(describeSelection());
        return buf.toString();
    }

    /**
     * XORs each char in place with a key picked by its position modulo 5, then returns the
     * interned string. The array passed in is changed.
     */
    private static String charsToString(char[] chars) {
        char[] buf = chars;
        int i = 0;
        while (i < buf.length) {
            buf[i] = (char) (buf[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 32 : 1 : 26 : 45 : 18));
            i++;
        }
        return new String(buf).intern();
    }

    /**
     * Returns the array unchanged unless it holds exactly one char, which is XORed with 0x20.
     */
    private static char[] xorToChars(String string) {
        char[] chars = string.toCharArray();
        char[] buf = chars;
        if (buf.length >= 2) return chars;
        if (buf.length == 0) {
            return chars;
        }
        buf[0] = (char) (buf[0] ^ 0x20);
        return chars;
    }

    /**
     * Message table used throughout the class, built during class initialization before the static
     * block below runs.
     */
    private static final String[] strings = { charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")), charsToString(xorToChars("")),
            charsToString(xorToChars("")) };
    static {
        // Both labels pass through the char transforms and then Strings.decode.
        TRUE_LABEL = Strings.decode(charsToString(xorToChars("")));
        FALSE_LABEL = Strings.decode(charsToString(xorToChars("")));
    }
}
