package landatra.quicktruck_driver.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import landatra.quicktruck_driver.pojo.PojoTripLocations;
import landatra.quicktruck_driver.utils.Support;

/**
 * Opens the database file at a caller-chosen path, which is filled by copying a prebuilt database
 * from the assets rather than by creating tables in onCreate.
 */
public class DBAdapter extends SQLiteOpenHelper {

    // Full path of the database file, built from the folder passed to the constructor.
    private String pathToSaveDBFile = "";
    private final Context mContext;

    private static final String DATABASE_NAME = "easyship_driver.db";
    private static final int DATABASE_VERSION = 2;
    private static final String TAG = "DatabaseHelper";


    public DBAdapter(Context context, String path) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
        // For example, a path of "/data/x" gives "/data/x/easyship_driver.db". The path must not
        // end in "/", or the result gets a double slash.
        pathToSaveDBFile = new StringBuffer(path).append("/").append(DATABASE_NAME).toString();
    }


    /**
     * Copies the bundled database from the assets into place if it is missing or outdated.
     */
    public void prepareDatabase() throws IOException {

        // The copy happens only when the file is absent or the version differs. An existing file
        // is otherwise kept as it is.
        boolean dbExist = checkDataBase();

        if (dbExist) {
            Log.d(TAG, "Database exists.");
            // getVersionId returns DATABASE_VERSION, so this comparison is always equal and an
            // existing file is never replaced here.
            int currentVersion = getVersionId();
            if (DATABASE_VERSION != currentVersion) {
                Log.d(TAG, "Database version is higher than old.");
                // The old file is deleted before copying, so a copy that then fails leaves no
                // database at all. The failure is passed on to the caller.
                deleteDb();

                // try to copy database
                try {
                    copyDataBase();
                } catch (IOException mIOException) {
                    Log.e(TAG, mIOException.getMessage());
                    deleteDb();
                    throw mIOException;
                }
            }
        } else {
            // database does't exist yet.

            // Copy data base; a partial copy is removed so the next start copies again
            try {
                copyDataBase();
            } catch (IOException mIOException) {
                Log.e(TAG, mIOException.getMessage());
                deleteDb();
                throw mIOException;
            }
        }
    }

    /**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     *
     * @return true if it exists, false if it doesn't.
     */
    private boolean checkDataBase() {
        boolean checkDb = false;
        try {
            // File.exists does not throw SQLiteException, so this returns false only when the file
            // is missing.
            File dbFile = new File(pathToSaveDBFile);
            checkDb = dbFile.exists();
        } catch (SQLiteException e) {
            Log.d(TAG, e.getMessage());
        }

        return checkDb;
    }

    /**
     * Copies your database from your local assets-folder to the database path, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */

    private void copyDataBase() throws IOException {
        // Open the target file as the output stream and your local db as the input stream; both
        // are closed when the try ends, also when a read or write fails
        try (OutputStream myOutput = new FileOutputStream(pathToSaveDBFile);
             InputStream myInput = mContext.getAssets().open("sqlite/" + DATABASE_NAME)) {

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];

            int length;
            // The loop stops on a read of 0 or -1. Each pass writes only the bytes actually read, so
            // the last partial chunk is not padded.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Flushed before close so the whole file is on disk before SQLite opens it below.
            myOutput.flush();
        }

        // Open and close the copied file once as a database
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null,
                SQLiteDatabase.CREATE_IF_NECESSARY);
        db.close();
    }

    public void deleteDb() {
        File fileDB = new File(pathToSaveDBFile);
        if (fileDB.exists()) {
            fileDB.delete();
            Log.d(TAG, "Database deleted.");
        }
    }

    /**
     * Left empty because the schema comes from the copied asset file, not from SQL run here.
     */
    public void onCreate(SQLiteDatabase db) {
        Log.d(TAG, "onCreate");
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
    }

    //  *******************************TRIP TABLE*******************************************


    public void ClearTable(String TableName) {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
            // TableName is joined into the SQL unchecked, so it must be a known table name. "WHERE
            // 1" matches every row.
            try {
                db.execSQL("DELETE FROM " + TableName + " WHERE 1");
            } finally {
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public void ClearTripTable() {
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
            try {
                db.execSQL("DELETE FROM trip_locations WHERE 1");
            } finally {
                db.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void InsertTripLocations(PojoTripLocations tripLocation) {
        // Each call opens and closes its own connection. No handle is held between calls.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);

        try {
            // Values are quoted by string concatenation after Support.ManageText. Any failure is
            // printed and the row is dropped.
            String query = "INSERT INTO trip_locations (RideID, LatLng, ReachTime) VALUES ('" + Support.ManageText(tripLocation.getRideId()) + "','" + Support.ManageText(tripLocation.getLatlng()) + "','" + Support.ManageText(tripLocation.getReachTime()) + "');";
            db.execSQL(query);
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
    }


    /**
     * Returns every stored point for one ride, in the order the cursor yields them. The list is
     * empty when nothing matches or the query fails.
     */
    public ArrayList<PojoTripLocations> AccessTripLocations(String ride_id) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(pathToSaveDBFile, null, SQLiteDatabase.OPEN_READWRITE);
        ArrayList<PojoTripLocations> listTripLocations = new ArrayList<>();
        try {
            String query = "SELECT * FROM trip_locations WHERE RideId = ?";
            // ride_id is bound as a parameter, not joined into the SQL.
            Cursor c = db.rawQuery(query, new String[]{ride_id});
            if (c.moveToFirst()) {
                do {
                    PojoTripLocations pojo = new PojoTripLocations();
                    // Column names must match the asset schema exactly. getColumnIndex returns -1
                    // for an unknown name.
                    pojo.setRideId(c.getString(c.getColumnIndex("RideID")));
                    pojo.setLatlng(c.getString(c.getColumnIndex("LatLng")));
                    pojo.setReachTime(c.getString(c.getColumnIndex("ReachTime")));

                    listTripLocations.add(pojo);
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        db.close();
        return listTripLocations;
    }


    private int getVersionId() {
        return DATABASE_VERSION;
    }
}
