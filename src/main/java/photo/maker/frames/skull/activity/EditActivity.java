/*
 * Runs the photo-frame editing screen: a photo passed in as the FINAL_URI extra is loaded off the
 * main thread by ImageLoadTask and becomes the first masked shape over a frame image, and then the
 * frame, shape and effect lists are attached. More photos come through a storage-permission
 * request, the gallery picker and the crop screen. Each one is masked by createMaskedBitmap and
 * added to editLayout as a ShapeView, with a ShapeItem recorded in the static
 * BitmapHolder.shapeItems list under the same id. Tapping a ShapeView selects it by id, and the
 * shape and effect lists then re-mask that item's bitmap and paint it as the view's background at
 * the opacity seek bar's level. Text and smiley stickers come back from AddtextActivity and
 * SmileyActivity through onActivityResult and are placed in stickerLayout. On confirmation both
 * layouts are passed to BitmapHolder.buildPreview before FinalActivity starts.
 */
package photo.maker.frames.skull.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lyrebirdstudio.lyrebirdlibrary.EffectFragment;
import com.lyrebirdstudio.lyrebirdlibrary.e;
import com.standlib.crop.CropImage;
import com.standlib.crop.CropImageView;
import com.standlib.imagetasklib.bitmaputils.f;

import photo.maker.frames.skull.R;
import photo.maker.frames.skull.ShapeUtils.ShapeItem;
import photo.maker.frames.skull.ShapeUtils.ShapeView;
import photo.maker.frames.skull.StickUtils.ClipArt;
import photo.maker.frames.skull.StickUtils.StickerTextView;
import photo.maker.frames.skull.StickUtils.StickerView;
import photo.maker.frames.skull.utils.AppConstants;
import photo.maker.frames.skull.utils.BitmapHolder;
import photo.maker.frames.skull.utils.BitmapLoader;
import photo.maker.frames.skull.utils.UriResolver;

/**
 * Extends RuntimePermissionsActivity, whose requestAppPermissions reports back through
 * onPermissionsGranted and onPermissionsDenied, and receives the clicks registered in initViews
 * through onClick.
 */
public class EditActivity extends RuntimePermissionsActivity implements View.OnClickListener {

    /**
     * Built by applyEffect and given to effectRecycler in onImageLoaded.
     */
    e effectAdapter;
    /**
     * Holds the masked result of the latest effect only while the effect callback runs; the
     * callback sets it back to null once the drawable is made.
     */
    Bitmap effectMaskedBitmap;
    /**
     * Points at the most recently added ShapeView; selection works through view ids, not through
     * this field.
     */
    ShapeView shapeView;
    ClipArt clipArt;
    StickerTextView stickerTextView;

    // ImageView
    ImageView shapeBackButton, backButton, confirmNavButton, frameImage, effectBackButton, frameBackButton;

    RecyclerView shapeRecycler, frameRecycler, effectRecycler;

    // LinearLayout
    LinearLayout navMenuLayout, shapeMenuLayout, addNavButton, frameMenuLayout, effectMenuLayout;


    //bitmaps
    Bitmap originalBitmap;
    /**
     * originalBitmap is the unmasked source for effects: the newest photo, or the original of the
     * last tapped shape. effectedBitmap is the working copy the effect callback rebuilds from it
     * on each pick and stores as the selected item's current bitmap.
     */
    Bitmap effectedBitmap;


    //adapter
    FrameAdapter frameAdapter;
    ShapeAdapter shapeAdapter;

    /**
     * shapeCounter is incremented before use, so the first ShapeView gets id 1, the second 2, and
     * so on. clipArtCounter and textCounter are used and then incremented, so those views start at
     * id 0. shapeIndex picks the mask for each newly added shape, and frameIndex picks the first
     * frame shown.
     */
    int frameIndex = 0,shapeIndex = 0,shapeCounter = 0,clipArtCounter = 0,textCounter = 0;
    /**
     * Id of the selected ShapeView, matched against ShapeItem ids; a tap on the empty edit area
     * sets it to -1. It starts at 0, which no ShapeView id equals.
     */
    int selectedId = 0;
    /**
     * Set to the tapped shape's mask index and reset to 0 by the add button and by onDestroy.
     */
    int selectedPosition = 0;

    /**
     * Assigned in onCreate before loadInterstitialAd, which passes it to the InterstitialAd
     * constructor.
     */
    Activity activity;
    AdRequest adRequest;
    InterstitialAd interstitialAd;

    Uri imageUri;

    // shape nav
    LinearLayout shapeNavButton, frameNavButton , effectNavButton , stickerNavButton, textNavButton;

    // opacity layout
    LinearLayout opacityLayout;

    //layout
    RelativeLayout editLayout, stickerLayout;

    //seekbar
    SeekBar opacitySeekBar;


    /**
     * Written by the position listener that applyEffect registers on the effect adapter.
     */
    int selectedEffectPosition;
    /**
     * Position of the last frame tapped in the frame list.
     */
    int galleryFrameIndex = 0;


    /**
     * Scratch outputs of createMaskedBitmap: maskBitmap is the returned masked photo, and
     * scaledMaskBitmap is the mask resized to the photo. Callers null both after use. This only
     * drops these references, because the BitmapDrawable set as a background still refers to the
     * masked result.
     */
    Bitmap maskBitmap, scaledMaskBitmap;

    /**
     * Each flag is set once its kind of view is added. refreshControls does nothing until at least
     * one is true.
     */
    boolean hasShapes = false, hasClipArts = false, hasTexts = false;
    /**
     * Becomes true only when a ShapeView is tapped. Taps on the edit area, a clip art or a text
     * sticker set it back to false, and so do the add button and adding text or clip art. The
     * shape and effect menus refuse to act while it is false.
     */
    boolean imageSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit);

        // Must come first: the image task and the layout-manager setup below both read the view
        // fields filled here.
        initViews();

        activity = this;

        // adRequest must exist before loadInterstitialAd passes it to loadAd.
        adRequest = new AdRequest.Builder().build();
        loadInterstitialAd();


        // get intent data
        try{
            final Intent intent = getIntent();
            if(intent != null){
                // A missing FINAL_URI extra gives Uri.parse a null, which throws. The catch below
                // logs it, no image task starts, and the screen has no shape.
                imageUri = Uri.parse(intent.getStringExtra("FINAL_URI"));
                // execute returns at once, and onPostExecute runs later on the main thread after
                // onCreate has returned. By then the layout managers set below are in place when
                // onImageLoaded attaches the adapters.
                new ImageLoadTask(imageUri).execute();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // recycler view
        LinearLayoutManager shapeLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(this.getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        shapeRecycler.setLayoutManager(shapeLayoutManager);
        frameRecycler.setLayoutManager(frameLayoutManager);

        // Same horizontal orientation as the other two lists, set through setOrientation instead
        // of the constructor.
        LinearLayoutManager effectLayoutManager = new LinearLayoutManager(this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectRecycler.setLayoutManager(effectLayoutManager);

    }

    /**
     * Looks up the views the activity keeps in fields and routes their clicks to onClick. It must
     * run before any other code reads those fields.
     */
    private void initViews(){
        frameImage = (ImageView) findViewById(R.id.imageFrame);

        editLayout = (RelativeLayout) findViewById(R.id.relative_edit);
        stickerLayout = (RelativeLayout) findViewById(R.id.relative_stickerview);

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        shapeRecycler = (RecyclerView) findViewById(R.id.recyclerViewShape);
        effectRecycler = (RecyclerView) findViewById(R.id.recyclerViewEffect);


        navMenuLayout = (LinearLayout) findViewById(R.id.layout_navigation_menu);
        shapeMenuLayout = (LinearLayout) findViewById(R.id.layout_shape);
        frameMenuLayout = (LinearLayout) findViewById(R.id.layout_frame);
        effectMenuLayout = (LinearLayout) findViewById(R.id.layout_effect);

        opacityLayout = (LinearLayout) findViewById(R.id.layout_opacity_shape);


        addNavButton = (LinearLayout) findViewById(R.id.btn_addNAVMENU);
        shapeNavButton = (LinearLayout) findViewById(R.id.btn_shapeNAVMENU);
        frameNavButton = (LinearLayout) findViewById(R.id.btn_frameNAVMENU);
        effectNavButton = (LinearLayout) findViewById(R.id.btn_effectNAVMENU);
        stickerNavButton = (LinearLayout) findViewById(R.id.btn_stickerNAVMENU);
        textNavButton = (LinearLayout) findViewById(R.id.btn_textNAVMENU);


        //ImageView
       confirmNavButton = (ImageView) findViewById(R.id.btn_confirmNAVMENU);
        backButton = (ImageView) findViewById(R.id.btn_back);
        shapeBackButton = (ImageView) findViewById(R.id.btn_back_shape);
        frameBackButton = (ImageView) findViewById(R.id.btn_back_frame);
        effectBackButton = (ImageView) findViewById(R.id.btn_back_effect);


        //seekbar
        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar_opacity_shape);


        //click listeners
        addNavButton.setOnClickListener(this);
        shapeNavButton.setOnClickListener(this);
        frameNavButton.setOnClickListener(this);
        effectNavButton.setOnClickListener(this);
        stickerNavButton.setOnClickListener(this);
        textNavButton.setOnClickListener(this);

        confirmNavButton.setOnClickListener(this);
        shapeBackButton.setOnClickListener(this);
        frameBackButton.setOnClickListener(this);
        effectBackButton.setOnClickListener(this);
        navMenuLayout.setOnClickListener(this);
        shapeMenuLayout.setOnClickListener(this);
        frameMenuLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
         backButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // One switch over the clicked view's id. Menu buttons hide navMenuLayout and show one
        // panel, and each panel's back button reverses that.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_addNAVMENU:
                // Clears the selection before picking, so the next shape or effect action needs a
                // fresh tap.
                imageSelected = false;
                selectedPosition = 0;

                // BitmapHolder.shapeItems is the static list that addShape appends to, so with
                // three photos already placed the add is refused here. onDestroy clears the list,
                // so a new editor session starts from zero.
                if (BitmapHolder.shapeItems.size() == 3) {
                    f.a(getApplicationContext(), "Sorry, you can't add more than 3 photos");
                    return;
                }

                // Picking continues in onPermissionsGranted with request code 200.
                requestStoragePermission();
                break;

            case R.id.btn_shapeNAVMENU:

                // Exactly one child in editLayout counts as not enough shapes, and the panel stays
                // closed.
                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    return;
                }

                navMenuLayout.setVisibility(View.GONE);
                shapeMenuLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_frameNAVMENU:

                // The frame panel has no selection check, because a frame is set on frameImage and
                // not on a shape.
                navMenuLayout.setVisibility(View.GONE);
                frameMenuLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_effectNAVMENU:

                if (editLayout.getChildCount() == 1) {
                    Toast.makeText(getApplicationContext(), "Please Add More Shape", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!imageSelected) {
                    Toast.makeText(getApplicationContext(), "Please Tap to Select Image", Toast.LENGTH_SHORT).show();
                    return;
                }

                navMenuLayout.setVisibility(View.GONE);
                effectMenuLayout.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_stickerNAVMENU:

                // SmileyActivity answers under request code 3, which onActivityResult hands to
                // addSmileySticker.
                Intent intent = new Intent(getApplicationContext(), SmileyActivity.class);
                startActivityForResult(intent, 3);
                break;

            case R.id.btn_textNAVMENU:

                // Handles on every shape, clip art and sticker are hidden before leaving for
                // AddtextActivity, which answers under request code 2.
                hideShapeControls();
                hideClipArtControls();
                hideStickerControls();

                startActivityForResult(new Intent(getApplicationContext(), AddtextActivity.class), 2);
                break;

            case R.id.btn_confirmNAVMENU:

                // The whole dialog setup sits inside a try, so a failure to inflate or show it is
                // only logged and the editor stays as it was.
                try {
                    // confirmation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this, R.style.AlertNativeStyle);
                    LayoutInflater inflater = LayoutInflater.from(EditActivity.this);
                    View dialogLayout = inflater.inflate(R.layout.native_dialoglayout, null);

                    TextView txtTitle, txtMessage;
                    txtTitle = (TextView) dialogLayout.findViewById(R.id.txt_titleAlert);
                    txtMessage = (TextView) dialogLayout.findViewById(R.id.txt_titleMessage);


                    txtTitle.setText(R.string.native_confirmationtitle);
                     txtMessage.setText(R.string.native_confirmmessage);


                    builder.setView(dialogLayout);
                    // Not cancelable, so back presses and outside taps do not close it; only YES
                    // or CANCEL does.
                    builder.setCancelable(false);


                    builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Handles are hidden before the two layouts are passed to
                            // buildPreview, so every view is in its unselected state when the
                            // preview is built.
                            hideShapeControls();
                            hideStickerControls();
                            hideClipArtControls();

                            // The result goes into the static BitmapHolder.finalBitmap rather than
                            // into the intent, and it is set before FinalActivity starts.
                            BitmapHolder.finalBitmap = BitmapHolder.buildPreview(editLayout, stickerLayout);

                            Intent i = new Intent(EditActivity.this, FinalActivity.class);
                            startActivity(i);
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
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.btn_back_shape:

                // Each back button scrolls its list back to the first item, closes its panel and
                // shows the main menu again.
                shapeRecycler.scrollToPosition(0);
                shapeMenuLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_back_frame:

                frameRecycler.scrollToPosition(0);
                frameMenuLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.btn_back_effect:

                effectRecycler.scrollToPosition(0);
                effectMenuLayout.setVisibility(View.GONE);
                navMenuLayout.setVisibility(View.VISIBLE);

                break;

            case R.id.relative_edit:

                // A tap on the empty edit area clears the selection: the opacity panel closes,
                // imageSelected becomes false, selectedId becomes -1, and all handles are hidden.
                // The main menu stays hidden while the shape or frame panel is open.
                opacityLayout.setVisibility(View.GONE);

                if (shapeMenuLayout.getVisibility() == View.VISIBLE || frameMenuLayout.getVisibility() == View.VISIBLE) {

                    navMenuLayout.setVisibility(View.GONE);

                }  else {
                    navMenuLayout.setVisibility(View.VISIBLE);
                }

                imageSelected = false;

                refreshControls();

                setSelectedId(-1);

                break;

            case R.id.relative_stickerview:

                hideClipArtControls();
                break;

        }
    }


    /**
     * index must be a valid index into AppConstants.frameImages. Frame list positions come from
     * frameThumbs, so frameThumbs must not be longer than frameImages.
     */
    private void setFrameImage(int index) {
        frameImage.setImageResource(AppConstants.frameImages[index]);
    }

    /**
     * Called by onImageLoaded for the first photo and by the crop result for each later one. The
     * ShapeView and its ShapeItem share one ImageView, and that shared ImageView is how the shape
     * and effect lists later repaint the view.
     */
    private void addShape(Bitmap bitmap) {

        hideShapeControls();

        try {
            if (editLayout.getChildCount() != 0) {
                hideShapeControls();
            }

            // Makes the new photo the effect source until a ShapeView tap replaces it with that
            // shape's own original.
            originalBitmap = bitmap;

            //create masked bitmap

            Bitmap maskedBitmap = createMaskedBitmap(shapeIndex, bitmap);


            // create shape view
            shapeView = new ShapeView(getApplicationContext(), maskedBitmap, opacitySeekBar, opacityLayout, navMenuLayout, shapeMenuLayout, frameMenuLayout, effectMenuLayout);
            editLayout.addView(shapeView);
            shapeCounter++;
            // The view id and the ShapeItem id below get the same value, and that match is how
            // taps, the shape list and the effect callback find a shape's item.
            shapeView.setId(shapeCounter);

            ShapeItem shapeItem = new ShapeItem();
            shapeItem.setImageView(shapeView.getImageView());
            shapeItem.setId(shapeCounter);
            shapeItem.setOriginalBitmap(bitmap);
            shapeItem.setMaskedBitmap(maskedBitmap);
            shapeItem.setShapeIndex(shapeIndex);
            // The current bitmap starts as the unmasked photo, and effects later replace it. The
            // shape list re-masks whatever the item holds, so an applied effect survives a change
            // of shape.
            shapeItem.setCurrentBitmap(originalBitmap);
            BitmapHolder.shapeItems.add(shapeItem);

            hasShapes = true;

            refreshControls();

            shapeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping a shape selects it. Handles on all views are hidden first, and an
                    // open opacity panel is closed.
                    imageSelected = true;

                    refreshControls();

                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);

                    }

                    // Linear search for the item with the tapped view's id. Ids come from an
                    // increasing counter, so at most one item matches, and its original photo
                    // becomes the effect source.
                    for (int i = 0; i < BitmapHolder.shapeItems.size(); i++) {
                        if (BitmapHolder.shapeItems.get(i).getId() == v.getId()) {

                            int selectedId = v.getId();
                            setSelectedId(selectedId);

                            ShapeItem shapeItem = BitmapHolder.shapeItems.get(i);

                            originalBitmap = shapeItem.getOriginalBitmap();
                            selectedPosition = shapeItem.getShapeIndex();

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Only OutOfMemoryError is caught here. Each pick in the effect list runs the callback below
     * against the shape whose id is in selectedId.
     */
    public void applyEffect() {
        try {
            if (originalBitmap != null) {
                // Created once here so the callback's non-null check below passes on the first
                // pick.
                if (effectedBitmap == null) {
                    effectedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }

                if (EffectFragment.d == null) {
                    EffectFragment.a();
                }

                effectAdapter = new e(com.lyrebirdstudio.lyrebirdlibrary.b.a, new e.a() {
                    @Override
                    public void a(int effectIndex) {

                        int selectedShapeId = getSelectedId();

                        // The same three guards as the shape list apply: exactly one child in
                        // editLayout, no tapped shape, or a selectedId of -1 each stop the change.
                        if(editLayout.getChildCount() == 1 ){
                            Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                        }else if(!imageSelected){
                            Toast.makeText(getApplicationContext(),"Please Tap to Select Image",Toast.LENGTH_SHORT).show();
                        }else if(selectedShapeId != -1) {

                            for (int j = 0; j < BitmapHolder.shapeItems.size(); j++) {
                                if (BitmapHolder.shapeItems.get(j).getId() == selectedShapeId) {

                                    ShapeItem shapeItem = BitmapHolder.shapeItems.get(j);


                                    if(effectedBitmap != null){
                                        // A fresh mutable ARGB_8888 copy of originalBitmap is made
                                        // on every pick. Picking index 5 and then 7 hands the
                                        // second call a copy of the original, not the bitmap from
                                        // the first call. The bitmap stored on the item is also a
                                        // new object, not one shared with other shapes.
                                        effectedBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888,true);
                                    }

                                    // For effectIndex above 33 the call is skipped, so the shape
                                    // goes back to its unmodified original.
                                    if(effectIndex <= 33){
                                         EffectFragment.a(effectIndex,effectedBitmap);
                                    }


                                    BitmapHolder.shapeItems.get(j).setCurrentBitmap(effectedBitmap);

                                    // The item's current bitmap is re-masked with the item's own
                                    // shape index, so the effect keeps whichever mask the shape
                                    // list last chose.
                                    effectMaskedBitmap = createMaskedBitmap(shapeItem.getShapeIndex(),shapeItem.getCurrentBitmap());

                                    BitmapDrawable d = new BitmapDrawable(getResources(),effectMaskedBitmap);

                                    ImageView imageView = shapeItem.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(d);
                                    // Drawable alpha runs from 0 to 255, and the seek bar progress
                                    // is used directly as that value: progress 128 leaves the
                                    // shape about half transparent.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());
                                    imageView.invalidate();

                                    // Drops the activity's references to the scratch bitmaps; the
                                    // new background drawable still holds the masked result.
                                    if(effectMaskedBitmap != null){
                                        effectMaskedBitmap = null;
                                        maskBitmap = null;
                                        scaledMaskBitmap = null;
                                    }

                                }
                            }
                        }
                    }
                }, R.color.colorWhite, R.color.colorWhite, 100, false);

                // The listener registered here only records the reported position in
                // selectedEffectPosition.
                effectAdapter.a(new e.b() {
                    @Override
                    public void a(int position) {
                        selectedEffectPosition = position;

                    }
                });



            }
        } catch (OutOfMemoryError e) { e.printStackTrace(); }
    }



    //pick image from gallery
    private void pickImage() {

        Intent pickIntent;

        try {
            pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickIntent.setType("image/*");


            // The picked image returns under request code 1 and goes on to startCrop before it
            // becomes a shape.
            startActivityForResult(pickIntent, 1);

        } catch (Exception e) {
            e.printStackTrace();
            f.a(getApplicationContext(), R.string.error_went_wrong);
        }
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * A value of -1 marks no selection; the shape list and the effect callback skip their work
     * while it holds.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }


    //hide controls of shape views
    public void hideShapeControls() {
        // Only ShapeView children are touched; any other child of editLayout fails the instanceof
        // test and is skipped.
        for (int i = 0; i < editLayout.getChildCount(); i++) {

            if (editLayout.getChildAt(i) instanceof ShapeView) {
                ((ShapeView) editLayout.getChildAt(i)).hideControls();
            }
        }
    }


    // create canvas and masked bitmap
    private Bitmap createMaskedBitmap(int indexPos, Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // The photo is drawn into a new ARGB_8888 bitmap of the same size, and then the
                // mask is drawn over it with DST_IN. DST_IN keeps the photo's pixels scaled by the
                // mask's alpha: the photo shows fully where the mask is opaque, the result is
                // transparent where the mask is transparent, and mask alpha 128 halves the photo's
                // alpha.
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();


                maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                // The mask resource is decoded at its own size and stretched with filtering to the
                // photo's size. An 800 by 600 photo gets an 800 by 600 mask, so the shape always
                // spans the whole photo. indexPos must be a valid index into
                // AppConstants.maskResources.
                scaledMaskBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        AppConstants.maskResources[indexPos]), width, height, true);
                Canvas mCanvas = new Canvas(maskBitmap);
                Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

                // The photo is drawn first, at the origin and with no paint. DST_IN keeps the
                // destination, so the photo must already be there when the mask is drawn.
                mCanvas.drawBitmap(bitmap, 0, 0, null);
                mCanvas.drawBitmap(scaledMaskBitmap, 0, 0, mPaint);
                mPaint.setXfermode(null);
                mPaint.setStyle(Paint.Style.STROKE);

            } catch (OutOfMemoryError e){e.printStackTrace();}
        }
        return maskBitmap;
    }

    /**
     * Results are routed by request code: 1 for the gallery pick, 2 for text from AddtextActivity,
     * 3 for a sticker from SmileyActivity, and the crop library's code for the cropped photo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) { // gallery task
            if (resultCode == RESULT_OK) {
                Uri selectedImageUri;
                try {

                    // A null data intent makes getData throw; the catch logs it and nothing is
                    // added.
                    selectedImageUri = data.getData();
                    startCrop(selectedImageUri);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Missing extras fall back to the defaults given: colour 0, positions 0, and both
                // pattern and shader disabled.
                addTextSticker(data.getStringExtra("TEXT"), data.getIntExtra("TEXT_COLOR", 0), data.getIntExtra("TEXT_TYPEFACE_POS", 0), data.getIntExtra("TEXT_PATTERN_POS", 0), data.getBooleanExtra("TEXT_PATTERN_ENABLED", false), data.getIntExtra("TEXT_SHADER_POS", 0), data.getBooleanExtra("TEXT_SHADER_ENABLED", false));
            }
        } else if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                // A missing position defaults to 0. A missing category name arrives as null, and
                // the exception this causes inside addSmileySticker is caught there.
                addSmileySticker(data.getStringExtra("CATAGORY_NAME"), data.getIntExtra("SELECT_SMILEY_POSITION", 0));
            }
        }
        // A separate if, not else-if. This code comes from the crop screen started in startCrop.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.a(data);

            // Only RESULT_OK adds a shape, and the crop error code shows a toast. Any other
            // result, such as a cancelled crop, does nothing.
            if (resultCode == RESULT_OK) {
                try {
                    final Uri resultUri = result.c();
                    // The cropped image goes through the same UriResolver.resolvePath and
                    // BitmapLoader.loadBitmap steps that ImageLoadTask uses for the first photo.
                    String picturePath = UriResolver.resolvePath(getApplicationContext(), resultUri.getPath());
                    Bitmap selectedBitmap = BitmapLoader.loadBitmap(Uri.parse(picturePath));
                    addShape(selectedBitmap);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE){
                Toast.makeText(this, R.string.error_went_wrong,Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Category "1" to "8" picks a sticker group, and position indexes into it.
     */
    private void addSmileySticker(String category, int position) {
        // Any category other than 1 to 8 leaves stickerId null, and unboxing it for getDrawable
        // throws a NullPointerException. A position outside the chosen group throws
        // ArrayIndexOutOfBoundsException. In either case the catch logs it and no sticker is
        // added.
        try {
            Integer stickerId = null;
            if (category.equalsIgnoreCase("1")) {
                stickerId = AppConstants.smileyGroup1[position];
            } else if (category.equalsIgnoreCase("2")) {
                stickerId = AppConstants.smileyGroup2[position];
            } else if (category.equalsIgnoreCase("3")) {
                stickerId = AppConstants.smileyGroup3[position];
            } else if (category.equalsIgnoreCase("4")) {
                stickerId = AppConstants.smileyGroup4[position];
            } else if (category.equalsIgnoreCase("5")) {
                stickerId = AppConstants.smileyGroup5[position];
            } else if (category.equalsIgnoreCase("6")) {
                stickerId = AppConstants.smileyGroup6[position];
            } else if (category.equalsIgnoreCase("7")) {
                stickerId = AppConstants.smileyGroup7[position];
            } else if (category.equalsIgnoreCase("8")) {
                stickerId = AppConstants.smileyGroup8[position];
            }
            // The drawable becomes a ClipArt placed in stickerLayout.
            addClipArt(ContextCompat.getDrawable(getApplicationContext(), stickerId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // hide controls of text and sticker
    public void hideStickerControls() {
        try {
            for (int i = 0; i < stickerLayout.getChildCount(); i++) {
                // Only StickerView children get setControlItemsHidden; ClipArt views are handled
                // separately by hideClipArtControls.
                if (stickerLayout.getChildAt(i) instanceof StickerView) {
                    ((StickerView)stickerLayout.getChildAt(i)).setControlItemsHidden();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * typefacePos indexes BitmapHolder.styleFonts under assets "style/"; the pattern and the
     * shader apply only when their flags are set.
     */
    private void addTextSticker(String text, int textColor, int typefacePos, int patternPos, boolean patternEnabled, int shaderPos, boolean shaderEnabled) {
        // All styling runs before addView, so an exception at any step, such as an out-of-range
        // typefacePos or a missing font asset making createFromAsset throw, is caught before the
        // view reaches stickerLayout, and no text is added.
        try {
            stickerTextView = new StickerTextView(this,opacitySeekBar, opacityLayout, navMenuLayout, shapeMenuLayout, frameMenuLayout, effectMenuLayout);
            stickerTextView.settext(text);
            stickerTextView.settextcolor(textColor);
            stickerTextView.settypeface(Typeface.createFromAsset(getAssets(), "style/" + BitmapHolder.styleFonts[typefacePos]));
            stickerTextView.setshader(patternPos, patternEnabled);
            stickerTextView.setColorCombinationShaderAddText(shaderPos, shaderEnabled);
            // 400x250 px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(400, 250);
            // The sticker is centred in stickerLayout, unlike clip art, which gets
            // RelativeLayout's default params.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            stickerLayout.addView(stickerTextView, layoutParams);
            // Text ids start at 0 and count up per text. They are separate from the shape ids that
            // selectedId is matched against.
            stickerTextView.setId(textCounter++);
            hasTexts = true;
            // Adding text deselects any shape, so the shape and effect menus ask for a new tap.
            imageSelected = false;
            refreshControls();
            stickerTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    // Tapping a text sticker deselects any shape and closes an open opacity panel,
                    // the same as tapping a clip art.
                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);
                    }
                    refreshControls();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The crop result arrives in onActivityResult with CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void startCrop(Uri uri) {
        // uri is the image chosen in the gallery under request code 1.
        CropImage.a(uri)
                .a(CropImageView.c.ON)
                .c(false)
                .d(true)
                .a(1, 1)
                .a(this);
    }

    @Override
    public void requestStoragePermission() {
        // Request code 200 must match onPermissionsGranted. A denial does nothing.
        requestAppPermissions(new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        }, 200);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        // Only request code 200, the one passed in requestStoragePermission, does anything: it
        // opens the gallery picker. Other codes are ignored.
        switch (requestCode) {
            case 200:
                pickImage();
                break;
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();

        try {
            //recyclerview adapters

            frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameImages);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // add clip art view
    private void addClipArt(Drawable drawable) {
        try {
            clipArt = new ClipArt(this,drawable, opacitySeekBar, navMenuLayout, opacityLayout, shapeMenuLayout, frameMenuLayout, effectMenuLayout);
            // Added with RelativeLayout's default layout params, unlike text, which is given a
            // fixed 400 by 250 size and centred.
            stickerLayout.addView(clipArt);
            imageSelected = false;
            hasClipArts = true;

            // clipArtCounter is used and then incremented, so clip art ids start at 0.
            clipArt.setId(clipArtCounter++);
            refreshControls();
            clipArt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    imageSelected = false;
                    if (opacityLayout.getVisibility() == View.VISIBLE) {
                        opacityLayout.setVisibility(View.GONE);
                        navMenuLayout.setVisibility(View.VISIBLE);
                    }
                    refreshControls();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hides handles on every shape, clip art and sticker view once any of them has been added;
     * before that it does nothing.
     */
    private void refreshControls() {


        if (hasTexts || hasShapes || hasClipArts) {
            hideShapeControls();
            hideClipArtControls();
            hideStickerControls();
        }
    }


    // hide controls of clip art views
    public void hideClipArtControls() {
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            if (stickerLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) stickerLayout.getChildAt(i)).hideControls();
            }
        }
    }


    //shape adapter
    public class ShapeAdapter extends RecyclerView.Adapter {


        /**
         * The array's length sets the item count, but thumbnails come from
         * AppConstants.shapeThumbs at the same position. shapeThumbs must be at least as long as
         * the array given here, which onImageLoaded sets to maskResources.
         */
        private Integer[] shapes;
        private Context context;

        public ShapeAdapter(Context context, Integer[] shapes) {
            this.context = context;
            this.shapes = shapes;
        }


        @Override
        public ShapeHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_shape_row, parent, false);

            return new ShapeHolder(itemView);
        }


        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Glide loads the thumbnail with a centre crop into the row's ImageView.
            Glide.with(context).load(AppConstants.shapeThumbs[position]).centerCrop().into(((ShapeAdapter.ShapeHolder) holder).shapeImageView);
            ((ShapeAdapter.ShapeHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try{
                        // A tapped row re-masks the selected shape with the mask at that row's
                        // position, behind the same guards as the effect callback.
                        int selectedShapeId = getSelectedId();

                        if(editLayout.getChildCount() == 1 ){
                            Toast.makeText(getApplicationContext(),"Please Add More Shape",Toast.LENGTH_SHORT).show();
                        }else if(!imageSelected){
                            Toast.makeText(getApplicationContext(),"Please Tap to Select Image",Toast.LENGTH_SHORT).show();
                        }else if(selectedShapeId != -1) {

                            for (int j = 0; j < BitmapHolder.shapeItems.size(); j++) {
                                if (BitmapHolder.shapeItems.get(j).getId() == selectedShapeId) {

                                    ShapeItem shapeItem = BitmapHolder.shapeItems.get(j);

                                    // getAdapterPosition is read at click time, so it gives the
                                    // row's current place rather than the position captured at
                                    // bind. It then becomes the index into maskResources inside
                                    // createMaskedBitmap.
                                    BitmapHolder.shapeItems.get(j).setShapeIndex(((ShapeHolder) holder).getAdapterPosition());

                                    // The item's current bitmap is what gets masked, so an effect
                                    // already applied to this shape is kept when its shape
                                    // changes.
                                    Bitmap maskBitmap = createMaskedBitmap(shapeItem.getShapeIndex(), shapeItem.getCurrentBitmap());

                                    BitmapDrawable d = new BitmapDrawable(getResources(),maskBitmap);

                                    ImageView imageView = shapeItem.getImageView();
                                    imageView.setBackground(null);
                                    imageView.setBackground(d);

                                    // Same opacity rule as the effect callback: seek bar progress
                                    // becomes the drawable's 0 to 255 alpha.
                                    imageView.getBackground().setAlpha(opacitySeekBar.getProgress());

                                    // EditActivity.this is needed because the local maskBitmap
                                    // above hides the field of the same name.
                                    if (EditActivity.this.maskBitmap != null) {
                                        EditActivity.this.maskBitmap = null;
                                        scaledMaskBitmap = null;
                                    }
                                }
                            }
                        }

                    }catch(OutOfMemoryError e){
                        e.printStackTrace();
                    }


                }
            });

        }

        @Override
        public int getItemCount() {
            return shapes.length;
        }

        class ShapeHolder extends RecyclerView.ViewHolder {

            ImageView shapeImageView;

            ShapeHolder(View view) {
                super(view);

                shapeImageView = (ImageView) view.findViewById(R.id.gallery_shape_imageview);

            }
        }

    }


    /**
     * The item count comes from the frames array and thumbnails from AppConstants.frameThumbs. A
     * tap shows AppConstants.frameImages at that position through setFrameImage.
     */
    public class FrameAdapter extends RecyclerView.Adapter {


        Context context;
        Integer[] frames;


        public FrameAdapter(Context context, Integer[] frames) {
            this.context = context;
            this.frames = frames;

        }

        @Override
        public FrameHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.gallery_frame_row, parent, false);

            return new FrameHolder(itemView);
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ((FrameHolder) holder).frameImageView.setImageResource(AppConstants.frameThumbs[position]);

            FrameHolder frameHolder = (FrameHolder) holder;
            frameHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the bind-time value captured by the listener, and
                    // galleryFrameIndex records it.
                    galleryFrameIndex = position;
                    setFrameImage(position);

                }
            });


        }

        @Override
        public int getItemCount() {
            return frames.length;
        }



        public class FrameHolder extends RecyclerView.ViewHolder {

            ImageView frameImageView;

            public FrameHolder(View view) {
                super(view);

                frameImageView = (ImageView) view.findViewById(R.id.gallery_frame_imageview);

            }
        }

    }

// image load task
    private class ImageLoadTask extends AsyncTask {

        /**
         * Its own copy of the URI, separate from the activity field of the same name.
         */
        private Uri imageUri;
        /**
         * Shown in onPreExecute and dismissed at the end of onImageLoaded, whether or not the
         * image loaded.
         */
        ProgressDialog progressDialog;

        public ImageLoadTask(Uri imageUri){
            this.imageUri=imageUri;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            progressDialog = new ProgressDialog(EditActivity.this);
            progressDialog.setMessage("Please wait while loading image...");
            progressDialog.show();
            // Made non-cancelable, so back presses and outside taps cannot close it while the load
            // runs.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs on a background thread, so path resolution and decoding stay off the main
            // thread.
            return decodeImage(params);
        }

        protected Bitmap decodeImage(Object... params){

            Bitmap originalBitmap = null;
            String picturePath;

            // Any exception while resolving or loading leaves the result null, and onImageLoaded
            // treats null as a failure.
            try {
                picturePath = UriResolver.resolvePath(getApplicationContext(), imageUri.getPath());
                originalBitmap = BitmapLoader.loadBitmap(Uri.parse(picturePath));
            }catch (Exception e){
                e.printStackTrace();
            }

            return originalBitmap;
        }

        @Override
        protected void onPostExecute(Object result){
            // Runs on the main thread; the Object result is the Bitmap or null returned by
            // decodeImage.
            onImageLoaded((Bitmap)result);
        }

        protected void onImageLoaded(Bitmap bitmap){
            // Only a non-null bitmap sets up the editor. A null one leaves the frame, shape and
            // effect lists without adapters.
            if(bitmap!=null ){

                // Order matters here. addShape sets originalBitmap, which applyEffect needs, and
                // applyEffect creates effectAdapter, which the effect list is then given. If
                // originalBitmap is null, effectAdapter stays unset.
                setFrameImage(frameIndex);
                addShape(bitmap);

                frameAdapter = new FrameAdapter(EditActivity.this, AppConstants.frameImages);
                frameRecycler.setAdapter(frameAdapter);

                // The shape list gets an adapter only when maskResources has entries.
                if (AppConstants.maskResources.length > 0) {
                    shapeAdapter = new ShapeAdapter(getApplicationContext(), AppConstants.maskResources);
                    shapeRecycler.setAdapter(shapeAdapter);
                }



                applyEffect();

                effectRecycler.setAdapter(effectAdapter);


            }else{
                f.a(getApplicationContext(), R.string.error_went_wrong);
            }
            // The dialog is dismissed in both branches.
            if(progressDialog!=null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // BitmapHolder.shapeItems is static, so without this clear the next EditActivity would
        // start with old items counted against the three-photo limit and searched by id. The
        // bitmap fields and the selection are reset only when the list was non-empty.
        if (BitmapHolder.shapeItems.size() != 0) {

            BitmapHolder.shapeItems.clear();
            originalBitmap = null;
            effectedBitmap = null;

            imageSelected = false;
            selectedPosition = 0;

        }

    }

    // ad loading
    private void loadInterstitialAd() {
        // Ads load only when the boolean resource isAdVisible is true. The listener shows the ad
        // as soon as it has loaded, and load failures are ignored.
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId(getResources().getString(R.string.INTERSTIAL_ID));
            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    showInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                }
            });
        }
    }

    public void showInterstitialAd() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            // interstitialAd is created only under the same isAdVisible flag, and this method is
            // called from the listener of that ad, so the object exists whenever this check runs
            // there.
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

}
