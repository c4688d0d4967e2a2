package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the device's media store (a part of the host, not of the app): a delete by
 * "_data=?" deletes the named file along with its row, as the device's provider does. The host
 * registers it for MediaStore.AUTHORITY; the manifest does not declare it.
 */
public class MediaStoreProvider extends ContentProvider {

    /** Deletes the file that the first selection argument names and answers the rows that went. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Ignores the Uri and the selection, taking selectionArgs[0] as a path; the device's
        // provider deletes whichever rows the selection matches.
        return new File(selectionArgs[0]).delete() ? 1 : 0;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
