/*
 * Drives the saved-creations list and its full-screen viewer under Robolectric, against a folder
 * under simulated external storage. openFromList fills that folder with three small images, builds
 * the list, taps one cell and returns the Intent the list launched. The viewer test then starts
 * the viewer from that same Intent, so the viewer sees exactly the extras the list passed. The
 * delete test checks after every deletion that the folder, the pager and the counter agree, until
 * the viewer finishes once no file is left.
 */
package photo.maker.frames.skull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.providers.media.MediaStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import photo.maker.frames.skull.activity.CreationActivity;
import photo.maker.frames.skull.activity.CreationViewActivity;
import photo.maker.frames.skull.utils.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class CreationsTest {

    private File folder;

    @Before
    public void setUp() {
        // External storage must be reported as mounted before any activity reads the folder, and
        // it is set before the folder path is built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStorageDirectory(), AppConstants.folderName);
    }

    private Intent openFromList(int position) throws Exception {
        // The folder is created here and not in setUp, so aMissingFolderShowsAMessage still starts
        // with no folder at all.
        folder.mkdirs();
        for (int i = 0; i < 3; i++) {
            // Each image gets its own green level (0, 80, then 160), so the three files are not
            // identical.
            TestSupport.imageFile(folder, "IMG_" + i + ".jpg", 20, 20, Color.rgb(0, 80 * i, 0));
        }
        CreationActivity list = Robolectric.buildActivity(CreationActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.grid_creation);
        assertEquals(3, grid.getAdapter().getCount());
        // Taps cell position with no real child view; the Intent returned is the next activity the
        // list started, or null if it started none.
        grid.performItemClick(null, position, position);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void listsTheSavedFilesAndOpensTheViewerAtTheTappedOne() throws Exception {
        Intent view = openFromList(1);
        assertEquals(CreationViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(1, view.getIntExtra("position", -1));
        // The viewer must receive the paths in the order File.listFiles returns them, which is
        // read again here rather than sorted.
        File[] files = folder.listFiles();
        String[] paths = view.getStringArrayExtra("filepath");
        assertEquals(files.length, view.getIntExtra("size", 0));
        for (int i = 0; i < files.length; i++) {
            assertEquals(files[i].getAbsolutePath(), paths[i]);
        }
    }

    @Test
    public void aMissingFolderShowsAMessage() {
        CreationActivity list = Robolectric.buildActivity(CreationActivity.class).setup().get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.txt_nocreation).getVisibility());
        assertEquals(0, ((GridView) list.findViewById(R.id.grid_creation)).getAdapter().getCount());
    }

    @Test
    public void theViewerCountsSharesAndDeletes() throws Exception {
        // A provider is registered under the media-store authority so content-resolver calls made
        // while sharing or deleting have a target.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaStoreProvider());
        CreationViewActivity viewer = Robolectric.buildActivity(CreationViewActivity.class, openFromList(1)).setup().get();
        TextView counter = viewer.findViewById(R.id.lbl_count);
        // Position 1 of 3 shows as 2/3, so the counter is one-based.
        assertEquals("2/3", counter.getText().toString());

        viewer.findViewById(R.id.btn_sharefullgallery).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the file at index 1, the one tapped in the list.
        assertEquals(folder.listFiles()[1].getAbsolutePath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());

        ViewPager pager = viewer.findViewById(R.id.viewpager);
        // Taken before any delete; the first deletion must remove this very file, and it must stay
        // gone after the later ones.
        File tapped = folder.listFiles()[1];
        // Each pass deletes the current image and confirms the dialog; left is the number of files
        // that should remain: 2, then 1, then 0.
        for (int left = 2; left >= 0; left--) {
            viewer.findViewById(R.id.btn_deletefullgallery).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Lets work posted by the confirm button run before the counts are read.
            TestSupport.idleFor(0);
            assertEquals(left, pager.getAdapter().getCount());
            assertEquals(left, folder.listFiles().length);
            assertFalse(tapped.exists());
            if (left > 0) {
                // Whatever page the pager moves to, the counter reads current item plus one over
                // the new total; for example item 1 of 2 reads 2/2.
                assertEquals((pager.getCurrentItem() + 1) + "/" + left, counter.getText().toString());
            }
        }
        // Deleting the last file closes the viewer.
        assertTrue(viewer.isFinishing());
    }
}
