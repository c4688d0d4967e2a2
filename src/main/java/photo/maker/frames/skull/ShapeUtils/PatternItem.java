/*
 * Holds one drawable resource id, which StickerTextView decodes and tiles over text glyphs.
 */
package photo.maker.frames.skull.ShapeUtils;

/**
 * A text pattern, by drawable id.
 */
public class PatternItem {

    private final int resId;

    public PatternItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
