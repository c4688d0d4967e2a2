/*
 * Covers the text editor activity and the result screen. Text tests build the text activity from
 * the Intent the editor started, style the text, and feed the activity's result back into the
 * editor. The result tests place a bitmap in the static BitmapHolder.finalBitmap before the result
 * activity starts, and check what it saves, shares or sets as wallpaper. The dialog helpers always
 * act on the latest dialog and then run the looper once, so a button's effects are in place for
 * the next line.
 */
package photo.maker.frames.skull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import photo.maker.frames.skull.StickUtils.StickerTextView;
import photo.maker.frames.skull.activity.AddtextActivity;
import photo.maker.frames.skull.activity.EditActivity;
import photo.maker.frames.skull.activity.FinalActivity;
import photo.maker.frames.skull.utils.AppConstants;
import photo.maker.frames.skull.utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
public class TextAndResultTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Shape items are static and would otherwise carry over from earlier tests.
        BitmapHolder.shapeItems.clear();
    }

    private static void clickDialogButton(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        // Runs the looper once so work posted by the button has happened before the caller
        // asserts.
        TestSupport.idleFor(0);
    }

    private static void enterText(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_addtext)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idleFor(0);
    }

    @Test
    public void doneReturnsTheStyledTextAndTheEditorAddsIt() throws Exception {
        EditActivity editor = EditorTest.startEditor(app);
        editor.findViewById(R.id.btn_textNAVMENU).performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        AddtextActivity addText = Robolectric.buildActivity(AddtextActivity.class, open).setup().get();

        addText.findViewById(R.id.btn_addnewtext).performClick();
        // The preview must show exactly the entered text.
        enterText("Skull");
        TextView preview = addText.findViewById(R.id.txt_previewtext);
        assertEquals("Skull", preview.getText().toString());

        addText.findViewById(R.id.btn_setstyletext).performClick();
        ViewGroup styles = (ViewGroup) ((ViewGroup) addText.findViewById(R.id.hscrollview_style)).getChildAt(0);
        // The style, colour and pattern panels are horizontal scroll views whose first child holds
        // one view per option; child 2 here picks typeface 2.
        styles.getChildAt(2).performClick();
        addText.findViewById(R.id.btn_setcolortext).performClick();
        addText.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        // The red-blue gradient puts a shader on the preview's paint.
        addText.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        assertNotNull(preview.getPaint().getShader());
        addText.findViewById(R.id.btn_setpatterntext).performClick();
        ViewGroup patterns = (ViewGroup) ((ViewGroup) addText.findViewById(R.id.hscrollview_pattern)).getChildAt(0);
        // 52 patterns are offered, and child 5 is picked.
        assertEquals(52, patterns.getChildCount());
        patterns.getChildAt(5).performClick();

        // Done must return OK with every choice carried as an extra.
        shadowOf(addText).clickMenuItem(R.id.addtext_done);
        assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
        Intent result = shadowOf(addText).getResultIntent();
        assertEquals("Skull", result.getStringExtra("TEXT"));
        assertEquals(2, result.getIntExtra("TEXT_TYPEFACE_POS", -1));
        // No swatch was tapped: the colour is the one the preview shows.
        assertEquals(Color.BLACK, result.getIntExtra("TEXT_COLOR", 0));
        // The gradient's position 2 is still reported, yet only the pattern, picked last, is
        // flagged as enabled.
        assertEquals(2, result.getIntExtra("TEXT_SHADER_POS", -1));
        assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        assertEquals(5, result.getIntExtra("TEXT_PATTERN_POS", -1));
        assertTrue(result.getBooleanExtra("TEXT_PATTERN_ENABLED", false));

        // Delivering the result adds one StickerTextView whose first child is the styled TextView.
        shadowOf(editor).receiveResult(open, Activity.RESULT_OK, result);
        RelativeLayout stickers = editor.findViewById(R.id.relative_stickerview);
        assertEquals(1, stickers.getChildCount());
        StickerTextView text = (StickerTextView) stickers.getChildAt(0);
        TextView textView = (TextView) text.getChildAt(0);
        assertEquals("Skull", textView.getText().toString());
        assertNotNull(textView.getPaint().getShader());
        // Runs layout first so the TextView has a non-zero size; a bitmap cannot be created at
        // width or height 0.
        TestSupport.idleFor(0);
        Bitmap drawn = Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
        textView.draw(new Canvas(drawn));
        int[] pixels = new int[drawn.getWidth() * drawn.getHeight()];
        drawn.getPixels(pixels, 0, drawn.getWidth(), 0, 0, drawn.getWidth(), drawn.getHeight());
        // At least one pixel that is not fully transparent shows the patterned text really draws.
        assertTrue(Arrays.stream(pixels).anyMatch(pixel -> Color.alpha(pixel) > 0));
    }

    @Test
    public void aSwatchReplacesTheGradient() {
        AddtextActivity addText = Robolectric.buildActivity(AddtextActivity.class).setup().get();
        addText.findViewById(R.id.btn_setcolortext).performClick();
        addText.findViewById(R.id.btn_multicolorcolorselectADDTEXT).performClick();
        addText.findViewById(R.id.btn_redbluecolorADDTEXT).performClick();
        // Back leaves the gradient palette for the single swatches.
        addText.findViewById(R.id.btn_backmulticolorplatterADDTEXT).performClick();
        ViewGroup colors = (ViewGroup) ((ViewGroup) addText.findViewById(R.id.hscrollview_color)).getChildAt(0);
        // Swatch 2 removes the shader, and its colour 0xFFF44336 is the one reported as
        // TEXT_COLOR.
        colors.getChildAt(2).performClick();
        assertNull(((TextView) addText.findViewById(R.id.txt_previewtext)).getPaint().getShader());

        shadowOf(addText).clickMenuItem(R.id.addtext_done);
        Intent result = shadowOf(addText).getResultIntent();
        assertEquals(0xFFF44336, result.getIntExtra("TEXT_COLOR", 0));
        assertFalse(result.getBooleanExtra("TEXT_SHADER_ENABLED", true));
        // With a swatch chosen, neither the shader nor a pattern is flagged as enabled.
        assertFalse(result.getBooleanExtra("TEXT_PATTERN_ENABLED", true));
    }

    @Test
    public void emptyTextIsRefused() {
        AddtextActivity addText = Robolectric.buildActivity(AddtextActivity.class).setup().get();
        addText.findViewById(R.id.btn_addnewtext).performClick();
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming empty text shows the dialog again as a new instance, with an error on its
        // field.
        enterText("");
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(first, again);
        assertTrue(again.isShowing());
        assertNotNull(((EditText) again.findViewById(R.id.edt_addtext)).getError());
        // The preview keeps its starting text, "hello".
        assertEquals("hello", ((TextView) addText.findViewById(R.id.txt_previewtext)).getText().toString());
    }

    @Test
    public void confirmOpensTheResultWithThePreview() throws Exception {
        EditActivity editor = EditorTest.startEditor(app);
        // Cleared so the checks below prove that confirming set a new bitmap.
        BitmapHolder.finalBitmap = null;
        editor.findViewById(R.id.btn_confirmNAVMENU).performClick();
        // Confirming builds the preview from the edit layout at its full size, then starts the
        // result activity.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        RelativeLayout editLayout = editor.findViewById(R.id.relative_edit);
        Bitmap preview = BitmapHolder.finalBitmap;
        // The preview matches the layout's laid-out width and height exactly.
        assertEquals(editLayout.getWidth(), preview.getWidth());
        assertEquals(editLayout.getHeight(), preview.getHeight());
        // The photo lies at the top left, over the frame.
        assertEquals(TestSupport.red(), preview.getPixel(100, 66));
        // Inside the frame, where no photo lies, the picture is as white as the screen.
        assertEquals(Color.WHITE, preview.getPixel(preview.getWidth() * 3 / 4, preview.getHeight() * 3 / 4));
        assertEquals(FinalActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private FinalActivity startResult() {
        // A 40x30 magenta bitmap, so any saved, shared or wallpaper copy can be checked against
        // one colour.
        BitmapHolder.finalBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        BitmapHolder.finalBitmap.eraseColor(Color.MAGENTA);
        return Robolectric.buildActivity(FinalActivity.class).setup().get();
    }

    @Test
    public void saveWritesTheImageIntoTheCreationsFolder() {
        FinalActivity result = startResult();
        // The creations folder under external storage must hold a single non-empty file once
        // saving is confirmed.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
        result.findViewById(R.id.btn_save).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].length() > 0);
    }

    @Test
    public void shareOffersTheImageInAChooser() {
        FinalActivity result = startResult();
        result.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri must point at a real, non-empty file.
        assertTrue(new File(stream.getPath()).length() > 0);
    }

    @Test
    public void setsTheImageAsWallpaper() {
        FinalActivity result = startResult();
        result.findViewById(R.id.btn_setWall).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The shadow keeps the bitmap set for the system wallpaper; point (10, 10) lies inside the
        // 40x30 image and must still be magenta.
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertEquals(Color.MAGENTA, wallpaper.getPixel(10, 10));
    }
}
