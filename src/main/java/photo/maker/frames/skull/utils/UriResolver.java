/*
 * Returns the input unchanged when it is null, names a file that already exists, or has no match;
 * only otherwise does it use the last path segment as an image row id and return that row's DATA
 * column.
 */
package photo.maker.frames.skull.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Turns the path part of a picked or cropped image's Uri into a file path: a file path stays as
 * it is, a media-store path (such as /external/images/media/42) is looked up in the media store.
 */
public class UriResolver {

    public static String resolvePath(Context context, String path) {
        if (path == null || new File(path).exists()) {
            return path;
        }
        // For /external/images/media/42 the last segment is "42", which becomes the single
        // argument of the _ID query.
        String id = Uri.parse(path).getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media._ID + "=?", new String[]{id}, null);
        if (cursor == null) {
            return path;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : path;
        } finally {
            cursor.close();
        }
    }
}
