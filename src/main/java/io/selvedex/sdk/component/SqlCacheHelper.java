/*
 * Reads a local SQLite file holding a key/value string store and a table of serialized events. The
 * database is opened through getReadableDatabase during construction. If that fails the handle
 * stays null, and every read returns null, false or an empty package instead of throwing. Each
 * event row is parsed as JSON and passed through convertParams, which rewrites suffix-typed
 * strings into prefixed ones. The results are returned in id order inside an EventPackage.
 */
package io.selvedex.sdk.component;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import io.selvedex.sdk.domain.model.Event;
import io.selvedex.sdk.domain.model.EventPackage;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SqlCacheHelper extends SQLiteOpenHelper {

    /**
     * Null when opening failed in the constructor; each read method checks it before querying.
     */
    public SQLiteDatabase database;

    private SqlCacheHelper(Context context, String name) {
        // Version 1 with no cursor factory. The schema hooks below are empty, so no tables are
        // created or migrated here; hasTables reports whether the tables read here exist.
        super(context, name, null, 1);
        try {
            database = getReadableDatabase();
        } catch (Exception e) {
            database = null;
            // A failed open is logged, not thrown, so open() still returns a helper whose database
            // is null.
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
    }

    private static Cursor query(
            SQLiteDatabase db,
            String table,
            String[] columns,
            String selection,
            String[] selectionArgs,
            String sortOrder
    ) {
        return db.query(table, columns, selection, selectionArgs, null, null, sortOrder, null);
    }

    public static SqlCacheHelper open(Context context) {
        return new SqlCacheHelper(context, "abrix.v2.sql");
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase) {
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    /**
     * Looks up a row by key and returns the value column of the first match as a String. It
     * returns null when the database is missing or no row matches. It also returns null when the
     * query throws, which is logged as a warning.
     */
    private Object getValue(String tableName, String key) {
        if (database == null) {
            return null;
        }

        Object ret = null;

        try (Cursor cursor = query(database, tableName, new String[]{"key", "value"}, "key = ?", new String[]{key}, null)) {
            if (cursor.moveToFirst()) {
                ret = cursor.getString(1);
            }
        } catch (StackOverflowError | RuntimeException e) {
            AbxLog.w(String.format("getValue from %s failed: %s", tableName, e.getMessage()), true);
        }

        return ret;
    }

    /**
     * Copies an event object, recursing into the param, user_properties and location objects and
     * into each object of abx:items. Suffix-typed strings become prefixed: "10_l" becomes
     * "long:10" and "hi_s" becomes "string:hi". Other values pass through unchanged.
     */
    private JSONObject convertParams(JSONObject source) {
        JSONObject converted = new JSONObject();
        try {
            Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("param")
                        || key.equals("user_properties")
                        || key.equals("location")) {
                    JSONObject jo = source.optJSONObject(key);

                    if (jo != null) {
                        converted.put(key, convertParams(source.optJSONObject(key)));
                    } else {
                        // A present key whose value is not an object is kept as JSON null.
                        converted.put(key, JSONObject.NULL);
                    }
                } else {
                    if (key.equals("abx:items")) {
                        // getJSONArray and getJSONObject throw for a non-array or non-object
                        // value; the catch below then returns only the keys converted so far.
                        JSONArray jsonArray = source.getJSONArray(key);
                        JSONArray newArray = new JSONArray();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            if (jsonObject != null) {
                                newArray.put(convertParams(jsonObject));
                            }
                        }
                        converted.put(key, newArray);
                    } else {
                        Object value = source.get(key);

                        if (value instanceof String) {
                            String valueStr = (String) value;
                            // strings shorter than a type suffix are kept as they are
                            String sub = valueStr.length() >= 2 ? valueStr.substring(0, valueStr.length() - 2) : valueStr;
                            if (valueStr.endsWith("_s")) {
                                value = "string:" + sub;
                            } else if (valueStr.endsWith("_l")) {
                                value = "long:" + sub;
                            } else if (valueStr.endsWith("_d")) {
                                value = "double:" + sub;
                            } else if (valueStr.endsWith("_b")) {
                                value = "boolean:" + sub;
                            }
                        }

                        converted.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        }
        return converted;
    }

    public final String getStringValue(String key) {
        return (String) getValue("string_store", key);
    }

    public final EventPackage loadEvents() {
        Queue<Event> queue = new ConcurrentLinkedQueue<>();
        if (database == null) {
            return new EventPackage(queue);
        }

        // Rows are read in ascending id order, so the returned queue is ordered by id.
        try (Cursor cursor = query(database, "events", new String[]{"id", "data"}, null, null, "id ASC")) {
            while (cursor.moveToNext()) {
                String data = cursor.getString(1);
                // Rows whose data is null or empty are skipped.
                if (!CommonUtils.isNullOrEmpty(data)) {
                    JSONObject jo = new JSONObject(data);
                    queue.offer(Event.fromJson(convertParams(jo)));
                }
            }
        } catch (JSONException e) {
            // A malformed row ends the scan; events queued before it are still returned.
            AbxLog.e(Arrays.toString(e.getStackTrace()), true);
        } catch (StackOverflowError | RuntimeException e) {
            AbxLog.w(String.format("getValue from %s failed: %s", "events", e.getMessage()), true);
        }

        return new EventPackage(queue);
    }

    public final boolean hasTables() {
        if (database == null) {
            return false;
        }

        try (
                Cursor oldCursor = database.rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = 'string_store'", null);
                Cursor eventCursor = database.rawQuery(
                        "select DISTINCT tbl_name from sqlite_master where tbl_name = 'events'", null)
        ) {

            if (oldCursor == null || eventCursor == null) {
                return false;
            }

            // Either table existing is enough to report true; both cursors are closed by
            // try-with-resources.
            return oldCursor.getCount() > 0 || eventCursor.getCount() > 0;
        }
    }
}
