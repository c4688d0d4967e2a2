package photo.maker.frames.skull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServer;
import photo.maker.frames.skull.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    private static final String ADS = "{\"ads\":["
            + "{\"adtype\":\"1\",\"app_name\":\"Grid One\",\"package_name\":\"com.example.grid\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"2\",\"app_name\":\"Exit One\",\"package_name\":\"com.example.exit\",\"app_icon\":\"\"},"
            + "{\"adtype\":\"5\",\"app_name\":\"List One\",\"package_name\":\"com.example.list\",\"app_icon\":\"\"}]}";

    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = TestSupport.startAdServer(ADS);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void gridAndListAdsReachTheStartScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.grid_ads);
        ListView list = activity.findViewById(R.id.list_ads);
        TestSupport.idleUntil(() -> grid.getAdapter() != null && list.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(1, list.getAdapter().getCount());
    }
}
