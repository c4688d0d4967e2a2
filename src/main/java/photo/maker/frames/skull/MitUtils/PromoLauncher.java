package photo.maker.frames.skull.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app store: on the store app's page when one answers, else on the store's web page.
 */
public class PromoLauncher {

    public static void openAppInStore(Activity activity, String packageName) {
        open(activity, "details?id=" + packageName, "apps/details?id=" + packageName);
    }

    /** The publisher's other apps, found by the package family they share with this app. */
    public static void openMoreApps(Activity activity) {
        String packageName = activity.getPackageName();
        // Drops the last dot-separated segment, so for a package a.b.c the search term is a.b.
        String family = packageName.substring(0, packageName.lastIndexOf('.'));
        open(activity, "search?q=" + family, "search?q=" + family + "&c=apps");
    }

    private static void open(Activity activity, String storePath, String webPath) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + storePath)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }
}
