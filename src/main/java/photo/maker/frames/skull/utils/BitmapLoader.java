/*
 * Decodes a photo file in two passes: bounds first, then pixels at a power-of-two sample size that
 * brings both sides to MAX_SIDE or less.
 */
package photo.maker.frames.skull.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

/**
 * Decodes a photo file, scaled down by a power of two while either side exceeds MAX_SIDE.
 */
public class BitmapLoader {

    private static final int MAX_SIDE = 1024;

    public static Bitmap loadBitmap(Uri uri) {
        // Only the URI's path is used, so it must name a file on disk.
        String path = uri.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A 3000x2000 photo: 3000/2 is 1500, still above 1024, and 3000/4 is 750, so sample 4
        // decodes about 750x500.
        while (options.outWidth / sampleSize > MAX_SIDE || options.outHeight / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
