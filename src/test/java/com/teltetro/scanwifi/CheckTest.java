/*
 * Drives CheckActivity under Robolectric through its three steps. It advances the main looper's
 * clock to move between steps and polls with waitFor where work finishes outside that clock. The
 * speed step downloads from Var.mURL, which each test points either at a local HttpServer serving
 * a fixed-size body or at a port that nothing listens on. Further tests check how the finish
 * screens word the speed, the text size of the checklist rows on a dense screen, and where the
 * detail tiles lead.
 */
package com.teltetro.scanwifi;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.teltetro.fragment.FragCheckSafely;
import com.teltetro.fragment.FragCheckSignal;
import com.teltetro.fragment.FragCheckSpeed;
import com.teltetro.ultils.SaveShare;
import com.teltetro.ultils.Var;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Arrays;

import static com.teltetro.scanwifi.TestSupport.field;
import static com.teltetro.scanwifi.TestSupport.find;
import static com.teltetro.scanwifi.TestSupport.text;
import static com.teltetro.scanwifi.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The check, from CheckActivity as the start screen opens it, to CheckFinishDetails. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * 400,000 zero bytes; the speed bounds in the first test are derived from this length.
     */
    private final byte[] served = new byte[400_000];
    private HttpServer server;

    @Before
    public void serveTestFile() throws Exception {
        // Port 0 lets the system pick a free port, which the tests read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/test.zip", exchange -> {
            // Passing the length sends it as Content-Length instead of a chunked body.
            exchange.sendResponseHeaders(200, served.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(served);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sets the RSSI on the shadow connection info before building, because the activity reads it
     * during setup.
     */
    private CheckActivity startCheck(int rssi) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setRssi(rssi);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        return Robolectric.buildActivity(CheckActivity.class).setup().get();
    }

    /** A download from a port that nothing listens on is refused at once. */
    private static void pointAtClosedPort() throws Exception {
        // The socket takes a free port and releases it when the block ends, so the address names a
        // port with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            Var.mURL = "http://127.0.0.1:" + closed.getLocalPort() + "/test.zip";
        }
    }

    /**
     * The step now shown is whichever fragment sits in frContain.
     */
    private static Fragment step(CheckActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frContain);
    }

    private static int arc(CheckActivity activity, int id) {
        try {
            // Reads the private progress field of the ArcProgress by reflection; the checked
            // exception becomes an AssertionError so the helper works inside waitFor lambdas.
            return (int) field(activity.findViewById(id), "progress");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void stepsRunInTurnAndSpeedComesFromBytesServed() throws Exception {
        Var.mURL = "http://127.0.0.1:" + server.getAddress().getPort() + "/test.zip";
        CheckActivity activity = startCheck(-70);
        assertTrue(step(activity) instanceof FragCheckSafely);
        // Six seconds of main-looper time end the safety step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(step(activity) instanceof FragCheckSignal);
        // Polled because the arc reaches its value after the fragment appears; the same value must
        // also be stored in SaveShare.
        waitFor(() -> arc(activity, R.id.prSignal) == Var.normalizeRssi(-70));
        assertEquals(Var.normalizeRssi(-70), SaveShare.getCheckSignal(activity));
        // Wall-clock time from here to the started activity bounds how long the download took.
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(step(activity) instanceof FragCheckSpeed);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        long elapsed = System.currentTimeMillis() - before;
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckFinishActivity.class.getName(), next.getComponent().getClassName());
        int speed = next.getIntExtra("speed", -1);
        assertEquals(speed, SaveShare.getCheckSpeed(activity));
        // With 400,000 bytes the speed may be at most 4,000,000 and at least 4,000,000 divided by
        // the elapsed milliseconds, so 250 ms allows no less than 16,000.
        assertTrue(speed <= served.length * 10 && speed >= served.length * 10 / Math.max(1, elapsed));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipMovesOnAndARefusedDownloadGivesNoSpeed() throws Exception {
        pointAtClosedPort();
        CheckActivity activity = startCheck(-30);
        // Skip is a click on tvSkip; idling the looper lets the fragment change go through.
        activity.findViewById(R.id.tvSkip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(step(activity) instanceof FragCheckSignal);
        // An RSSI of -30 is expected to normalize to the full 100.
        waitFor(() -> arc(activity, R.id.prSignal) == 100);
        assertEquals(100, SaveShare.getCheckSignal(activity));
        // The second skip leaves the signal step, and the refused connection must yield a speed of
        // 0.
        activity.findViewById(R.id.tvSkip).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("speed", -1));

        CheckFinishActivity finish = Robolectric.buildActivity(CheckFinishActivity.class, next).setup().get();
        // With speed 0 the sentence closes with txt_check_finish5, not the wording used for the
        // speeds of the later test.
        String noSpeed = app.getString(R.string.txt_check_finish1) + " 100%" + app.getString(R.string.txt_check_finish2)
                + " 0 " + app.getString(R.string.txt_check_finish5);
        assertEquals(noSpeed, text(finish.getWindow().getDecorView(), R.id.tvCheckFinish));
        // Nothing is started at once; only after two seconds of looper time does
        // CheckFinishDetails open, with the speed passed on.
        assertEquals(null, shadowOf(finish).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent details = shadowOf(finish).getNextStartedActivity();
        assertEquals(CheckFinishDetails.class.getName(), details.getComponent().getClassName());
        assertEquals(0, details.getIntExtra("speed", -1));
    }

    /**
     * Moves the activity past onSaveInstanceState and onStop, then expects both timed step changes
     * to happen all the same.
     */
    @Test
    public void checklistMovesOnWhileTheScreenIsStopped() throws Exception {
        pointAtClosedPort();
        ActivityController<CheckActivity> check = Robolectric.buildActivity(CheckActivity.class).setup();
        check.pause().saveInstanceState(new Bundle()).stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(step(check.get()) instanceof FragCheckSignal);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertTrue(step(check.get()) instanceof FragCheckSpeed);
        waitFor(() -> shadowOf(check.get()).peekNextStartedActivity() != null);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void checklistRowsTakeTheirTextSizeOnDenseScreens() {
        CheckActivity activity = Robolectric.buildActivity(CheckActivity.class).setup().get();
        TextView row = find(activity.findViewById(R.id.llTContainSafe), TextView.class).get(0);
        // getDimension returns the resource scaled for the xhdpi density, and the first row's text
        // size must match it within 0.01.
        assertEquals(app.getResources().getDimension(R.dimen.tvItemCheck), row.getTextSize(), 0.01);
    }

    @Test
    public void resultSentenceNamesFastAndNormalSpeeds() {
        // Each pair is a speed and the resource that ends its sentence: 2500 takes
        // txt_check_finish3 and 500 takes txt_check_finish4, on both finish screens.
        int[][] cases = {{2500, R.string.txt_check_finish3}, {500, R.string.txt_check_finish4}};
        for (int[] c : cases) {
            Intent intent = new Intent().putExtra("speed", c[0]);
            String expected = " " + c[0] + " " + app.getString(c[1]);
            for (Class<? extends Activity> screen : Arrays.asList(CheckFinishActivity.class, CheckFinishDetails.class)) {
                Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
                assertTrue(text(activity.getWindow().getDecorView(), R.id.tvCheckFinish).endsWith(expected));
            }
        }
    }

    @Test
    public void detailTilesOpenSmartWifiHotspotShareAndStore() {
        CheckFinishDetails details = Robolectric.buildActivity(CheckFinishDetails.class, new Intent().putExtra("speed", 10)).setup().get();
        // ll3 shares a text ending in the app's store link; the first ll4 click yields a market:
        // link.
        details.findViewById(R.id.ll3).performClick();
        Intent share = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.teltetro.scanwifi"));
        details.findViewById(R.id.ll4).performClick();
        assertEquals("market://details?id=com.teltetro.scanwifi", shadowOf(details).getNextStartedActivity().getDataString());

        // A browser for http VIEW intents is registered, and checkActivities(true) makes starting
        // an unresolvable intent throw, so the second ll4 click must fall back to the web address
        // of the store page.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(app).checkActivities(true);
        details.findViewById(R.id.ll4).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.teltetro.scanwifi", shadowOf(details).getNextStartedActivity().getDataString());

        // Each tile is tried on a fresh screen because a click finishes the screen it came from.
        int[] tiles = {R.id.ll1, R.id.ll2};
        Class<?>[] screens = {SmartWifiActivity.class, HotspotActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            CheckFinishDetails screen = Robolectric.buildActivity(CheckFinishDetails.class).setup().get();
            screen.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertTrue(screen.isFinishing());
        }
    }
}
