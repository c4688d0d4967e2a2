/*
 * Shows a non-cancellable exit dialog with No, Yes and More buttons and, when online, fills its
 * list with promoted apps from the ad service. The base URL comes from LoadMakSekure's native
 * call. showDialog inflates and shows the dialog, then loadAds queues a one-time download count
 * and the ad request. The reply arrives later through Volley: parseResponse turns it into AdItems,
 * populateAdsList binds them, and a tap on an item posts the click and opens that app in the
 * store.
 */
package photo.maker.frames.skull.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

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
import photo.maker.frames.skull.MitUtils.PromoLauncher;
import photo.maker.frames.skull.R;
import photo.maker.frames.skull.utils.ConnectivityReceiver;

public class BackAdsDialog {
    private ListView adsListView;
    /**
     * Success code of the last reply that carried one; 1 means the data array was read. It stays 0
     * until such a reply parses.
     */
    private int success = 0;
    private String lastResponse = "";
    private String baseUrl = "";
    private LoadMakSekure sekure;
    /**
     * Rebuilt empty on each showDialog and filled by parseResponse; the list adapter and item
     * clicks both index into this same list.
     */
    private ArrayList<AdItem> adItems;
    /**
     * Same key, in the same preferences file named after the package, as GridAdsLoader and
     * ListAdsLoader use, so whichever of the three loads first sends the download count.
     */
    private static String INSTALL_PREF_KEY = "install_pref";

    private Activity activity;

    public BackAdsDialog(Activity activity) {
        this.activity = activity;
        sekure = new LoadMakSekure(this.activity);
        // Resolved once here; every endpoint URL is this string with a script name appended, e.g.
        // base + "getad.php".
        baseUrl = sekure.KetchAdsService();
    }

    public void showDialog() {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View vDialog = LayoutInflater.from(activity)
                .inflate(R.layout.layout_onbackdialog, null);
        Button btnNo = (Button) vDialog.findViewById(R.id.btn_no_backadsdialog);
        Button btnYes = (Button) vDialog.findViewById(R.id.btn_yes_backadsdialog);
        Button btnMore = (Button) vDialog.findViewById(R.id.btn_more_backadsdialog);
        adsListView = (ListView) vDialog.findViewById(R.id.list_adsview_backdialog);
        dialog.setContentView(vDialog);

        // With both off, back presses and outside taps do nothing, so the dialog closes only
        // through one of its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The shown window's attributes are copied and only width and height are changed, so the
        // dialog spans the screen width and wraps its content height.
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        assert window != null;
        lWindowParams.copyFrom(window.getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lWindowParams);

        // Cleared before loading, so a second showDialog on the same object doesn't append to the
        // earlier ads.
        adItems = new ArrayList<>();
        // Offline, no requests are made and the list is never populated.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Yes closes the dialog and also finishes the host activity.
                activity.finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PromoLauncher.openMoreApps(activity);
            }
        });


    }

    /**
     * The download count is posted only while the install flag is still unset; the ad request goes
     * out on every call.
     */
    private void loadAds() {
        if (!checkAndMarkFirstRun()) {
            updateDownloadCount();
        }
        fetchAds();
    }

    /**
     * Returns the flag as it was before this call: false the first time, after which it is written
     * true, so the next call returns true. apply() updates the in-memory value at once, even
     * though it writes to disk later.
     */
    private boolean checkAndMarkFirstRun() {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installed = sp.getBoolean(INSTALL_PREF_KEY, false);
        if (!installed) {
            sp.edit().putBoolean(INSTALL_PREF_KEY, true).apply();
        }
        return installed;
    }

    private void fetchAds() {
        try {
            String url = baseUrl + AdsConstants.GET_AD_ENDPOINT;
            // Volley delivers these callbacks on the main thread, so parseResponse can touch the
            // ListView directly.
            StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseResponse(response);
                    Log.e("onResponse: ", "Back diloge Respons...:::>>  "+response);
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or server error populateAdsList is not called, and the list
                    // stays as it was inflated.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsConstants.PARAM_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.PARAM_AD_TYPE, AdsConstants.AD_TYPE_BACK_DIALOG);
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
            // A reply without an integer success field throws here, and success keeps its previous
            // value.
            success = rootJsonObject.getInt("success");
            if (success == 1) {
                // Each entry needs string fields app_name, package_name and app_icon; a missing
                // one throws and ends the loop, but entries read before it are kept.
                JSONArray jsonArray = rootJsonObject.getJSONArray("data");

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
                    // Stores the same list reference in AdItem's static field on each pass, so the
                    // static field always holds the growing list.
                    AdItem.setAdItems(adItems);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a parse error, so ads read before the error can still be shown when
        // success was 1.
        populateAdsList();
    }

    private void populateAdsList(){
        // Example: success 1 with an empty data array gives size 0, so nothing is shown.
        boolean isReadyToShow = success == 1 && adItems.size() > 0;
        // adsListView is assigned in showDialog before any request is queued, so it is normally
        // set by the time a reply arrives.
        if(isReadyToShow && adsListView != null){
            adsListView.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_listitem_backdialog, adItems);
            adsListView.setAdapter(adapter);

            adsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes adItems directly, which is the same list the adapter shows.
                    String packageName = adItems.get(position).getPackageName();
                    recordAdClick(packageName);
                    PromoLauncher.openAppInStore(activity, packageName);
                }
            });
        }
    }


    /**
     * Posts only the package name; the reply is kept in lastResponse and errors are ignored.
     */
    private void updateDownloadCount() {
        try {
            String url = baseUrl + "updatedownloadcount.php";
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
                    Map<String, String> params = new HashMap<>();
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
     * Public so callers can report a click themselves; it posts this app's package as the source
     * and the clicked package, with replies and errors handled as for the download count.
     */
    public void recordAdClick(final String packageName) {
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
