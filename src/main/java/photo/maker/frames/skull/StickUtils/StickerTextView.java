/*
 * Shows editable text as a StickerView whose content is a centred TextView filling the sticker.
 * Text, colour and typeface go straight to the TextView. The two shader setters put a Shader on
 * the text paint, which then paints the glyphs instead of the flat colour: a tiled bitmap decoded
 * from BitmapHolder.patterns, or a gradient built by AddtextActivity so the sticker matches that
 * screen's preview.
 */
package photo.maker.frames.skull.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.maker.frames.skull.activity.AddtextActivity;
import photo.maker.frames.skull.utils.BitmapHolder;

/**
 * A styled text over the editor: a flat colour, or a tiled pattern or a gradient over the glyphs,
 * as AddtextActivity previews them.
 */
public class StickerTextView extends StickerView {

    private final TextView textView;

    public StickerTextView(Context context, SeekBar seekBar, LinearLayout opacityLayout, LinearLayout navMenu,
                           LinearLayout shapeMenu, LinearLayout frameMenu, LinearLayout effectMenu) {
        super(context, seekBar, opacityLayout, navMenu, shapeMenu, frameMenu, effectMenu);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // A size of 32 is in scaled pixels, the unit TextView.setTextSize uses by default.
        textView.setTextSize(32);
        setContent(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void settext(String text) {
        textView.setText(text);
    }

    public void settextcolor(int color) {
        textView.setTextColor(color);
    }

    public void settypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    public void setshader(int patternIndex, boolean enabled) {
        // With enabled false nothing happens, so a shader set earlier stays on the paint.
        if (enabled) {
            // patternIndex must index BitmapHolder.patterns, which must already be filled; the
            // drawable is decoded again on every call.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BitmapHolder.patterns.get(patternIndex).getResId());
            // REPEAT on both axes tiles the pattern across text of any size.
            textView.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            textView.invalidate();
        }
    }

    /** The gradient of AddtextActivity's button with the same index, laid the same way. */
    public void setColorCombinationShaderAddText(int gradientIndex, boolean enabled) {
        if (enabled) {
            Shader shader = AddtextActivity.createGradientShader(gradientIndex);
            // The view moves to a software layer with the text paint before the gradient is set,
            // and stays there after this call.
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
            textView.getPaint().setShader(shader);
            textView.invalidate();
        }
    }
}
