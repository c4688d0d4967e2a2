/*
 * Result screen that shows the finished image held in BitmapHolder.finalBitmap and offers save,
 * share and set-wallpaper actions. Each action hands a bitmap and a string code to one
 * ImageTaskHandler created in onCreate. Saving first goes through the inherited permission
 * request, and its confirmation dialog opens only from onPermissionsGranted. Setting the wallpaper
 * asks for confirmation, while sharing runs at once. When ads are enabled, the interstitial is
 * shown as soon as it finishes loading.
 */
package photo.maker.frames.skull.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.standlib.imagetasklib.tasks.ImageTaskHandler;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.utils.AppConstants;
import photo.maker.frames.skull.utils.BitmapHolder;

public class FinalActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    RelativeLayout imageContainer;
    LinearLayout saveButton, shareButton, setWallButton;
    ImageTaskHandler imageSaver;
    ImageView nextImage;
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and full-screen flags are set before setContentView, because features
        // must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        initViews();
        // activity must be set before initAds, which passes it to the InterstitialAd constructor.
        activity = this;
        adRequest = new AdRequest.Builder().build();
        initAds();
        // One handler, built with the app folder name and share text, serves all three actions.
        imageSaver = new ImageTaskHandler(FinalActivity.this, AppConstants.folderName, AppConstants.shareText);
        try {
            // Fills the preview from the shared final bitmap.
            showPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only request code 200 is handled, by opening the save confirmation; any other granted
        // code does nothing.
        switch (requestCode) {
            case 200:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                txtTitle.setText(R.string.native_confirmationtitle);
                txtMessage.setText(R.string.native_savemessage);
                builder.setView(dialogView);
                // Not cancelable, so only SAVE or CANCEL closes the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // If no final bitmap is set, nothing is saved, though the dialog still
                        // closes.
                        if (BitmapHolder.finalBitmap != null) {
                            // Hands the final bitmap to the handler with code "1".
                            imageSaver.performTask(BitmapHolder.finalBitmap, "1");
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    private void initViews() {
        bannerAd = (AdView) findViewById(R.id.banner_adView);
        imageContainer = (RelativeLayout) findViewById(R.id.rel_img);
        saveButton = (LinearLayout) findViewById(R.id.btn_save);
        shareButton = (LinearLayout) findViewById(R.id.btn_share);
        setWallButton = (LinearLayout) findViewById(R.id.btn_setWall);
        nextImage = (ImageView) findViewById(R.id.img_next);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        setWallButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                // Save does not act at once; it asks for permission, and the dialog follows
                // through onPermissionsGranted.
                requestStoragePermission();
                break;
            case R.id.btn_share:
                // Share runs without confirmation and captures imageContainer's current drawing
                // through BitmapHolder.getBitmapFromView, not finalBitmap, passing code "2".
                imageSaver.performTask(BitmapHolder.getBitmapFromView(imageContainer), "2");
                break;
            case R.id.btn_setWall:
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                txtTitle.setText(R.string.native_confirmationtitle);
                txtMessage.setText(R.string.native_wallpapermessage);
                builder.setView(dialogView);
                // Not cancelable, so only SET or CANCEL closes the dialog.
                builder.setCancelable(false);
                builder.setPositiveButton("SET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (BitmapHolder.finalBitmap != null) {
                            // Hands the final bitmap to the handler with code "3", skipped when it
                            // is null.
                            imageSaver.performTask(BitmapHolder.finalBitmap, "3");
                        }
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
                break;

        }
    }

    private void showPreview() {
        try {
            // With no final bitmap, the preview keeps its layout default.
            if (BitmapHolder.finalBitmap != null) {
                nextImage.setImageBitmap(BitmapHolder.finalBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Default back handling, then finish.
        super.onBackPressed();
        finish();
    }

    private void initAds() {
        // When isAdVisible is false, interstitialAd stays null; showInterstitial checks the flag
        // first, so it never reaches isLoaded on a null ad.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            bannerAd.loadAd(adRequest);
            bannerAd.setAdListener(new AdListener() {
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // A failed banner is hidden so it takes no space.
                    bannerAd.setVisibility(View.GONE);
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerAd.setVisibility(View.VISIBLE);
                }
            });

            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Shows the interstitial as soon as it loads, so it appears soon after this
                    // screen opens.
                    showInterstitial();
                }

                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    public void showInterstitial() {
        // Shows the ad only when ads are enabled and one has loaded; otherwise it does nothing.
        if ((getResources().getBoolean(R.bool.isAdVisible)) && (interstitialAd.isLoaded())) {
            interstitialAd.show();
        }
    }
}
