package ie.garlabex.carcompanion;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.HashMap;

/**
 * Single shared SQLite helper for the one journeys table. Instances come only from getInstance.
 */
public class JourneysDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "journeysDatabase";

    /**
     * Raising this runs onUpgrade, which drops and recreates the table and deletes every saved
     * journey.
     */
    private static final int DATABASE_VERSION = 1;

    // Table Names
    static final String TABLE_JOURNEY = "journeys";

    // Journeys Table Columns:
    private static final String KEY_JOURNEY_ID = "id";
    private static final String KEY_JOURNEY_DATE = "date";
    private static final String KEY_JOURNEY_TIME = "time";
    private static final String KEY_JOURNEY_HOURS = "hours";
    private static final String KEY_JOURNEY_MINS = "minutes";
    private static final String KEY_JOURNEY_SECS = "seconds";
    private static JourneysDatabaseHelper sInstance;

    /**
     * Returns the shared helper instance, creating it on first use.
     *
     * @param context Context
     * @return JourneysDatabaseHelper instance
     */
    static synchronized JourneysDatabaseHelper getInstance(Context context) {
        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.

        if (sInstance == null) {
            sInstance = new JourneysDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Private so that all callers share the one helper from getInstance.
     */
    private JourneysDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @param db SQLiteDatabase
     */
    @Override
    public void onConfigure(final SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    /**
     * @param db SQLiteDatabase
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE JOURNEYS TABLE
        String CREATE_JOURNEYS_TABLE =
                "CREATE TABLE " + TABLE_JOURNEY +
                        "(" +
                        KEY_JOURNEY_ID + " INTEGER PRIMARY KEY," +
                        KEY_JOURNEY_DATE + " TEXT ," +
                        KEY_JOURNEY_TIME + " TEXT ," +
                        KEY_JOURNEY_HOURS + " INTEGER, " +
                        KEY_JOURNEY_MINS + " INTEGER, " +
                        KEY_JOURNEY_SECS + " INTEGER)";

        // id is INTEGER PRIMARY KEY, which SQLite treats as the rowid. SQLite fills it in when
        // addJourney leaves it out.
        db.execSQL(CREATE_JOURNEYS_TABLE);
    }

    /**
     * @param db         SQLiteDatabase
     * @param oldVersion Old version of the DB
     * @param newVersion New version of the DB
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != newVersion) {
            // Simplest implementation is to drop all old tables and recreate them
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_JOURNEY);

            // Any version change discards all stored journeys; nothing is migrated.
            onCreate(db);
        }
    }

    /**
     * Adds a journey to the database.
     *
     * @param journey
     */
    public void addJourney(Journey journey) {
        // Create and/or open the database for writing
        SQLiteDatabase db = getWritableDatabase();

        // It's a good idea to wrap our insert in a transaction. This helps with performance and ensures
        // consistency of the database.
        db.beginTransaction();
        // If the insert fails, the error is logged and swallowed. Without
        // setTransactionSuccessful, endTransaction rolls the insert back, and the caller is not
        // told.
        try {
            ContentValues values = new ContentValues();
            values.put(KEY_JOURNEY_DATE, journey.date);
            values.put(KEY_JOURNEY_TIME, journey.time);
            values.put(KEY_JOURNEY_HOURS, journey.hours);
            values.put(KEY_JOURNEY_MINS, journey.mins);
            values.put(KEY_JOURNEY_SECS, journey.secs);

            // Notice how we haven't specified the primary key. SQLite auto increments the primary key column.
            db.insertOrThrow(TABLE_JOURNEY, null, values);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d("ContentValues", "Error while trying to add journey to database");
        } finally {
            db.endTransaction();
        }
    }

    /**
     * @return Hashmap of keys and journey instances
     */
    HashMap<String, Journey> getAllJourneys() {
        // Keys are row ids as text. HashMap iteration order does not follow insertion order. An
        // empty table gives an empty map.
        HashMap<String, Journey> keyMap = new HashMap<>();
        String JOURNEY_SELECT_QUERY =
                String.format("SELECT * FROM %s", TABLE_JOURNEY);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(JOURNEY_SELECT_QUERY, null);

        try {
            Journey journey;
            if (cursor.moveToFirst()) {
                do {
                    String key = cursor.getString(cursor.getColumnIndex(KEY_JOURNEY_ID));
                    journey = new Journey();
                    journey.date = cursor.getString(cursor.getColumnIndex(KEY_JOURNEY_DATE));
                    journey.time = cursor.getString(cursor.getColumnIndex(KEY_JOURNEY_TIME));
                    journey.hours = cursor.getInt(cursor.getColumnIndex(KEY_JOURNEY_HOURS));
                    journey.mins = cursor.getInt(cursor.getColumnIndex(KEY_JOURNEY_MINS));
                    journey.secs = cursor.getInt(cursor.getColumnIndex(KEY_JOURNEY_SECS));
                    keyMap.put(key, journey);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // After an error, the journeys read before the failure stay in the returned map.
            Log.d("ContentValues", "Error while trying to get journeys from database");
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return keyMap;
    }

    /**
     * Remove journeys in the database
     */
    public void removeAll() {
        SQLiteDatabase db = getWritableDatabase();
        // Deletes every row. Since there is no AUTOINCREMENT, the next insert gets id 1 again.
        db.delete(TABLE_JOURNEY, null, null);
    }

}
