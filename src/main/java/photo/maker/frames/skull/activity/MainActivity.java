/*
 * Runs the start screen. The start button asks for storage permission; on grant, the system image
 * picker opens and a picked image's URI string goes to EditActivity as FINAL_URI. Two ad loaders
 * each report their results through their own listener, which fills the matching grid or list; a
 * tap on an ad records the click with that loader and opens the app's store page. Back shows the
 * exit dialog instead of closing the screen.
 */
package photo.maker.frames.skull.activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import java.util.ArrayList;

import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.AdItem;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.ListAdsLoader;
import photo.maker.frames.skull.MitUtils.PromoLauncher;
import photo.maker.frames.skull.R;

/**
 * The start screen: start editing from a picked photo, open my creations, and the promoted apps
 * in a grid and a list. Back opens the exit dialog.
 */
public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    GridAdsLoader gridAdsLoader;
    ListAdsLoader listAdsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_start).setOnClickListener(this);
        findViewById(R.id.btn_mycreations).setOnClickListener(this);

        // Both listener interfaces declare the same onAdsLoaded, so each loader gets its own
        // listener; replies arrive on the main thread, after these are set.
        gridAdsLoader = new GridAdsLoader(this);
        gridAdsLoader.setListener(new GridAdsLoader.OnGridAdsLoadedListener() {
            @Override
            public void onAdsLoaded(ArrayList<AdItem> adItems) {
                showAds(R.id.grid_ads, R.layout.ads_griditem, adItems, gridAdsLoader);
            }
        });
        listAdsLoader = new ListAdsLoader(this);
        listAdsLoader.setListener(new ListAdsLoader.OnListAdsLoadedListener() {
            @Override
            public void onAdsLoaded(ArrayList<AdItem> adItems) {
                showAds(R.id.list_ads, R.layout.ads_listitem_backdialog, adItems, listAdsLoader);
            }
        });
    }

    /** loader is the GridAdsLoader or ListAdsLoader that records a click on these ads. */
    private void showAds(int viewId, int layoutId, final ArrayList<AdItem> adItems, final Object loader) {
        // GridView and ListView are both AbsListView, so one method fills either ad view.
        AbsListView adsView = (AbsListView) findViewById(viewId);
        adsView.setAdapter(new AdsGridAdapter(this, layoutId, adItems));
        adsView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String packageName = adItems.get(position).getPackageName();
                // The two loader types share no common type for recordAdClick, hence the
                // instanceof split.
                if (loader instanceof GridAdsLoader) {
                    ((GridAdsLoader) loader).recordAdClick(packageName);
                } else {
                    ((ListAdsLoader) loader).recordAdClick(packageName);
                }
                PromoLauncher.openAppInStore(MainActivity.this, packageName);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                // Picking continues in onPermissionsGranted with request code 200.
                requestStoragePermission();
                break;
            case R.id.btn_mycreations:
                startActivity(new Intent(this, CreationActivity.class));
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 200 is the request code that requestStoragePermission uses.
        if (requestCode == 200) {
            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(pickIntent, 1);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without data or URI, opens nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent intent = new Intent(this, EditActivity.class);
            // Passed as a string; EditActivity receives it under the key FINAL_URI.
            intent.putExtra("FINAL_URI", data.getData().toString());
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so Back never closes this screen by itself.
        new BackAdsDialog(this).showDialog();
    }
}
