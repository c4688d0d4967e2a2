/*
 * A Volley image cache built on Android's LruCache that measures entries in kilobytes. Once the
 * total passes the limit, an eighth of the heap ceiling from getDefaultLruCacheSize, the least
 * recently used icons are evicted.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapLruCache extends LruCache<String, Bitmap> implements
        ImageLoader.ImageCache {

    public BitmapLruCache() {
        this(getDefaultLruCacheSize());
    }

    public BitmapLruCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // E.g. a 256 MB heap ceiling is 262144 KB, which gives a 32768 KB cache.
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String url, Bitmap bitmap) {
        // Integer division: a 100×100 ARGB_8888 bitmap is 400 × 100 = 40000 bytes, counted as 39
        // KB; a bitmap under 1 KB counts as 0.
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
