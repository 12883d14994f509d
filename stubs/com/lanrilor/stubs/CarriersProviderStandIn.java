/*
 * Stand-in for the device's telephony carriers provider (authority "telephony"): the APN table at
 * content://telephony/carriers (rows also at .../carriers/<id>, the Uri an insert returns) and the
 * preferred APN at content://telephony/carriers/preferapn, set through update with apn_id and read
 * as that carriers row. SQLite-backed (in memory); register it with
 * Robolectric.setupContentProvider(CarriersProviderStandIn.class, "telephony").
 */
package com.lanrilor.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class CarriersProviderStandIn extends ContentProvider {
    private static final Uri CARRIERS = Uri.parse("content://telephony/carriers");
    private static final int ALL = 1;
    private static final int ONE = 2;
    private static final int PREFERRED = 3;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("telephony", "carriers", ALL);
        MATCHER.addURI("telephony", "carriers/preferapn", PREFERRED);
        MATCHER.addURI("telephony", "carriers/#", ONE);
    }

    private SQLiteOpenHelper helper;
    private long preferredId = -1;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Column types and defaults as the device's carriers table has them.
                db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY, name TEXT DEFAULT '',"
                        + " numeric TEXT DEFAULT '', mcc TEXT DEFAULT '', mnc TEXT DEFAULT '',"
                        + " apn TEXT DEFAULT '', user TEXT DEFAULT '', server TEXT DEFAULT '',"
                        + " password TEXT DEFAULT '', proxy TEXT DEFAULT '', port TEXT DEFAULT '',"
                        + " mmsproxy TEXT DEFAULT '', mmsport TEXT DEFAULT '', mmsc TEXT DEFAULT '',"
                        + " authtype INTEGER DEFAULT -1, type TEXT DEFAULT '')");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String id;
        switch (MATCHER.match(uri)) {
            case ALL:
                return helper.getReadableDatabase().query("carriers", projection, selection, selectionArgs, null, null, sortOrder);
            case ONE:
                id = uri.getLastPathSegment();
                break;
            case PREFERRED:
                id = String.valueOf(preferredId);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        String[] args = selectionArgs == null ? new String[]{id}
                : DatabaseUtils.appendSelectionArgs(new String[]{id}, selectionArgs);
        return helper.getReadableDatabase().query("carriers", projection,
                DatabaseUtils.concatenateWhere("_id = ?", selection), args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long id = helper.getWritableDatabase().insert("carriers", null, values);
        return id == -1 ? null : ContentUris.withAppendedId(CARRIERS, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != ALL) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return helper.getWritableDatabase().delete("carriers", selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (MATCHER.match(uri) != PREFERRED || !values.containsKey("apn_id")) {
            throw new IllegalArgumentException("Unsupported update of " + uri);
        }
        preferredId = values.getAsLong("apn_id");
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
