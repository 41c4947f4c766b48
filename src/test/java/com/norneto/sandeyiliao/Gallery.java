/*
 * Stands in for the media store with a single row that every query returns. The row's columns are
 * filled by name from the static path.
 */
package com.norneto.sandeyiliao;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** The device's media store, as tests set it up: one file, which every query finds. */
public class Gallery extends ContentProvider {
    /**
     * Set by the test before any query. The "_display_name" and "_size" columns build a File from
     * it.
     */
    public static String path;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] cols, String selection, String[] args, String order) {
        // The cursor has exactly the requested columns, so the projection must not be null.
        MatrixCursor c = new MatrixCursor(cols);
        Object[] row = new Object[cols.length];
        for (int i = 0; i < cols.length; i++) {
            switch (cols[i]) {
                case "_data": row[i] = path; break;
                case "_display_name": row[i] = new File(path).getName(); break;
                case "media_type": row[i] = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE; break;
                // The file's length in bytes, or 0 if nothing exists at the path.
                case "_size": row[i] = new File(path).length(); break;
                // Any other requested column, such as "_id", gets the value 1.
                default: row[i] = 1;
            }
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports the JPEG image type.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are ignored: insert returns null, and delete and update report 0 rows changed.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
