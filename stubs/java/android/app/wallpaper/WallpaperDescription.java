package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stand-in for a class of a newer Android than the host's: WallpaperManager names it when a
 * wallpaper is set. It describes a wallpaper with no crop hints.
 */
public class WallpaperDescription {

    public SparseArray<Rect> getCropHints() {
        // Always empty; Android's class answers the description's crop hints.
        return new SparseArray<>();
    }
}
