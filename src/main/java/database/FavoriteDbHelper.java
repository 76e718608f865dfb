/*
 * Wraps a one-table SQLite database, favorites.db at version 1. open() must run before the query
 * and write methods, which use the db field it sets and otherwise throw NullPointerException.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The favourite flag of each tune, by its address: 1 liked, 0 not.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    private SQLiteDatabase db;

    public FavoriteDbHelper(Context context) {
        super(context, "favorites.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path is the primary key, so insertFavorite of an existing path adds nothing;
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        db.execSQL("CREATE TABLE favorite (path TEXT PRIMARY KEY, flag INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getWritableDatabase();
    }

    /** The tune's row, with its column flag; empty when the tune has none. */
    public Cursor getFavorite(String path) {
        // The caller closes the returned Cursor.
        return db.query("favorite", new String[]{"flag"}, "path = ?", new String[]{path}, null, null, null);
    }

    public void insertFavorite(String path, int flag) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("flag", flag);
        db.insert("favorite", null, values);
    }

    public void updateFlag(String path, int flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        // A path with no row is left unchanged, so a tune's first flag needs insertFavorite.
        db.update("favorite", values, "path = ?", new String[]{path});
    }
}
