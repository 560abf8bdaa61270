/*
 * Drives MainActivity under Robolectric with a shadowed Wi-Fi manager. Scan results set on the
 * shadow become list rows, and each row's name, percentage, connected mark and icon are checked. A
 * later scan broadcast must then refresh the same list. A second test clicks the check button and
 * two tiles, and reads the intent that each click queued.
 */
package com.teltetro.scanwifi;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.teltetro.ultils.Var;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import static com.teltetro.scanwifi.AppStart.connectedTo;
import static com.teltetro.scanwifi.AppStart.network;
import static com.teltetro.scanwifi.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start screen: the nearby networks, the check button and the toolbox tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

    /**
     * Builds a fresh row from the adapter with no recycled view, so each call reflects the
     * adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void scanResultsShowAsRowsAndRefresh() {
        // network comes from AppStart and takes an SSID, an RSSI in dBm and a capability string.
        // At -120 dBm the signal is far below any usable level.
        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", -60, "[WPA2-PSK-CCMP]"), network("Cafe", -120, "[ESS]")));
        // Marks HomeNet as the current connection, so only its row should show the connected mark.
        shadowOf(wifi).setConnectionInfo(connectedTo("HomeNet"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lvWifi);
        assertEquals(2, list.getAdapter().getCount());

        View home = row(list, 0);
        assertEquals("HomeNet", text(home, R.id.itemNameWifi));
        // The expected percentage is taken from Var.normalizeRssi rather than fixed here, so this
        // check holds whatever that scale is.
        assertEquals(Var.normalizeRssi(-60) + "%", text(home, R.id.tvPhanTram));
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgConnect).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.itemWifiAvailable).getVisibility());
        // Android maps -60 dBm onto five levels, 0 to 4, and that level indexes the secured icons
        // below.
        int level = WifiManager.calculateSignalLevel(-60, 5);
        int[] icons = {R.drawable.wifi_private1, R.drawable.wifi_private2, R.drawable.wifi_private3, R.drawable.wifi_private4, R.drawable.wifi_private5};
        assertEquals(icons[level], shadowOf(((ImageView) home.findViewById(R.id.imgIcWifi)).getDrawable()).getCreatedFromResId());

        View cafe = row(list, 1);
        // -120 dBm must clamp to 0%. An [ESS]-only network carries no WPA or WEP tag, so it must
        // get the open icon.
        assertEquals("0%", text(cafe, R.id.tvPhanTram));
        assertEquals(View.INVISIBLE, cafe.findViewById(R.id.imgConnect).getVisibility());
        assertEquals(R.drawable.wifi_open, shadowOf(((ImageView) cafe.findViewById(R.id.imgIcWifi)).getDrawable()).getCreatedFromResId());

        // A WEP network at -55 dBm replaces the scan results. The broadcast plus idle lets the
        // scan receiver run, after which the same ListView must show one row at 100%, the top of
        // the scale.
        shadowOf(wifi).setScanResults(Collections.singletonList(network("Office", -55, "[WEP]")));
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("100%", text(row(list, 0), R.id.tvPhanTram));
    }

    @Test
    public void buttonAndTilesOpenTheirScreens() {
        // Parallel arrays: each clicked view and the activity it must start.
        int[] views = {R.id.btnCheck, R.id.ll1, R.id.ll2};
        Class<?>[] screens = {CheckActivity.class, SmartWifiActivity.class, HotspotActivity.class};
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < views.length; i++) {
            activity.findViewById(views[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass checks only its
            // own click.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
