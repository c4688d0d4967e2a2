package photo.maker.frames.skull.StickUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import photo.maker.frames.skull.utils.BitmapHolder;
import photo.maker.frames.skull.utils.ColorPalette;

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
        if (enabled) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), BitmapHolder.patterns.get(patternIndex).getResId());
            textView.getPaint().setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            textView.invalidate();
        }
    }

    /** The gradient of AddtextActivity's button with the same index, laid the same way. */
    public void setColorCombinationShaderAddText(int gradientIndex, boolean enabled) {
        if (enabled) {
            int[][] gradients = {ColorPalette.getRainbowGradient(), ColorPalette.getYellowOrangeGradient(),
                    ColorPalette.getRedBlueGradient(), ColorPalette.getOrangePinkGradient(),
                    ColorPalette.getTealGreyGradient(), ColorPalette.getCyanBlueGradient(),
                    ColorPalette.getYellowGreenGradient(), ColorPalette.getLtBlueGreenGradient(),
                    ColorPalette.getDpOrangeBlueGreyGradient(), ColorPalette.getDpOrangePurpleGradient(),
                    ColorPalette.getTealPinkGradient(), ColorPalette.getPurpleOrangeGradient(),
                    ColorPalette.getTealLightBlueGradient(), ColorPalette.getCyanLightGreenGradient()};
            Shader shader = new LinearGradient(0, 0, 0, 150, gradients[gradientIndex], null, Shader.TileMode.MIRROR);
            Matrix matrix = new Matrix();
            matrix.setRotate(180f);
            shader.setLocalMatrix(matrix);
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, textView.getPaint());
            textView.getPaint().setShader(shader);
            textView.invalidate();
        }
    }
}
