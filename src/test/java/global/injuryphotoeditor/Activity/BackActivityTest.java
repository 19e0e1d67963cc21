/*
 * Robolectric tests for Back_Activity's app list and exit dialog. Each test starts a local
 * app-list server, points AppConfig.serverUrl at it, and seeds or reads the cached list and its
 * fetch time in the keys exit_json and time_of_get_app_EXIT. The tests check these behaviours. A
 * cache under six hours old is shown without a request. An older or absent cache is fetched and
 * stored, and an empty answer is requested once. A failed fetch or an entry lacking a field leaves
 * the grid without an adapter. Icons load, a tap opens the app's url, and the dialog's no button
 * returns to MainActivity.
 */
package global.injuryphotoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import appserver.AppListServer;

import com.sun.net.httpserver.HttpServer;

import global.injuryphotoeditor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppConfig;
import unnamed.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class BackActivityTest {
    /**
     * A one-app list in the cache's JSON form, used to seed exit_json.
     */
    private static final String CACHED = "[{\"app_name\":\"Cached\",\"url\":\"market://details?id=cached\",\"app_img\":\"http://localhost:1/x.png\"}]";
    private HttpServer server;
    private PrefsManager prefs;

    @Before
    public void startServer() throws Exception {
        server = AppListServer.start(0);
        // The server's actual port is read back, so requests resolved against serverUrl reach this
        // server.
        AppConfig.serverUrl = "http://localhost:" + server.getAddress().getPort() + "/";
        prefs = PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String hoursAgo(int hours) {
        // The extra minute puts the time clearly past the hour mark: hoursAgo(6) is six hours and
        // one minute old, beyond a six-hour limit rather than on it. At 12:00:00, hoursAgo(5)
        // gives 06:59:00.
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600_000L - 60_000L));
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of 20ms make five seconds. Idling the main looper each round runs callbacks
        // posted from background threads. A timeout returns quietly, and the caller's next
        // assertion then fails.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static GridView open() {
        // setup() drives the activity through create, start and resume before the grid is looked
        // up.
        return Robolectric.buildActivity(Back_Activity.class).setup().get().findViewById(R.id.applist3);
    }

    private static ImageView icon(ListAdapter apps, GridView grid) {
        // Position 1's cell, whose first child is the icon, as AppGridAdapter builds icon before
        // name.
        return (ImageView) ((ViewGroup) apps.getView(1, null, grid)).getChildAt(0);
    }

    @Test
    public void firstOpenFetchesAppsWithIconsAndTapOpensUrl() throws Exception {
        GridView grid = open();
        // The adapter appears only after the fetch answers on another thread.
        waitFor(() -> grid.getAdapter() != null);
        ListAdapter apps = grid.getAdapter();
        assertEquals(3, apps.getCount());
        assertTrue(prefs.getString("exit_json").contains("Sticker Maker"));
        Date fetchedAt = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").parse(prefs.getString("time_of_get_app_EXIT"));
        // The stored fetch time must lie within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - fetchedAt.getTime()) < 60_000L);

        // getView builds a fresh cell on each call, so polling it sees the icon once its download
        // lands.
        waitFor(() -> icon(apps, grid).getDrawable() != null);
        assertNotNull(icon(apps, grid).getDrawable());

        // Tapping item 1 must start ACTION_VIEW with that app's market url.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.stickermaker"), view.getData());
    }

    @Test
    public void cacheYoungerThanSixHoursIsShownWithoutFetching() throws Exception {
        String fetchedAt = hoursAgo(5);
        prefs.putString("exit_json", CACHED);
        prefs.putString("time_of_get_app_EXIT", fetchedAt);
        GridView grid = open();
        // Checked right after setup with no waiting, so the cached list must be in place as soon
        // as the activity is created.
        assertEquals(1, grid.getAdapter().getCount());
        Thread.sleep(500);
        // A fetch in that half second would have rewritten both keys, so both must still match the
        // seed.
        assertEquals(CACHED, prefs.getString("exit_json"));
        assertEquals(fetchedAt, prefs.getString("time_of_get_app_EXIT"));
    }

    @Test
    public void sixHourOldCacheIsFetchedAnew() throws Exception {
        prefs.putString("exit_json", CACHED);
        // Six hours and a minute old, just past the limit that the five-hour test stays under.
        prefs.putString("time_of_get_app_EXIT", hoursAgo(6));
        open();
        waitFor(() -> !CACHED.equals(prefs.getString("exit_json")));
        assertTrue(prefs.getString("exit_json").contains("Collage Studio"));
    }

    @Test
    public void emptyAnswerIsFetchedOnlyOnce() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        server.removeContext("/");
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // Status 200 with a length of -1 sends no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        open();
        Thread.sleep(1000);
        // A single request in a second shows that an empty answer is not retried.
        assertEquals(1, requests.get());
    }

    @Test
    public void elementMissingAFieldLeavesGridEmpty() {
        prefs.putString("exit_json", "[{\"app_name\":\"No url\",\"app_img\":\"x\"}]");
        prefs.putString("time_of_get_app_EXIT", hoursAgo(1));
        // The entry lacks url, and the grid is left with no adapter.
        assertNull(open().getAdapter());
    }

    @Test
    public void failedFetchKeepsCacheAndTime() throws Exception {
        // With the server down the fetch fails, and the seven-hour-old cache makes sure a fetch is
        // tried.
        server.stop(0);
        String fetchedAt = hoursAgo(7);
        prefs.putString("exit_json", CACHED);
        prefs.putString("time_of_get_app_EXIT", fetchedAt);
        GridView grid = open();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // The stale cache is not shown, and neither key is overwritten.
        assertNull(grid.getAdapter());
        assertEquals(CACHED, prefs.getString("exit_json"));
        assertEquals(fetchedAt, prefs.getString("time_of_get_app_EXIT"));
    }

    @Test
    public void exitDialogNoReturnsToStartScreen() {
        prefs.putString("exit_json", CACHED);
        // A cache one minute old is well inside six hours, so no fetch runs during this test.
        prefs.putString("time_of_get_app_EXIT", hoursAgo(0));
        Back_Activity back = Robolectric.buildActivity(Back_Activity.class).setup().get();
        back.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The back press must open a dialog that holds an ad view.
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.adView));
        dialog.findViewById(R.id.btn_no).performClick();
        // No must start MainActivity, finish this activity and dismiss the dialog.
        assertEquals(MainActivity.class.getName(), shadowOf(back).getNextStartedActivity().getComponent().getClassName());
        assertTrue(back.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
