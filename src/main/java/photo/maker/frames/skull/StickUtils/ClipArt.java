/*
 * Shows a sticker drawable in a 100dp square ImageView inside a StickerView, which supplies
 * dragging, selection and the opacity control.
 */
package photo.maker.frames.skull.StickUtils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A sticker drawable over the editor.
 */
public class ClipArt extends StickerView {

    public ClipArt(Context context, Drawable drawable, SeekBar seekBar, LinearLayout navMenu, LinearLayout opacityLayout,
                   LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        // This constructor takes navMenu before opacityLayout but passes them to the base in the
        // other order, so callers must follow this signature.
        super(context, seekBar, opacityLayout, navMenu, shapeMenu, frameMenu, effectMenu);
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(drawable);
        int size = (int) (100 * getResources().getDisplayMetrics().density);
        setContent(imageView, new LayoutParams(size, size));
    }
}
