/*
 * Holds one promoted app's name, package name and icon URL as strings that start empty, plus a
 * static list that each ad parser replaces so other code can read the last set of ads.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

public class AdItem {

     /**
      * Shared by every loader and the back dialog; each parse stores its own list here, so the
      * last one parsed wins.
      */
     public static ArrayList<AdItem> adItems = new ArrayList<AdItem>();

    String appName = "";
    String packageName = "";
    String appIcon = "";


    public static ArrayList<AdItem> getAdItems() {
        return adItems;
    }

    public static void setAdItems(ArrayList<AdItem> adItems) {
        AdItem.adItems = adItems;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }


}
