/*
 * Keeps in-app message campaigns in a local SQLite database and their images on disk, and chooses
 * which message an event shows. saveResponse rewrites the campaign tables in one transaction while
 * carrying over frequency counts, don't-show-today marks and existing image files, then queues
 * missing downloads on the single-thread executor. findMessage ranks the triggered campaigns by
 * trigger priority, filters them through isAvailable and records the show in CurrentFrequency
 * through countShow. cacheImage stores one file per url under the app's files directory and writes
 * its path to every Image row with that url; loadImage and imageRow read those rows back.
 */
package io.selvedex.sdk.inappmessage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.data.DataKey;
import io.selvedex.sdk.core.data.DataUnit;
import io.selvedex.sdk.inappmessage2.DataRegistry;
import io.selvedex.sdk.internal.inappmessage.PriorityComparator;
import io.selvedex.sdk.internal.inappmessage.CampaignImageDownloadTask;
import io.selvedex.sdk.internal.inappmessage.ImageDownloadTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The in-app message campaign store: keeps the server's campaigns in SQLite (the schema that
 * InAppMessageManager recreates and drops), downloads each campaign's portrait and landscape
 * image into a file, and picks the message to show for an event.
 *
 * The response saved by saveResponse mirrors the tables: {"Checksum": ..., "InAppMessages": [
 * {one key per InAppMessage column, "Triggers": [{"Type", "EventName", "Priority"}],
 * "AvailableTime": [{"Day", "StartMin", "EndMin"}], "Images": [{"Orientation", "Url",
 * "ClickAction"}]}]}. A response without "InAppMessages" leaves the stored campaigns as they are.
 */
public final class ImageLoader {
    /**
     * Columns copied straight from each campaign object by saveResponse. UnavailableDay and
     * UnavailableTime are not listed because they are local marks that saveResponse carries over
     * from the old rows.
     */
    private static final String[] MESSAGE_COLUMNS = {"CampaignId", "PortraitAvailable", "LandscapeAvailable",
            "ExternalAttr", "TimezoneOffset", "TimezoneType", "Type", "Layout", "html", "BgStyleBgColor",
            "BgStyleOverlayColor", "ContentsText", "ContentsButtons", "DefaultCloseButtonColor",
            "DefaultCloseButtonBgColor", "StickyBannerOption", "FrequencyCapPerSession", "FrequencyCapPerUser",
            "FrequencyCapForPeriodInMinutes", "FrequencyCapForPeriodPerPeriod", "StartDateTime", "EndDateTime",
            "LastUpdatedTime"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, because Calendar numbers Sunday as 1. isAvailable
     * matches these names case-insensitively against AvailableTime.Day.
     */
    private static final String[] DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    public final Context context;
    public final SQLiteOpenHelper database;
    /**
     * Runs image downloads and the displayers' image polling one at a time.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Receives the response checksum after each saved response.
     */
    private final DataRegistry settings;

    /**
     * Only creates the open helper. The database file is opened on the first getReadableDatabase
     * or getWritableDatabase call.
     */
    public ImageLoader(Context context, DataRegistry settings) {
        this.context = context;
        this.settings = settings;
        this.database = new Database(context);
    }

    /**
     * Opens selvedex_inappmessage.db at schema version 1.
     */
    private static final class Database extends SQLiteOpenHelper {
        Database(Context context) {
            super(context, "selvedex_inappmessage.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The UNIQUE CampaignId on InAppMessage and CurrentFrequency is what makes the
            // CONFLICT_IGNORE and CONFLICT_REPLACE inserts act per campaign. Triggers,
            // AvailableTime and Image may hold any number of rows per campaign.
            db.execSQL("CREATE TABLE IF NOT EXISTS InAppMessage (CampaignId TEXT UNIQUE, PortraitAvailable INT, "
                    + "LandscapeAvailable INT, ExternalAttr TEXT, TimezoneOffset INT, TimezoneType TEXT, Type TEXT, "
                    + "Layout TEXT, html TEXT, BgStyleBgColor TEXT, BgStyleOverlayColor TEXT, ContentsText TEXT, "
                    + "ContentsButtons TEXT, DefaultCloseButtonColor TEXT, DefaultCloseButtonBgColor TEXT, "
                    + "StickyBannerOption TEXT, FrequencyCapPerSession INT, FrequencyCapPerUser INT, "
                    + "FrequencyCapForPeriodInMinutes INT, FrequencyCapForPeriodPerPeriod INT, StartDateTime INT, "
                    + "EndDateTime INT, LastUpdatedTime INT, UnavailableDay TEXT, UnavailableTime INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS Triggers (CampaignId TEXT, Type TEXT, EventName TEXT, Priority INT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS AvailableTime (CampaignId TEXT, Day TEXT, StartMin INT, EndMin INT)");
            // One row per campaign holding its show counts and the start time and size of the
            // current period group. countShow writes this table and isAvailable reads it.
            db.execSQL("CREATE TABLE IF NOT EXISTS CurrentFrequency (CampaignId TEXT UNIQUE, CurrentFrequencyCapPerSession INT, "
                    + "CurrentFrequencyCapPerUser INT, FrequencyLastGroupStartTime INT, FrequencyLastGroupCount INT)");
            // ImagePathString starts out null and is filled by cacheImage, or copied from the
            // previous row when the url is unchanged. saveResponse sets IsFirstShow to 1 on every
            // insert.
            db.execSQL("CREATE TABLE IF NOT EXISTS Image (CampaignId TEXT, Orientation TEXT, Url TEXT, "
                    + "ImagePathString TEXT, ClickAction TEXT, IsFirstShow INT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Orders campaign ids by their trigger priority, the lowest number first.
     */
    public static int compareKeys(HashMap priorities, String first, String second) {
        // Unboxes both priorities, so both ids must be keys of the map. Example: with priorities
        // {A:2, B:1}, compareKeys(map, A, B) is positive, which puts B before A.
        return Integer.compare((Integer) priorities.get(first), (Integer) priorities.get(second));
    }

    /**
     * Downloads the images of a campaign that are not on file yet.
     */
    public static void downloadImages(ImageLoader imageLoader, String campaignId) {
        // Urls are collected and the cursor is closed before any download. This way no cursor
        // stays open across the network calls or while cacheImage updates the same table.
        List<String> urls = new ArrayList<>();
        Cursor cursor = imageLoader.database.getReadableDatabase().query("Image", new String[]{"Url", "ImagePathString"},
                "CampaignId = ?", new String[]{campaignId}, null, null, null);
        while (cursor.moveToNext()) {
            String path = cursor.getString(1);
            // A row counts as missing when it has no path or when its file is gone from disk.
            if (path == null || !new File(path).exists()) {
                urls.add(cursor.getString(0));
            }
        }
        cursor.close();
        for (String url : urls) {
            cacheImage(imageLoader, url);
        }
    }

    /**
     * Downloads one image into the app's files and records the file for every image row of that
     * url. A failed download leaves the rows without a file.
     */
    public static void cacheImage(ImageLoader imageLoader, String url) {
        // Image rows may have no Url, and loadImage passes row[0] as it is, so a null url does
        // nothing.
        if (url == null) {
            return;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts bound how long the caller, often the single
            // executor thread, can wait on a stalled server.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 is logged and dropped, and the rows keep whatever path
            // they had.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                AbxLog.d("InAppMessage image download failed: " + connection.getResponseCode() + " " + url, true);
                return;
            }
            // The whole body is buffered in memory first, so a read failure leaves any existing
            // file for this url untouched.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
            }
            // The file name comes from the url's String hash, so repeated downloads of one url
            // overwrite the same file.
            File file = imageLoader.fileOf(url);
            // Creates the selvedex_inappmessage folder on first use. A false result is ignored,
            // since it also means the folder already exists.
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(bytes.toByteArray());
            }
            ContentValues values = new ContentValues();
            values.put("ImagePathString", file.getAbsolutePath());
            // Updates by Url rather than by CampaignId, so every campaign and orientation that
            // shares this image gets the same path.
            imageLoader.database.getWritableDatabase().update("Image", values, "Url = ?", new String[]{url});
        } catch (IOException e) {
            // Covers connection, read and write failures. The rows get no new path, so a later
            // findMessage that finds no file queues another attempt.
            AbxLog.d("InAppMessage image download failed: " + e, true);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Only logs when the file is missing or cannot be removed; File.delete returns false in both
     * cases.
     */
    public static void deleteImageFile(Context context, String path) {
        if (path != null && !new File(path).delete()) {
            AbxLog.d("InAppMessage image file not deleted: " + path, true);
        }
    }

    /**
     * Copies one JSON key into the column of the same name. A missing key or JSON null becomes SQL
     * NULL, and any Number is stored as a long, so 1.9 becomes 1. Everything else, including
     * nested objects and arrays such as ContentsText, is stored as its JSON text for readMessage
     * to parse back.
     */
    private static void putColumn(ContentValues values, JSONObject source, String key) {
        Object value = source.opt(key);
        if (value == null || value == JSONObject.NULL) {
            values.putNull(key);
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    /**
     * Replaces the stored campaigns with the response's, keeping each campaign's frequency counts,
     * its don't-show-today mark and the image files whose url is unchanged, and starts the
     * download of the new images.
     */
    public void saveResponse(String response) throws JSONException {
        // Throws JSONException before touching the database if the response is not a JSON object.
        JSONObject json = new JSONObject(response);
        // A response without InAppMessages also skips saving the checksum and queues no downloads.
        if (!json.has("InAppMessages")) {
            AbxLog.d("InAppMessage response unchanged", true);
            return;
        }
        JSONArray campaigns = json.getJSONArray("InAppMessages");
        SQLiteDatabase db = database.getWritableDatabase();
        // Maps every stored url to its file path. Entries reused below are removed, so what
        // remains after the loop are files of dropped or changed urls, which are deleted after the
        // commit.
        HashMap<String, String> oldPaths = new HashMap<>();
        Cursor cursor = db.query("Image", new String[]{"Url", "ImagePathString"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            oldPaths.put(cursor.getString(0), cursor.getString(1));
        }
        cursor.close();
        // Don't-show-today marks per campaign, read before the delete so they can be put back on
        // each campaign's new row.
        HashMap<String, ContentValues> marks = new HashMap<>();
        cursor = db.query("InAppMessage", new String[]{"CampaignId", "UnavailableDay", "UnavailableTime"}, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ContentValues mark = new ContentValues();
            mark.put("UnavailableDay", cursor.getString(1));
            mark.put("UnavailableTime", cursor.getLong(2));
            marks.put(cursor.getString(0), mark);
        }
        cursor.close();

        List<String> downloads = new ArrayList<>();
        List<String> campaignIds = new ArrayList<>();
        // The deletes and the reinserts form one transaction. Any JSONException or insertOrThrow
        // failure rolls every table back to the previous campaigns, and the file deletion,
        // checksum and downloads never run because they come after this block.
        db.beginTransaction();
        try {
            // CurrentFrequency is not cleared here, so the counts of campaigns that are still
            // present survive the refresh.
            db.delete("InAppMessage", null, null);
            db.delete("Triggers", null, null);
            db.delete("AvailableTime", null, null);
            db.delete("Image", null, null);
            for (int i = 0; i < campaigns.length(); i++) {
                JSONObject campaign = campaigns.getJSONObject(i);
                // getString throws for a campaign without a CampaignId, which aborts and rolls
                // back the whole save.
                String campaignId = campaign.getString("CampaignId");
                campaignIds.add(campaignId);
                ContentValues values = new ContentValues();
                for (String column : MESSAGE_COLUMNS) {
                    putColumn(values, campaign, column);
                }
                // Applied after the columns, so a kept mark is not overwritten. A campaign that is
                // new in this response has no mark.
                if (marks.containsKey(campaignId)) {
                    values.putAll(marks.get(campaignId));
                }
                db.insertOrThrow("InAppMessage", null, values);

                JSONArray triggers = campaign.optJSONArray("Triggers");
                for (int t = 0; triggers != null && t < triggers.length(); t++) {
                    ContentValues trigger = new ContentValues();
                    trigger.put("CampaignId", campaignId);
                    putColumn(trigger, triggers.getJSONObject(t), "Type");
                    putColumn(trigger, triggers.getJSONObject(t), "EventName");
                    putColumn(trigger, triggers.getJSONObject(t), "Priority");
                    db.insertOrThrow("Triggers", null, trigger);
                }
                JSONArray times = campaign.optJSONArray("AvailableTime");
                for (int t = 0; times != null && t < times.length(); t++) {
                    ContentValues time = new ContentValues();
                    time.put("CampaignId", campaignId);
                    putColumn(time, times.getJSONObject(t), "Day");
                    putColumn(time, times.getJSONObject(t), "StartMin");
                    putColumn(time, times.getJSONObject(t), "EndMin");
                    db.insertOrThrow("AvailableTime", null, time);
                }
                JSONArray images = campaign.optJSONArray("Images");
                for (int t = 0; images != null && t < images.length(); t++) {
                    JSONObject image = images.getJSONObject(t);
                    String url = image.optString("Url", null);
                    ContentValues row = new ContentValues();
                    row.put("CampaignId", campaignId);
                    putColumn(row, image, "Orientation");
                    putColumn(row, image, "Url");
                    putColumn(row, image, "ClickAction");
                    row.put("IsFirstShow", 1);
                    // Uses remove rather than get so the path is not later deleted as stale. The
                    // old path is reused only if its file still exists; otherwise the url is
                    // queued for download.
                    String path = oldPaths.remove(url);
                    if (path != null && new File(path).exists()) {
                        row.put("ImagePathString", path);
                    } else if (url != null && !downloads.contains(url)) {
                        downloads.add(url);
                    }
                    db.insertOrThrow("Image", null, row);
                }
                ContentValues frequency = new ContentValues();
                frequency.put("CampaignId", campaignId);
                frequency.put("CurrentFrequencyCapPerSession", 0);
                frequency.put("CurrentFrequencyCapPerUser", 0);
                frequency.put("FrequencyLastGroupStartTime", 0);
                frequency.put("FrequencyLastGroupCount", 0);
                // CONFLICT_IGNORE against the UNIQUE CampaignId keeps an existing campaign's
                // counts and adds zeroed counts only for a new campaign.
                db.insertWithOnConflict("CurrentFrequency", null, frequency, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Frequency rows of campaigns absent from the response are removed, so a campaign that
            // returns later starts its counts from zero.
            cursor = db.query("CurrentFrequency", new String[]{"CampaignId"}, null, null, null, null, null);
            while (cursor.moveToNext()) {
                if (!campaignIds.contains(cursor.getString(0))) {
                    db.delete("CurrentFrequency", "CampaignId = ?", new String[]{cursor.getString(0)});
                }
            }
            cursor.close();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // Runs only after a successful commit, when no Image row refers to these files any more.
        for (String stalePath : oldPaths.values()) {
            deleteImageFile(context, stalePath);
        }
        // Stored after the commit, or as an empty string when the response has no Checksum.
        settings.put(new DataUnit(DataKey.STRING_IN_APP_MESSAGE_CHECKSUM, json.optString("Checksum", ""), 5, this.getClass().getName(), true));
        // Queued after the commit, so the new Image rows are in place when the executor runs these
        // tasks one at a time.
        for (String url : downloads) {
            executor.submit(new ImageDownloadTask(this, url));
        }
    }

    /**
     * Marks the campaign so that it is not shown again until the campaign's next day.
     */
    public void setDontShowToday(String campaignId) {
        // Does nothing for an unknown campaign id, because the update runs only when the
        // campaign's row is found.
        SQLiteDatabase db = database.getWritableDatabase();
        Cursor cursor = db.query("InAppMessage", new String[]{"TimezoneType", "TimezoneOffset"}, "CampaignId = ?",
                new String[]{campaignId}, null, null, null);
        if (cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // The mark is the campaign's calendar date in yyyyMMdd form. isAvailable compares it
            // with today's date on the same clock, so the campaign becomes available again at the
            // campaign's own midnight; isAvailable reads the day, not UnavailableTime.
            values.put("UnavailableDay", dayOf(calendarOf(cursor.getString(0), cursor.getInt(1))));
            values.put("UnavailableTime", System.currentTimeMillis());
            db.update("InAppMessage", values, "CampaignId = ?", new String[]{campaignId});
        }
        cursor.close();
    }

    /**
     * The campaign's clock: the device's own for TimezoneType "local", otherwise UTC shifted by
     * TimezoneOffset minutes.
     */
    private static Calendar calendarOf(String timezoneType, int timezoneOffset) {
        if ("local".equals(timezoneType)) {
            return Calendar.getInstance();
        }
        // Example: a type other than local with TimezoneOffset 540 gives 540 × 60000 = 32,400,000
        // ms, which is UTC+9. At 20:00 UTC that clock already shows 05:00 of the next day.
        return Calendar.getInstance(new SimpleTimeZone(timezoneOffset * 60000, "campaign"));
    }

    private static String dayOf(Calendar calendar) {
        // A new formatter is made on each call and set to the calendar's zone. Left on the device
        // zone, it would format the campaign's moment as a device-local date.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setTimeZone(calendar.getTimeZone());
        return format.format(calendar.getTime());
    }

    /**
     * The message to show for an event in the given orientation: of the campaigns that the event
     * triggers and that have an image for the orientation, the one with the lowest priority number
     * that is within its dates and time windows, under its frequency caps and not marked for
     * today. Its frequency counts go up by one; null when none qualifies.
     */
    public InAppMessage findMessage(String eventName, boolean portrait) {
        // Opened writable because the chosen campaign's show is counted within this same call.
        SQLiteDatabase db = database.getWritableDatabase();
        // Picks the availability column by orientation. It is one of two fixed names, while
        // eventName goes in as a bound argument.
        String available = portrait ? "PortraitAvailable" : "LandscapeAvailable";
        HashMap<String, Integer> priorities = new HashMap<>();
        // Returns one row per campaign the event triggers. A campaign with several triggers for
        // the same event takes its smallest Priority.
        Cursor cursor = db.rawQuery("SELECT t.CampaignId, MIN(t.Priority) FROM Triggers t JOIN InAppMessage m ON t.CampaignId = m.CampaignId"
                + " WHERE t.EventName = ? AND m." + available + " = 1 GROUP BY t.CampaignId", new String[]{eventName});
        while (cursor.moveToNext()) {
            priorities.put(cursor.getString(0), cursor.getInt(1));
        }
        cursor.close();
        List<String> campaignIds = new ArrayList<>(priorities.keySet());
        // Sorted with PriorityComparator over the priorities map, and the loop below returns the
        // first campaign in that order that passes isAvailable.
        Collections.sort(campaignIds, new PriorityComparator(priorities));

        long now = System.currentTimeMillis();
        for (String campaignId : campaignIds) {
            cursor = db.query("InAppMessage", null, "CampaignId = ?", new String[]{campaignId}, null, null, null);
            // readMessage runs before the cursor is closed because it reads from that cursor.
            // Campaigns that fail isAvailable are skipped without being counted.
            if (cursor.moveToFirst() && isAvailable(db, cursor, campaignId, now)) {
                InAppMessage message = readMessage(cursor);
                cursor.close();
                // The show is counted as soon as the campaign is chosen, whether or not an image
                // is ready.
                countShow(db, campaignId, now);
                String orientation = portrait ? "portrait" : "landscape";
                String[] row = imageRow(campaignId, orientation);
                if (row != null) {
                    message.setClickAction(row[2]);
                }
                // With download false, this call never fetches over the network. A missing file
                // instead queues a CampaignImageDownloadTask on the executor, and the message is
                // returned without a bitmap.
                HashMap<String, Object> image = loadImage(campaignId, orientation, false);
                if (image != null) {
                    setImage(message, portrait, image);
                } else if (row != null) {
                    executor.submit(new CampaignImageDownloadTask(this, campaignId));
                }
                return message;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * Fills the bitmap, url and downloaded flag of the given orientation only, then sets the click
     * action from the image map.
     */
    private static void setImage(InAppMessage message, boolean portrait, HashMap<String, Object> image) {
        if (portrait) {
            message.portraitBitmap = (Bitmap) image.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
            message.portraitImageUrl = (String) image.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
            message.portraitDownloaded = (Boolean) image.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
        } else {
            message.landscapeBitmap = (Bitmap) image.get(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value);
            message.landscapeImageUrl = (String) image.get(InAppMessageDisplayer.ImageKey.IMAGE_URL.value);
            message.landscapeDownloaded = (Boolean) image.get(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value);
        }
        message.setClickAction((String) image.get(InAppMessageDisplayer.ImageKey.CLICK_ACTION.value));
    }

    /**
     * Checks, in order, the date range, today's don't-show mark, the time windows and the
     * frequency caps. The first check that fails returns false.
     */
    private boolean isAvailable(SQLiteDatabase db, Cursor message, String campaignId, long now) {
        long start = message.getLong(message.getColumnIndexOrThrow("StartDateTime"));
        long end = message.getLong(message.getColumnIndexOrThrow("EndDateTime"));
        // A StartDateTime or EndDateTime of 0 means no bound. Both are compared with
        // System.currentTimeMillis, so they are epoch milliseconds.
        if ((start > 0 && now < start) || (end > 0 && now > end)) {
            return false;
        }
        Calendar calendar = calendarOf(message.getString(message.getColumnIndexOrThrow("TimezoneType")),
                message.getInt(message.getColumnIndexOrThrow("TimezoneOffset")));
        if (dayOf(calendar).equals(message.getString(message.getColumnIndexOrThrow("UnavailableDay")))) {
            return false;
        }
        String day = DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        Cursor times = db.query("AvailableTime", new String[]{"Day", "StartMin", "EndMin"}, "CampaignId = ?",
                new String[]{campaignId}, null, null, null);
        // A campaign with no AvailableTime rows is available all week. Otherwise at least one row
        // must match; on a Monday at 14:30, minute 870 fits a MON row with StartMin 540 and EndMin
        // 1080, and the end minute itself is excluded.
        boolean inWindow = times.getCount() == 0;
        while (!inWindow && times.moveToNext()) {
            inWindow = day.equalsIgnoreCase(times.getString(0)) && minute >= times.getInt(1) && minute < times.getInt(2);
        }
        times.close();
        if (!inWindow) {
            return false;
        }
        int capPerSession = message.getInt(message.getColumnIndexOrThrow("FrequencyCapPerSession"));
        int capPerUser = message.getInt(message.getColumnIndexOrThrow("FrequencyCapPerUser"));
        long periodMinutes = message.getLong(message.getColumnIndexOrThrow("FrequencyCapForPeriodInMinutes"));
        int capPerPeriod = message.getInt(message.getColumnIndexOrThrow("FrequencyCapForPeriodPerPeriod"));
        Cursor frequency = db.query("CurrentFrequency", new String[]{"CurrentFrequencyCapPerSession", "CurrentFrequencyCapPerUser",
                "FrequencyLastGroupStartTime", "FrequencyLastGroupCount"}, "CampaignId = ?", new String[]{campaignId}, null, null, null);
        boolean underCaps = true;
        if (frequency.moveToFirst()) {
            // A cap of 0 or less means unlimited. The period cap blocks only while the current
            // group is open: with 60 minutes and 2 per period, a group started 30 minutes ago with
            // a count of 2 blocks, while one started 61 minutes ago lets the show through. No
            // frequency row means no show yet, so the campaign passes.
            underCaps = (capPerSession <= 0 || frequency.getInt(0) < capPerSession)
                    && (capPerUser <= 0 || frequency.getInt(1) < capPerUser)
                    && (periodMinutes <= 0 || capPerPeriod <= 0 || now - frequency.getLong(2) >= periodMinutes * 60000L
                    || frequency.getInt(3) < capPerPeriod);
        }
        frequency.close();
        return underCaps;
    }

    /**
     * Adds one show to the session count, the user count and the period group, then stores the row
     * with CONFLICT_REPLACE on the UNIQUE CampaignId.
     */
    private void countShow(SQLiteDatabase db, String campaignId, long now) {
        Cursor message = db.query("InAppMessage", new String[]{"FrequencyCapForPeriodInMinutes"}, "CampaignId = ?",
                new String[]{campaignId}, null, null, null);
        long periodMinutes = message.moveToFirst() ? message.getLong(0) : 0;
        message.close();
        Cursor frequency = db.query("CurrentFrequency", new String[]{"CurrentFrequencyCapPerSession", "CurrentFrequencyCapPerUser",
                "FrequencyLastGroupStartTime", "FrequencyLastGroupCount"}, "CampaignId = ?", new String[]{campaignId}, null, null, null);
        ContentValues values = new ContentValues();
        values.put("CampaignId", campaignId);
        if (frequency.moveToFirst()) {
            values.put("CurrentFrequencyCapPerSession", frequency.getInt(0) + 1);
            values.put("CurrentFrequencyCapPerUser", frequency.getInt(1) + 1);
            // A new group starts once the period has elapsed since the group's start. With a
            // period of 0, every show starts a new group, so the count stays at 1.
            boolean newGroup = now - frequency.getLong(2) >= periodMinutes * 60000L;
            values.put("FrequencyLastGroupStartTime", newGroup ? now : frequency.getLong(2));
            values.put("FrequencyLastGroupCount", newGroup ? 1 : frequency.getInt(3) + 1);
        } else {
            // With no row yet, this first show opens a group at now.
            values.put("CurrentFrequencyCapPerSession", 1);
            values.put("CurrentFrequencyCapPerUser", 1);
            values.put("FrequencyLastGroupStartTime", now);
            values.put("FrequencyLastGroupCount", 1);
        }
        frequency.close();
        db.insertWithOnConflict("CurrentFrequency", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Maps table columns to message fields. ContentsText, ContentsButtons and StickyBannerOption
     * hold the JSON text that putColumn wrote, and they are parsed here.
     */
    private static InAppMessage readMessage(Cursor cursor) {
        InAppMessage message = new InAppMessage();
        message.campaignId = cursor.getString(cursor.getColumnIndexOrThrow("CampaignId"));
        message.type = cursor.getString(cursor.getColumnIndexOrThrow("Type"));
        message.modalLayoutType = cursor.getString(cursor.getColumnIndexOrThrow("Layout"));
        message.backgroundColor = cursor.getString(cursor.getColumnIndexOrThrow("BgStyleBgColor"));
        message.closeButtonColor = cursor.getString(cursor.getColumnIndexOrThrow("DefaultCloseButtonColor"));
        message.closeButtonBorderColor = cursor.getString(cursor.getColumnIndexOrThrow("DefaultCloseButtonBgColor"));
        try {
            String text = cursor.getString(cursor.getColumnIndexOrThrow("ContentsText"));
            JSONObject contents = text == null ? new JSONObject() : new JSONObject(text);
            message.headerText = contents.optString("HeaderText", null);
            message.headerTextColor = contents.optString("HeaderTextColor", null);
            message.messageText = contents.optString("MessageText", null);
            message.messageTextColor = contents.optString("MessageTextColor", null);
            message.textAlignment = contents.optString("TextAlignment", null);
            message.textBackgroundColor = contents.optString("BgColor", null);
            String buttons = cursor.getString(cursor.getColumnIndexOrThrow("ContentsButtons"));
            message.setButtons(buttons == null ? null : new JSONArray(buttons));
            String option = cursor.getString(cursor.getColumnIndexOrThrow("StickyBannerOption"));
            if (option != null) {
                message.metadata = new JSONObject(option);
            }
        } catch (JSONException e) {
            // A parse error is logged and the message is still returned, with only the fields that
            // were set before the failure.
            AbxLog.d("InAppMessage contents unreadable: " + e, true);
        }
        return message;
    }

    /**
     * The image of a campaign for "portrait" or "landscape", keyed by ImageKey's values: its bitmap,
     * url, click action, and whether it came from the file downloaded beforehand. With download
     * set, an image not on file yet is downloaded now. Null when there is no bitmap.
     */
    public HashMap<String, Object> loadImage(String campaignId, String orientation, boolean download) {
        String[] row = imageRow(campaignId, orientation);
        if (row == null) {
            return null;
        }
        // True only when the file existed before this call; this value becomes the IS_DOWNLOADED
        // flag.
        boolean downloaded = row[1] != null && new File(row[1]).exists();
        if (!downloaded && download) {
            cacheImage(this, row[0]);
        }
        // After a download attempt, the file is looked up by the url's file name. If the download
        // failed, decodeFile returns null, and so does this method.
        String path = downloaded ? row[1] : download && row[0] != null ? fileOf(row[0]).getAbsolutePath() : null;
        Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        HashMap<String, Object> image = new HashMap<>();
        image.put(InAppMessageDisplayer.ImageKey.IMAGE_BITMAP.value, bitmap);
        image.put(InAppMessageDisplayer.ImageKey.IMAGE_URL.value, row[0]);
        image.put(InAppMessageDisplayer.ImageKey.IS_DOWNLOADED.value, downloaded);
        image.put(InAppMessageDisplayer.ImageKey.CLICK_ACTION.value, row[2]);
        return image;
    }

    /**
     * Url, ImagePathString and ClickAction of a campaign's image for an orientation, or null.
     */
    private String[] imageRow(String campaignId, String orientation) {
        // When several rows exist for one orientation, the first row returned is used.
        Cursor cursor = database.getReadableDatabase().query("Image", new String[]{"Url", "ImagePathString", "ClickAction"},
                "CampaignId = ? AND Orientation = ?", new String[]{campaignId, orientation}, null, null, null);
        String[] row = cursor.moveToFirst() ? new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)} : null;
        cursor.close();
        return row;
    }

    /**
     * Derived only from the url, so cacheImage and loadImage agree on the file without a table
     * lookup.
     */
    private File fileOf(String url) {
        return new File(new File(context.getFilesDir(), "selvedex_inappmessage"), Integer.toHexString(url.hashCode()) + ".img");
    }
}
