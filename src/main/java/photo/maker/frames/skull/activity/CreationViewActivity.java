/*
 * Shows the images saved in the app's folder on external storage as a full-screen swipeable
 * gallery, with share and delete actions and banner and interstitial ads. onCreate reads the start
 * index and a path array from the launching intent, lists the folder into the static files array,
 * and attaches an ImagePagerAdapter whose Fragment_comman pages each load one entry of filePaths
 * by index through Glide. The counter label, the share and delete actions, and the adapter count
 * all index files by the pager's current item, while the fragments index filePaths, so the code
 * treats the two arrays as parallel. Deleting rebuilds both arrays without the current index and
 * forces every page to be recreated.
 */
package photo.maker.frames.skull.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.utils.AppConstants;

public class CreationViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Page to open first, read from the intent's "position" extra; it is static, so every instance
     * of this activity shares it.
     */
    private static int startPosition = 0;
    static ViewPager viewPager;
    TextView counterLabel;
    ImageView shareButton, deleteButton, backButton;
    String[] thumbNames;
    /**
     * Path array from the intent; the fragments load images from it, and removeItem replaces it
     * with a shorter copy.
     */
    static String[] filePaths;
    File currentFile;
    private Toast toast;
    ImagePagerAdapter pagerAdapter;
    /**
     * Folder listing whose length is the page count and the counter's denominator; removeItem
     * replaces it on delete.
     */
    static File[] files;
    String[] thumbPaths;
    /**
     * savedPage is filled from the saved state in onRestoreInstanceState.
     */
    int savedPage, imageSize;
    /**
     * Bundle key under which onSaveInstanceState stores the current page.
     */
    String pageKey = "pageno";
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;
    AdView bannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature and full-screen flags are set before setContentView, because window
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_creationview);
        initViews();
        // activity must be assigned before initAds, which passes it to the InterstitialAd
        // constructor.
        activity = this;
        adRequest = new AdRequest.Builder().build();
        initAds();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = getIntent().getExtras();
            // Reads the start index, the path array and a size from the extras the caller put on
            // the intent.
            startPosition = extras.getInt("position");
            filePaths = getIntent().getStringArrayExtra("filepath");
            imageSize = getIntent().getIntExtra("size", 0);
        }
        try {
            if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))) {
                Toast.makeText(CreationViewActivity.this, "No SDCARD Found!", Toast.LENGTH_LONG)
                        .show();
            } else {
                // Folder path is the external storage root, a separator, then the app's folder
                // name.
                currentFile = new File(Environment
                        .getExternalStorageDirectory()
                        + File.separator
                        + AppConstants.folderName);
            }

            // success stays true when the folder already exists; mkdirs creates it and any
            // parents, and a failed creation leaves the arrays unset.
            boolean success = true;
            if (!currentFile.exists())
                success = currentFile.mkdirs();

            if (success && currentFile.isDirectory()) {
                /* Initialize file array */
                files = currentFile.listFiles();

                /* Initialize thumbnail location & thumbnail name array */
                thumbPaths = new String[files.length];
                thumbNames = new String[files.length];
                // Points currentFile at the entry the viewer opens on.
                currentFile = (files[startPosition]).getAbsoluteFile();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The adapter is set before setCurrentItem so the start index falls within the
            // adapter's count, and the counter is updated only after the jump.
            pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(startPosition);
            updateCounter();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Refreshes the "n/total" label each time a page is selected; the length check skips the
        // update when no files remain.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int pos) {
                try {
                    if (files.length > 0) {
                        updateCounter();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int pos, float offset, int offsetBits) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initViews() {
        bannerAd = (AdView) findViewById(R.id.banner_adView);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        counterLabel = (TextView) findViewById(R.id.lbl_count);
        backButton = (ImageView) findViewById(R.id.img_backfullgallery);
        shareButton = (ImageView) findViewById(R.id.btn_sharefullgallery);
        deleteButton = (ImageView) findViewById(R.id.btn_deletefullgallery);
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (viewPager != null) {
            // Stores the visible page so it can be read back after the activity is recreated.
            int pos = viewPager.getCurrentItem();
            outState.putInt(pageKey, pos);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedPage = savedInstanceState.getInt(pageKey, 0);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id.
        switch (v.getId()) {
            case R.id.img_backfullgallery:
                // The interstitial is shown, when one has loaded, before the activity closes.
                showInterstitial();
                finish();
                break;
            case R.id.btn_sharefullgallery:
                shareImage();
                break;
            case R.id.btn_deletefullgallery:
                // A true "delete_image_alert" preference deletes at once; with the default of
                // false the confirmation dialog is shown instead.
                if (CreationActivity.getBooleanPref(getApplicationContext(), "delete_image_alert", false)) {
                    deleteImage();
                } else {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this, R.style.AlertNativeStyle);
                    View dialogView = LayoutInflater.from(this).inflate(R.layout.native_dialoglayout, null);
                    TextView txtTitle = (TextView) dialogView.findViewById(R.id.txt_titleAlert);
                    TextView txtMessage = (TextView) dialogView.findViewById(R.id.txt_titleMessage);
                    txtTitle.setText(R.string.native_confirmationtitle);
                    txtMessage.setText(R.string.native_deletemessage);
                    builder.setView(dialogView);
                    // Not cancelable, so the dialog closes only through DELETE or CANCEL.
                    builder.setCancelable(false);
                    builder.setPositiveButton("DELETE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            deleteImage();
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
                }
                break;
        }
    }

    private void shareImage() {
        try {
            // Shares the file at the pager's current index.
            final File imageFile = (files[viewPager.getCurrentItem()]).getAbsoluteFile();
            if (imageFile.exists()) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.shareText);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + imageFile));
                try {
                    startActivity(Intent.createChooser(shareIntent, "Share photo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // If the file is gone, a toast is shown and the viewer closes.
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the file's row from MediaStore's external files table by matching its _data column.
     * The canonical path is tried first; only if no row was deleted and the absolute path differs
     * (for example when a symlink lies in the path) is a second delete run with the absolute path.
     */
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            String canonicalPath = file.getCanonicalPath();
            Uri uri = MediaStore.Files.getContentUri("external");
            // delete returns the number of rows removed, so 0 means the canonical path matched
            // nothing.
            if (contentResolver.delete(uri, "_data=?", new String[]{canonicalPath}) == 0) {
                String absolutePath = file.getAbsolutePath();
                if (!absolutePath.equals(canonicalPath)) {
                    contentResolver.delete(uri, "_data=?", new String[]{absolutePath});
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void deleteImage() {
        try {
            // Resolves the file shown on the current page.
            File imageFile = (files[viewPager.getCurrentItem()]).getAbsoluteFile();
            if (imageFile.exists()) {
                deleteFromMediaStore(getContentResolver(), imageFile);
                int index = viewPager.getCurrentItem();
                // Drops the current index from both files and filePaths and refreshes the pager.
                pagerAdapter.removeItem(index);
                // The previous toast is cancelled so repeated deletes do not queue their messages.
                if (toast != null)
                    toast.cancel();
                toast = Toast.makeText(getApplicationContext(),
                        "Delete photo successfully", Toast.LENGTH_SHORT);
                toast.show();
                // With pages left, the counter is recomputed against the shorter array; after the
                // last image is deleted the viewer closes. Example: deleting one of 3 files leaves
                // a count of 2, so the label becomes "x/2".
                if (pagerAdapter.getCount() != 0)
                    updateCounter();
                else
                    finish();
            } else
                Toast.makeText(getApplicationContext(), getString(R.string.error_img_not_found), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateCounter() {
        // The label is one-based: index 0 of 5 files reads "1/5".
        String counter = (viewPager.getCurrentItem() + 1) + "/"
                + files.length;
        counterLabel.setText(counter);
    }

    /**
     * Pages over the activity's static files and filePaths arrays; the count comes from files and
     * each page's image from filePaths.
     */
    public class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The page count follows files.length, so removeItem must shrink both arrays together.
            return (files.length);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets the whole path array plus its own index and picks its entry later.
            return Fragment_comman.newInstance(position,
                    filePaths);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
            // so pages after a removed one are rebuilt with their shifted indices.
            return POSITION_NONE;
        }

        /* Remove a particular image fragments */
        public void removeItem(int position) {
            try {
                ArrayList<File> listFiles = new ArrayList<File>();
                ArrayList<String> listPaths = new ArrayList<String>();
                // Copies every entry except the one at position into new lists, keeping order.
                // Example: removing position 1 from [a, b, c] gives [a, c].
                for (int i = 0; i < files.length; i++) {
                    if (position != i) {
                        listFiles.add(files[i]);
                        listPaths.add(filePaths[i]);
                    }
                }
                files = listFiles.toArray(new File[listFiles.size()]);
                filePaths = listPaths.toArray(new String[listPaths.size()]);
                // Called only after both arrays are replaced, so the rebuilt pages see the new
                // count and paths.
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the interstitial is then shown if one has loaded.
        super.onBackPressed();
        showInterstitial();
        finish();
    }

    private void initAds() {
        // When the isAdVisible flag is false no ads load and interstitialAd stays null;
        // showInterstitial checks the same flag first, so it never calls isLoaded on a null ad.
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
            // The listener does nothing, so this screen shows the interstitial only from the back
            // paths.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                public void onAdFailedToLoad(int errorCode) {
                }
            });
        }
    }

    public void showInterstitial() {
        if ((getResources().getBoolean(R.bool.isAdVisible)) && (interstitialAd.isLoaded())) {
            interstitialAd.show();
        }
    }

    /**
     * Page fragment that displays one image from the path array it is given.
     */
    public static class Fragment_comman extends Fragment {
        public static final String ARG_PAGE_KEY = "ARG_PAGE";
        public static final String FILE_PATH_KEY = "FILE_PATH";

        ImageView previewImage;
        String[] filePaths;
        private int page;

        /**
         * Page and paths go into the arguments bundle, so a fragment recreated by the
         * FragmentManager gets the same values back.
         */
        public static Fragment_comman newInstance(int page, String[] filePaths) {
            Bundle args = new Bundle();
            args.putInt(ARG_PAGE_KEY, page);
            args.putStringArray(FILE_PATH_KEY, filePaths);
            Fragment_comman fragment = new Fragment_comman();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the values newInstance stored.
            page = getArguments().getInt(ARG_PAGE_KEY);
            filePaths = getArguments().getStringArray(FILE_PATH_KEY);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rowView = inflater.inflate(R.layout.creationview_fragment, container, false);
            final ImageView backgroundImage;
            backgroundImage = (ImageView) rowView.findViewById(R.id.imgRow);
            previewImage = (ImageView) rowView.findViewById(R.id.imgPreview);
            try {
                // With no path array the page stays blank.
                if (filePaths != null) {
                    // Loads the path at this page's index, center-cropped, into the row image.
                    Glide.with(getActivity()).load(
                            filePaths[this.page])
                            .centerCrop().listener(new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onException(Exception e, String model,
                                         Target<GlideDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its default way.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(
                                GlideDrawable resource, String model,
                                Target<GlideDrawable> target, boolean isFromMemoryCache,
                                boolean isFirstResource) {
                            // Once the image is ready, the preview bitmap is cleared; returning
                            // false lets Glide place the image into the target itself.
                            previewImage.setImageBitmap(null);
                            return false;
                        }
                    })

                            .into(backgroundImage);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rowView;
        }
    }
}
