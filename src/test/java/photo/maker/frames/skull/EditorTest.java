/*
 * Exercises the photo editor under Robolectric from start to finish: loading the first photo
 * masked into a shape over a frame, adding photos through the pick and crop flow, changing shape,
 * frame and effect, setting opacity and adding a sticker. Every test begins with startEditor,
 * which TextAndResultTest also uses, and which waits until the edit layout holds two children.
 * BitmapHolder.shapeItems is static and outlives a single test, so setUp clears it before each
 * one. The helpers find shapes by layout child index, offset by one past the child at index 0.
 */
package photo.maker.frames.skull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photo.maker.frames.skull.ShapeUtils.ShapeItem;
import photo.maker.frames.skull.ShapeUtils.ShapeView;
import photo.maker.frames.skull.StickUtils.ClipArt;
import photo.maker.frames.skull.activity.EditActivity;
import photo.maker.frames.skull.activity.SmileyActivity;
import photo.maker.frames.skull.utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private Application app;
    private EditActivity activity;
    private RelativeLayout editLayout;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so permission checks made while the editor sets up
        // already see them.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The list is static; items left from an earlier test would otherwise throw off the size
        // checks here.
        BitmapHolder.shapeItems.clear();
    }

    /** Starts the editor on a red 120x80 photo, as the start screen does, and waits for it. */
    static EditActivity startEditor(Application app) throws Exception {
        // The photo is written to the app cache and passed as a file Uri string under FINAL_URI,
        // the extra the start screen also sets.
        File photo = TestSupport.imageFile(app.getCacheDir(), "photo.png", 120, 80, TestSupport.red());
        Intent intent = new Intent(app, EditActivity.class).putExtra("FINAL_URI", Uri.fromFile(photo).toString());
        EditActivity activity = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        RelativeLayout editLayout = activity.findViewById(R.id.relative_edit);
        // Loading finishes through posted work, so the looper runs until the layout holds its
        // first child plus the first shape view.
        TestSupport.idleUntil(() -> editLayout.getChildCount() == 2);
        return activity;
    }

    private void start() throws Exception {
        activity = startEditor(app);
        editLayout = activity.findViewById(R.id.relative_edit);
    }

    private ShapeView shape(int index) {
        // Shape views follow the layout's first child, so shape index 0 is child 1 and shape index
        // 1 is child 2.
        return (ShapeView) editLayout.getChildAt(index + 1);
    }

    private static Bitmap background(ImageView imageView) {
        // The masked photo is the ImageView's background, not its source drawable; the cast fails
        // if that background is not a BitmapDrawable.
        return ((BitmapDrawable) imageView.getBackground()).getBitmap();
    }

    private View recyclerItem(int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // A view holder exists only once the RecyclerView has laid that position out, so the
        // looper runs until it appears.
        TestSupport.idleUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Adds a photo the way the add button does: pick, crop 1:1, add. */
    private void addPhotoThroughPickAndCrop(int width, int height) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        // The add button must start an ACTION_PICK Intent; its result is then delivered by hand
        // with a file Uri to a blue photo of the requested size.
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = TestSupport.imageFile(app.getCacheDir(), "pick" + width + ".png", width, height, Color.BLUE);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        Intent crop = shadow.getNextStartedActivity();
        // The crop screen is whatever class the crop Intent names; building and starting it is
        // enough for it to set an OK result, and that result is delivered back to the editor under
        // the crop request.
        Activity cropActivity = Robolectric.buildActivity(
                Class.forName(crop.getComponent().getClassName()).asSubclass(Activity.class), crop).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropActivity).getResultCode());
        shadow.receiveResult(crop, Activity.RESULT_OK, shadowOf(cropActivity).getResultIntent());
    }

    @Test
    public void loadsThePhotoMaskedIntoTheShapeOverTheFrame() throws Exception {
        start();
        ImageView frame = activity.findViewById(R.id.imageFrame);
        assertNotNull(frame.getDrawable());
        // Exactly one shape item exists once the photo has loaded.
        assertEquals(1, BitmapHolder.shapeItems.size());
        Bitmap masked = background(shape(0).getImageView());
        // The masked bitmap keeps the photo's width of 120, and its centre (60, 40) is checked
        // next.
        assertEquals(120, masked.getWidth());
        // The first mask is a circle: the photo stays inside it and is cut away at the corners.
        assertEquals(TestSupport.red(), masked.getPixel(60, 40));
        assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
    }

    @Test
    public void addsCroppedPhotosUpToThreeAndRefusesTheFourth() throws Exception {
        start();
        addPhotoThroughPickAndCrop(90, 60);
        // The layout now holds its first child plus two shape views.
        assertEquals(3, editLayout.getChildCount());
        Bitmap added = BitmapHolder.shapeItems.get(1).getOriginalBitmap();
        // A 90x60 pick cropped 1:1 comes back 60x60, the length of the shorter side.
        assertEquals(60, added.getWidth());
        assertEquals(60, added.getHeight());

        addPhotoThroughPickAndCrop(50, 70);
        // The second add, from a 50x70 photo, brings the item count to three, the limit.
        assertEquals(3, BitmapHolder.shapeItems.size());

        activity.findViewById(R.id.btn_addNAVMENU).performClick();
        // A fourth tap is refused with a toast and starts no pick, and the layout keeps its four
        // children.
        assertEquals("Sorry, you can't add more than 3 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(4, editLayout.getChildCount());
    }

    @Test
    public void changesTheSelectedPhotosShape() throws Exception {
        start();
        Bitmap before = background(shape(0).getImageView());
        // Tapping the shape selects it, which the shape menu needs before it opens.
        shape(0).performClick();
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_shape).getVisibility());

        // Item 1 is the second mask; picking it re-masks the selected photo, so its shape index
        // becomes 1 and its background bitmap is no longer the same.
        recyclerItem(R.id.recyclerViewShape, 1).performClick();
        ShapeItem item = BitmapHolder.shapeItems.get(0);
        assertEquals(1, item.getShapeIndex());
        Bitmap after = background(item.getImageView());
        assertFalse(after.sameAs(before));
    }

    @Test
    public void choosesAFrame() throws Exception {
        start();
        activity.findViewById(R.id.btn_frameNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_frame).getVisibility());
        // Picking item 2 replaces the frame's drawable with that frame's bitmap.
        recyclerItem(R.id.recyclerViewFrame, 2).performClick();
        ImageView frame = activity.findViewById(R.id.imageFrame);
        Bitmap frameBitmap = ((BitmapDrawable) frame.getDrawable()).getBitmap();
        // The third frame is a green ring.
        assertEquals(Color.parseColor("#1B5E20"), frameBitmap.getPixel(86, 48));
    }

    @Test
    public void anEffectChangesTheSelectedPhotosPixels() throws Exception {
        start();
        shape(0).performClick();
        activity.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_effect).getVisibility());

        // Item 0 turns the selected photo grey: the centre pixel is no longer the source red, and
        // its red, green and blue values are all equal.
        recyclerItem(R.id.recyclerViewEffect, 0).performClick();
        int pixel = background(shape(0).getImageView()).getPixel(60, 40);
        assertNotEquals(TestSupport.red(), pixel);
        assertEquals(Color.red(pixel), Color.green(pixel));
        assertEquals(Color.green(pixel), Color.blue(pixel));

        // Back closes the effect list, which opens again scrolled back to its start.
        RecyclerView effects = activity.findViewById(R.id.recyclerViewEffect);
        // Scrolling far enough that position 0 leaves the list means its reappearance on reopening
        // can only come from a scroll back to the start.
        effects.scrollToPosition(30);
        TestSupport.idleUntil(() -> effects.findViewHolderForAdapterPosition(0) == null);
        activity.findViewById(R.id.btn_back_effect).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_effect).getVisibility());
        activity.findViewById(R.id.btn_effectNAVMENU).performClick();
        // Position 0 gets a view holder again only if opening the menu scrolled the list back.
        TestSupport.idleUntil(() -> effects.findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void shapeAndEffectMenusWaitForASelectedPhoto() throws Exception {
        start();
        activity.findViewById(R.id.btn_shapeNAVMENU).performClick();
        // With nothing selected the shape button only shows a toast and leaves its panel closed.
        assertEquals("Please Tap to Select Image", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_shape).getVisibility());

        // Tapping the background clears a selection.
        shape(0).performClick();
        // After this the effect button also opens nothing and the navigation menu stays visible,
        // as if no photo had ever been selected.
        editLayout.performClick();
        activity.findViewById(R.id.btn_effectNAVMENU).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_effect).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_navigation_menu).getVisibility());
    }

    @Test
    public void theSeekBarSetsTheSelectedPhotosOpacity() throws Exception {
        start();
        ShapeView shapeView = shape(0);
        shapeView.performClick();
        // Child 1 of the selected shape view is its opacity control, which must be visible once
        // the shape is selected.
        View opacityControl = shapeView.getChildAt(1);
        assertEquals(View.VISIBLE, opacityControl.getVisibility());
        // Opening the opacity control swaps the navigation menu for the opacity panel.
        opacityControl.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_opacity_shape).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_navigation_menu).getVisibility());

        ((SeekBar) activity.findViewById(R.id.seekbar_opacity_shape)).setProgress(100);
        // Progress 100 on the bar must give the background drawable an alpha of 100.
        assertEquals(100, shapeView.getImageView().getBackground().getAlpha());
    }

    @Test
    public void aStickerPickedInTheListLandsInTheEditor() throws Exception {
        start();
        activity.findViewById(R.id.btn_stickerNAVMENU).performClick();
        // The sticker button starts the sticker list; that Intent is used to build the list so its
        // result can be delivered back under the same request.
        Intent open = shadowOf(activity).getNextStartedActivity();
        SmileyActivity smiley = Robolectric.buildActivity(SmileyActivity.class, open).setup().get();
        GridView grid = smiley.findViewById(R.id.grid_smiley);
        // Tapping grid cell 2 must return category "2" and sticker position 0.
        grid.performItemClick(null, 2, 2);
        Intent result = shadowOf(smiley).getResultIntent();
        assertEquals("2", result.getStringExtra("CATAGORY_NAME"));
        assertEquals(0, result.getIntExtra("SELECT_SMILEY_POSITION", -1));

        // Delivering that result to the editor adds one ClipArt to the sticker layer.
        shadowOf(activity).receiveResult(open, Activity.RESULT_OK, result);
        RelativeLayout stickers = activity.findViewById(R.id.relative_stickerview);
        assertEquals(1, stickers.getChildCount());
        assertTrue(stickers.getChildAt(0) instanceof ClipArt);
    }
}
