/*
 * Loads the MakSekure native library when the class initializes and exposes its KetchAdsService
 * string, which the ad classes use as their base URL.
 */
package photo.maker.frames.skull.MitUtils;

import android.content.Context;

public class LoadMakSekure {

    static{
        System.loadLibrary("MakSekure");
    }
    Context context;

    public LoadMakSekure(Context context) {
        this.context = context;
    }

    public native String KetchAdsService();
}
