/*
 * Puts a masked photo into the draggable StickerView frame. The bitmap is set as the background
 * drawable of the view's own ImageView, and the alpha overrides read and write that drawable's
 * alpha instead of the view's alpha, so the base class's opacity bar fades the photo through its
 * drawable. The base constructor must run first, since setContent adds the ImageView beneath the
 * opacity control it creates.
 */
package photo.maker.frames.skull.ShapeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import photo.maker.frames.skull.StickUtils.StickerView;

/**
 * A masked photo over the frame, shown as the background of its ImageView, so that the opacity
 * bar sets the alpha of that background.
 */
public class ShapeView extends StickerView {

    private final ImageView imageView;

    public ShapeView(Context context, Bitmap maskedBitmap, SeekBar seekBar, LinearLayout opacityLayout,
                     LinearLayout navMenu, LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityLayout, navMenu, shapeMenu, frameMenu, effectMenu);
        imageView = new ImageView(context);
        imageView.setBackground(new BitmapDrawable(getResources(), maskedBitmap));
        // Width is fixed at 200dp and height keeps the bitmap's aspect ratio: a 400x600 bitmap on
        // a density-2 screen gives 400 by 600 px; multiplying before dividing avoids truncating
        // early.
        int width = (int) (200 * getResources().getDisplayMetrics().density);
        int height = width * maskedBitmap.getHeight() / maskedBitmap.getWidth();
        setContent(imageView, new LayoutParams(width, height));
    }

    public ImageView getImageView() {
        return imageView;
    }

    @Override
    protected int getItemAlpha() {
        // Drawable alpha already runs 0 to 255, the range of the opacity bar, so no scaling is
        // needed.
        return imageView.getBackground().getAlpha();
    }

    @Override
    protected void setItemAlpha(int alpha) {
        imageView.getBackground().setAlpha(alpha);
    }
}
