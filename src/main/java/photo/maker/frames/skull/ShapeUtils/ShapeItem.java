/*
 * Plain mutable record of one photo in the editor, kept in BitmapHolder.shapeItems so that every
 * editor screen reads and writes the same instances. It holds no logic; each field stays null or
 * zero until its setter runs.
 */
package photo.maker.frames.skull.ShapeUtils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * One photo in the editor: its view's id, the view, the photo as picked, the masked photo, the
 * mask index and the photo with its current effect.
 */
public class ShapeItem {

    private int id;
    private ImageView imageView;
    /**
     * The unmasked photo; the masked and effect bitmaps are separate fields, so each stage can
     * still be read after later stages are set.
     */
    private Bitmap originalBitmap;
    private Bitmap maskedBitmap;
    private int shapeIndex;
    private Bitmap currentBitmap;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
    }

    public Bitmap getMaskedBitmap() {
        return maskedBitmap;
    }

    public void setMaskedBitmap(Bitmap maskedBitmap) {
        this.maskedBitmap = maskedBitmap;
    }

    public int getShapeIndex() {
        return shapeIndex;
    }

    public void setShapeIndex(int shapeIndex) {
        this.shapeIndex = shapeIndex;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap currentBitmap) {
        this.currentBitmap = currentBitmap;
    }
}
