/*
 * Tests the start screen: its launcher entry, the hand-off from the start button through the
 * picker to the editor, the grid and list ads it fetches, click and download counting, the exit
 * dialog, and how failed or malformed replies are handled. Each test gets a fresh AdServer from
 * TestSupport, fed the ADS JSON on a fixed port, and stopServer releases that port so the next
 * test can bind it again. Replies arrive asynchronously, so the assertions wait by running the
 * main looper until the server's counters or the views change.
 */
package photo.maker.frames.skull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adserver.AdServer;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.AppController;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.GridAdsLoader;
import photo.maker.frames.skull.MitUtils.AdsGridServiceUtils.ListAdsLoader;
import photo.maker.frames.skull.activity.EditActivity;
import photo.maker.frames.skull.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    /**
     * Two ads have adtype 1, one has adtype 2 and two have adtype 5; the tests below expect 2 in
     * the grid, 1 in the exit dialog and 2 in the list, so 1 feeds the grid, 2 the exit dialog and
     * 5 the list.
     */
    private static final String ADS = "{\"ads\":["
            + "{\"adtype\":\"1\",\"app_name\":\"Grid One\",\"package_name\":\"com.example.grid\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"1\",\"app_name\":\"Grid Two\",\"package_name\":\"com.example.grid2\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"2\",\"app_name\":\"Exit One\",\"package_name\":\"com.example.exit\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"5\",\"app_name\":\"List One\",\"package_name\":\"com.example.list\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"5\",\"app_name\":\"List Two\",\"package_name\":\"com.example.list2\",\"app_icon\":\"\"}]}";
    /**
     * The app's own package, used for the launch Intent and as the prefix of every click key the
     * server records.
     */
    private static final String PACKAGE = "photo.maker.frames.skull";

    private AdServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = TestSupport.startAdServer(ADS);
    }

    @After
    public void stopServer() {
        // replyToEverything stops the server and sets it to null, so this check keeps it from
        // being stopped a second time.
        if (server != null) {
            server.stop();
        }
    }

    private MainActivity startWithAds() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test only goes on once both ad views have adapters, that is, once both ad replies
        // have been handled.
        TestSupport.idleUntil(() -> ((AbsListView) activity.findViewById(R.id.grid_ads)).getAdapter() != null
                && ((AbsListView) activity.findViewById(R.id.list_ads)).getAdapter() != null);
        return activity;
    }

    private void assertClickRecordedAndStoreOpened(Activity activity, String clicked) {
        // The server keys each click as the app package, ">" and the clicked package; waiting for
        // a count of exactly 1 shows each tap is sent once.
        TestSupport.idleUntil(() -> server.clicks.getOrDefault(PACKAGE + ">" + clicked, 0) == 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A tap must also open the store details page for the ad's own package.
        assertEquals("market://details?id=" + clicked, store.getDataString());
    }

    @Test
    public void theLauncherStartsAndStartOpensTheEditorWithThePickedPhoto() {
        // The launcher Intent declared for the package must point at MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(PACKAGE);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        activity.findViewById(R.id.btn_start).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked Uri must reach the editor unchanged, as its string form under FINAL_URI.
        Uri picked = Uri.parse("file:///sdcard/DCIM/photo.jpg");
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(picked.toString(), edit.getStringExtra("FINAL_URI"));
    }

    @Test
    public void gridAndListAdsShowAndATapIsRecordedAndOpensTheStore() {
        MainActivity activity = startWithAds();
        AbsListView grid = activity.findViewById(R.id.grid_ads);
        AbsListView list = activity.findViewById(R.id.list_ads);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        assertClickRecordedAndStoreOpened(activity, "com.example.grid");
        list.performItemClick(null, 0, 0);
        assertClickRecordedAndStoreOpened(activity, "com.example.list");
    }

    @Test
    public void twoQuickTapsAreEachRecordedAndAReloadListsEachAdOnce() {
        MainActivity activity = startWithAds();
        AbsListView grid = activity.findViewById(R.id.grid_ads);
        AbsListView list = activity.findViewById(R.id.list_ads);
        // Stopping the shared Volley queue holds all four click requests until start, so each must
        // still reach the server carrying its own package.
        RequestQueue queue = AppController.getInstance().getRequestQueue();
        // Both taps on each view come before either click request is sent.
        queue.stop();
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 1);
        queue.start();
        // Each of the four packages must be counted exactly once, none lost and none doubled.
        for (String clicked : Arrays.asList("grid", "grid2", "list", "list2")) {
            TestSupport.idleUntil(() -> server.clicks.getOrDefault(PACKAGE + ">com.example." + clicked, 0) == 1);
        }

        List<Integer> sizes = new ArrayList<>();
        // A new loader calls its listener once by itself and again after loadAds; sizes records
        // the ad count of every call, in order.
        ListAdsLoader loader = new ListAdsLoader(activity);
        loader.setListener(adItems -> sizes.add(adItems.size()));
        TestSupport.idleUntil(() -> sizes.size() == 1);
        loader.loadAds();
        GridAdsLoader gridLoader = new GridAdsLoader(activity);
        gridLoader.setListener(adItems -> sizes.add(adItems.size()));
        // Three entries mean the list reload (second) and the new grid loader's first delivery
        // (third) have both arrived.
        TestSupport.idleUntil(() -> sizes.size() == 3);
        gridLoader.loadAds();
        TestSupport.idleUntil(() -> sizes.size() == 4);
        // Every delivery holds two ads, so a reload replaces the ads rather than adding the same
        // ones again.
        assertEquals(Arrays.asList(2, 2, 2, 2), sizes);
    }

    @Test
    public void onlyTheFirstRunCountsTheDownload() {
        startWithAds();
        startWithAds();
        // Two starts make four getad.php requests, two per start, while the download is counted
        // once, on the first run only.
        assertEquals(Integer.valueOf(4), server.requests.get("getad.php"));
        assertEquals(Integer.valueOf(1), server.downloads.get(PACKAGE));
        assertEquals(Integer.valueOf(1), server.requests.get("updatedownloadcount.php"));
    }

    @Test
    public void offlineNoRequestIsSent() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the start screen must send no request at all.
        shadowOf(manager).setActiveNetworkInfo(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back is pressed too, so a request from the exit dialog would also show up in the
        // server's counts.
        activity.onBackPressed();
        // Half a second of looper time gives a request, if one were sent, time to be counted.
        TestSupport.idleFor(500);
        assertTrue(server.requests.isEmpty());
        assertNull(((AbsListView) activity.findViewById(R.id.grid_ads)).getAdapter());
    }

    @Test
    public void theExitDialogShowsItsAdsAndItsButtonsDoWhatTheySay() {
        MainActivity activity = startWithAds();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ads = dialog.findViewById(R.id.list_adsview_backdialog);
        // The dialog's ad list becomes visible once its ads arrive, and holds only the single
        // adtype 2 ad.
        TestSupport.idleUntil(() -> ads.getVisibility() == View.VISIBLE);
        assertEquals(1, ads.getAdapter().getCount());
        ads.performItemClick(null, 0, 0);
        assertClickRecordedAndStoreOpened(activity, "com.example.exit");

        // No closes the dialog and keeps the activity open.
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_more_backadsdialog).performClick();
        // More opens a store search rather than a details page.
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://search?q="));

        activity.onBackPressed();
        // Yes finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A server that gives every request the same reply, in place of the ad server. */
    private void replyToEverything(String body) throws Exception {
        // The ad server holds the fixed port, so it is stopped before another server binds it, and
        // nulled so stopServer does not stop it again.
        server.stop();
        server = null;
        // The JDK HttpServer listens on loopback at the same port and answers every path with
        // status 200 and the given body.
        HttpServer fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), TestSupport.AD_PORT), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length sent is the UTF-8 byte count, which matches what is written below.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixed.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            activity.onBackPressed();
            // A full second of looper time gives the grid, list and exit-dialog requests room to
            // finish before their views are checked.
            TestSupport.idleFor(1000);
            assertNull(((AbsListView) activity.findViewById(R.id.grid_ads)).getAdapter());
            assertNull(((AbsListView) activity.findViewById(R.id.list_ads)).getAdapter());
            assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.list_adsview_backdialog).getVisibility());
        } finally {
            // Stopping with no delay frees the port for the next test.
            fixed.stop(0);
        }
    }

    @Test
    public void aFailedReplyShowsNoAds() throws Exception {
        // Well-formed JSON with success 0 must be ignored, even though it carries an ad.
        replyToEverything("{\"success\":0,\"data\":[{\"app_name\":\"A\",\"package_name\":\"a.b\",\"app_icon\":\"\"}]}");
    }

    @Test
    public void aReplyThatIsNotJsonShowsNoAds() throws Exception {
        // A body that does not parse as JSON must also leave every ad view empty.
        replyToEverything("<html>error</html>");
    }
}
