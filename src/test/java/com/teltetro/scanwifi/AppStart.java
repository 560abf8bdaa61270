/*
 * Puts two fake scan results and a completed connection to HomeNet into Robolectric's shadow
 * WifiManager. It then starts whichever activity the package's launch intent names and prints the
 * class name, followed by the text of every visible, non-empty TextView. The fixed data comes from
 * the two helpers and is in place before any activity code runs.
 */
package com.teltetro.scanwifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, run by the README's start command: Robolectric stands for the device, whose
 * radio reports two networks and a connection to the first; the manifest's launcher is started and its screen printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setScanResults(Arrays.asList(network("HomeNet", -60, "[WPA2-PSK-CCMP]"), network("Cafe", -85, "[ESS]")));
        shadowOf(wifi).setConnectionInfo(connectedTo("HomeNet"));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the launch component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume, so its scan and layout code
        // has run before the views are read.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName());
        for (TextView text : TestSupport.find(activity.getWindow().getDecorView(), TextView.class)) {
            if (text.isShown() && text.getText().length() > 0) {
                System.out.println(text.getText());
            }
        }
    }

    static ScanResult network(String ssid, int level, String capabilities) {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        // The last group is the SSID's length, so HomeNet gets 02:00:00:00:00:07 and Cafe gets
        // 02:00:00:00:00:04.
        result.BSSID = "02:00:00:00:00:0" + ssid.length();
        result.level = level;
        result.capabilities = capabilities;
        return result;
    }

    static WifiInfo connectedTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // COMPLETED is the supplicant state for finished authentication, so the shadow reports an
        // established connection.
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        return info;
    }
}
