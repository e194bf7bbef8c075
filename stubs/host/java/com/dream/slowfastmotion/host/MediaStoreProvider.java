// Stand-in for the device's media store in runs on this machine: video and image rows in SQLite,
// each image row with the file behind it.
package com.dream.slowfastmotion.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database lives in memory only, so its rows vanish with the process, unlike a
        // device's media store, which keeps them on storage.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " _size INTEGER, duration INTEGER, datetaken INTEGER)");
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT)");
        return true;
    }

    /** content://media/external/video/media[/id] names the table "video", images likewise. */
    private static String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    private static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        // A device's media store takes many more columns than a run looks at: each new one is added.
        Cursor columns = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        for (String key : values.keySet()) {
            if (columns.getColumnIndex(key) < 0) {
                db.execSQL("ALTER TABLE " + table + " ADD COLUMN \"" + key + "\"");
            }
        }
        columns.close();
        long id = db.insert(table, null, values);
        if (table.equals("images") && !values.containsKey("_data")) {
            File file = new File(Environment.getExternalStorageDirectory(), "Pictures/" + id + ".jpg");
            file.getParentFile().mkdirs();
            ContentValues data = new ContentValues();
            data.put("_data", file.getAbsolutePath());
            db.update(table, data, "_id=?", new String[]{String.valueOf(id)});
        }
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update(table(uri), values, where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        Cursor cursor = query(uri, new String[]{"_data"}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.parseMode(mode));
        } finally {
            cursor.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, unlike the Android media store, which answers with the MIME
        // type of a collection or item.
        return null;
    }
}
