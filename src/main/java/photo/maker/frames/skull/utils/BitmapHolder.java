/*
 * Keeps state shared by the editor screens in static fields and offers bitmap helpers. The preview
 * is built by drawing the edit layout into a new bitmap and then the sticker layout into that same
 * bitmap. Resources are decoded in two passes: bounds first, then pixels at a chosen sample size.
 */
package photo.maker.frames.skull.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;

import photo.maker.frames.skull.ShapeUtils.PatternItem;
import photo.maker.frames.skull.ShapeUtils.ShapeItem;

/**
 * State shared between the editor screens: the photos in the editor, the text patterns, the text
 * fonts under assets/style/, and the finished picture that FinalActivity shows.
 */
public class BitmapHolder {

    /**
     * Static fields live as long as the process, so these bitmaps stay in memory until replaced or
     * cleared.
     */
    public static ArrayList<ShapeItem> shapeItems = new ArrayList<ShapeItem>();
    public static ArrayList<PatternItem> patterns = new ArrayList<PatternItem>();
    /**
     * File names under assets/style/.
     */
    public static String[] styleFonts = {"DejaVuSans-ExtraLight.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf",
            "DejaVuSansCondensed-Bold.ttf"};
    public static Bitmap finalBitmap;

    /**
     * Draws the frame-and-photos layout, then the sticker layout over it, into one bitmap of the
     * first layout's size.
     */
    public static Bitmap buildPreview(View editLayout, View stickerLayout) {
        Bitmap bitmap = getBitmapFromView(editLayout);
        // The sticker layout is drawn from the bitmap's top-left corner, so it must line up with
        // editLayout; anything beyond the bitmap's edge is clipped.
        stickerLayout.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static Bitmap getBitmapFromView(View view) {
        // The view must be laid out first, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Decodes the resource with the largest power-of-two sample size that keeps both sides at
     * least the asked size.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This pass only fills outWidth and outHeight; no pixels are decoded.
        BitmapFactory.decodeResource(res, resId, options);
        int sampleSize = 1;
        // For a 2000x1600 resource asked at 400x300: 2 gives 1000x800, 4 gives 500x400, and 8
        // would give 250x200, below the asked size, so 4 is used.
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
