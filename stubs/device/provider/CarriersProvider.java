/*
 * Stand-in for the system's telephony carriers provider (content://telephony/carriers), which a
 * device has and Robolectric lacks. A run registers it for the authority "telephony". It keeps the
 * inserted APN rows in memory: insert gives each row an _id and answers carriers/<_id>, query
 * answers carriers, carriers/<_id> and preferapn, and update of preferapn takes its apn_id.
 */
package device.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CarriersProvider extends ContentProvider {

    private static final int CARRIERS = 1;
    private static final int CARRIERS_ID = 2;
    private static final int PREFERAPN = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("telephony", "carriers", CARRIERS);
        MATCHER.addURI("telephony", "carriers/preferapn", PREFERAPN);
        MATCHER.addURI("telephony", "carriers/#", CARRIERS_ID);
    }

    private final Map<Long, ContentValues> m_rows = new LinkedHashMap<Long, ContentValues>();
    private long m_nextId = 1;
    private long m_preferredId = -1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CARRIERS) {
            return null;
        }
        long id = m_nextId++;
        ContentValues row = new ContentValues(values);
        row.put("_id", id);
        m_rows.put(id, row);
        return ContentUris.withAppendedId(Uri.parse("content://telephony/carriers"), id);
    }

    /**
     * Selection, its arguments and the sort order are ignored in this stub, unlike the Android
     * telephony provider, which applies them in its database query.
     */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<ContentValues> rows = new ArrayList<ContentValues>();
        switch (MATCHER.match(uri)) {
            case CARRIERS:
                rows.addAll(m_rows.values());
                break;
            case CARRIERS_ID:
                addRow(rows, ContentUris.parseId(uri));
                break;
            case PREFERAPN:
                addRow(rows, m_preferredId);
                break;
            default:
                return null;
        }
        String[] columns = projection;
        if (columns == null) {
            Set<String> names = new LinkedHashSet<String>();
            for (ContentValues row : rows) {
                names.addAll(row.keySet());
            }
            names.add("_id");
            columns = names.toArray(new String[0]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (ContentValues row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private void addRow(List<ContentValues> rows, long id) {
        if (m_rows.containsKey(id)) {
            rows.add(m_rows.get(id));
        }
    }

    /**
     * Only preferapn can be updated in this stub; an update of carrier rows changes nothing and
     * returns 0, unlike the Android telephony provider, which updates the matching rows.
     */
    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if ((MATCHER.match(uri) != PREFERAPN) || !values.containsKey("apn_id")) {
            return 0;
        }
        m_preferredId = values.getAsLong("apn_id");
        return 1;
    }

    /**
     * Nothing is deleted in this stub and 0 is returned, unlike the Android telephony provider,
     * which removes the matching carrier rows.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
