package com.standlib.imagetasklib.tasks;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.standlib.imagetasklib.bitmaputils.f;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the image task library (outside code that no registry serves). Task "1" saves the
 * bitmap as a new image in external storage under the folder, "2" shares it, "3" sets it as the
 * wallpaper.
 */
public class ImageTaskHandler {

    private final Activity activity;
    private final String folderName;
    private final String shareText;

    public ImageTaskHandler(Activity activity, String folderName, String shareText) {
        this.activity = activity;
        this.folderName = folderName;
        this.shareText = shareText;
    }

    public void performTask(Bitmap bitmap, String task) {
        try {
            if ("1".equals(task)) {
                File folder = new File(Environment.getExternalStorageDirectory(), folderName);
                File file = write(bitmap, folder);
                MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                f.a(activity, "Saved to " + folderName);
            } else if ("2".equals(task)) {
                File file = write(bitmap, activity.getExternalCacheDir());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                activity.startActivity(Intent.createChooser(shareIntent, "Share photo"));
            } else if ("3".equals(task)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                f.a(activity, "Wallpaper set");
            }
        } catch (IOException e) {
            e.printStackTrace();
            f.a(activity, "Something went wrong");
        }
    }

    private static File write(Bitmap bitmap, File folder) throws IOException {
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Cannot make " + folder);
        }
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        for (int n = 1; file.exists(); n++) {
            file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + n + ".jpg");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        return file;
    }
}
