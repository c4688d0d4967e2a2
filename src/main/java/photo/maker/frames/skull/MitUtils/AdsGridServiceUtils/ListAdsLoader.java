/*
 * Loads list-type ads (ad type 5) for an activity and delivers them through
 * OnListAdsLoadedListener. Construction resolves the base URL through LoadMakSekure, adopts the
 * activity as listener if it implements the interface, and calls loadAds when the device is
 * online. loadAds sends the once-only download count, gated by the install flag shared with
 * BackAdsDialog and GridAdsLoader, then the getad request. Its reply is parsed into a new AdItem
 * list and passed to notifyListener. Clicks are reported only when a caller invokes recordAdClick.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.maker.frames.skull.MitUtils.LoadMakSekure;
import photo.maker.frames.skull.utils.ConnectivityReceiver;

public class ListAdsLoader {
    /**
     * Success code from the most recent reply that carried one; it starts at 0, so nothing is
     * delivered before a good reply.
     */
    private int success = 0;
    private String lastResponse = "";
    private String baseUrl = "";
    private LoadMakSekure sekure;
    private ArrayList<AdItem> adItems;
    /**
     * Invoked without a null check once a non-empty list parses, so one must be in place by then,
     * either through setListener or because the activity implements the interface.
     */
    public OnListAdsLoadedListener listener;
    private static String INSTALL_PREF_KEY = "install_pref";

    public interface OnListAdsLoadedListener {

        void onAdsLoaded(ArrayList<AdItem> adItems);
    }

    Activity activity;

    public ListAdsLoader(Activity activity) {
        this.activity = activity;
        sekure = new LoadMakSekure(this.activity);
        baseUrl = sekure.KetchAdsService();
        adItems = new ArrayList<AdItem>();
        setListener(listener);

        // When the activity implements the interface, it takes precedence over an earlier
        // setListener call.
        if (this.activity instanceof OnListAdsLoadedListener) {
            // Set the listener to the passed in activity
            listener = (OnListAdsLoadedListener) this.activity;
        }
        // The request is queued during construction. Volley posts its reply to the main looper, so
        // a setListener call made on the main thread right after construction still comes first.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }
    }
    public void setListener(OnListAdsLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Can be called again to refresh; it skips the connectivity check that the constructor makes.
     */
    public void loadAds(){
        if (!checkAndMarkFirstRun()) {
            updateDownloadCount();
        }
        fetchAds();
    }

    /**
     * Reports the flag as it was: an absent flag reads false and is then stored as true. So the
     * first of any ad class to load sends the download count, and later loads never do.
     */
    private boolean checkAndMarkFirstRun() {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = sp.getBoolean(INSTALL_PREF_KEY, false);
        if (!installed) {
            sp.edit().putBoolean(INSTALL_PREF_KEY, true).apply();
        }
        return installed;
    }

    private void notifyListener(){
        // Example: success 1 with two entries delivers both; success 0, or an empty data array,
        // delivers nothing.
        boolean isReadyToShow = success == 1 && adItems.size() > 0;
        if(isReadyToShow && adItems != null){
            listener.onAdsLoaded(adItems);
        }
    }

    private void fetchAds() {
        try {
            String url = baseUrl + AdsConstants.GET_AD_ENDPOINT;
            // Volley runs both listeners on the main thread.
            StringRequest strReq = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request is only logged, and the listener gets no call.
                    Log.e("Error Grid Ads", " SamListAds::  ==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    // Body fields are packagename and adtype=5, form-encoded as getBodyContentType
                    // declares.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.PARAM_AD_TYPE, AdsConstants.AD_TYPE_LIST);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseResponse(String response) {
        try {
            JSONObject rootJsonObject = new JSONObject(response);
            // A missing or non-integer success throws here; the old success and list survive, so
            // notifyListener may hand the previous list over again.
            this.success = rootJsonObject.getInt("success");
            if(this.success == 1){
                // Each entry must carry string fields app_name, package_name and app_icon.
                JSONArray jsonArray = rootJsonObject.getJSONArray("data");

                // A new load fills a fresh list, so the one shown stays whole until the listener
                // gets the new one. A malformed entry stops the loop, but earlier entries stay.
                adItems = new ArrayList<AdItem>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject adObject = jsonArray.getJSONObject(i);
                    String appName = adObject.getString("app_name");
                    String packageName = adObject.getString("package_name");
                    String appIcon = adObject.getString("app_icon");

                    AdItem item = new AdItem();
                    item.setAppName(appName);
                    item.setPackageName(packageName);
                    item.setAppIcon(appIcon);

                    adItems.add(item);
                    // Publishes this list in AdItem's static field, overriding any list another
                    // loader set there.
                    AdItem.setAdItems(adItems);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached after a JSON error as well, so items parsed before the error are still
        // delivered.
        notifyListener();
    }

    /**
     * Form-posts only the package name; the reply lands in lastResponse, and errors are ignored.
     */
    private void updateDownloadCount() {
        try {
            String url = baseUrl + "updatedownloadcount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    lastResponse = response;
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    return params;
                }

            };

            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For callers to report a tapped item: it posts this package as frompackagename and the tapped
     * one as clickedpackagename, and does not wait for or act on the result.
     */
    public void recordAdClick(final String packageName){
        try {
            String url = baseUrl + "updatecount.php";
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    lastResponse = response;
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.PARAM_FROM_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.PARAM_CLICKED_PACKAGE_NAME, packageName);
                    return params;
                }
            };
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(strReq);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
