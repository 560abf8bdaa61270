/*
 * Lists the networks of the latest wifi scan and opens CheckActivity with a slide animation from
 * the check button. A receiver for finished scans refills the shared list, and onCreate shows the
 * results the system already holds before asking for a fresh scan.
 */
package com.teltetro.scanwifi;

import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;

import com.teltetro.custom.WifiManagerAdapter;
import com.teltetro.fragment.FragToolBox;
import com.teltetro.ultils.Var;
import com.teltetro.ultils.WifiMana;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The start screen: the nearby networks, a button that runs the check, and the toolbox.
 */
public class MainActivity extends AppCompatActivity {
    private WifiManager wifiManager;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and never
     * replaced.
     */
    private final ArrayList<WifiMana> arrWifi = new ArrayList<>();
    private WifiManagerAdapter adapter;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showScanResults();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);

        adapter = new WifiManagerAdapter(this, arrWifi);
        ((ListView) findViewById(R.id.lvWifi)).setAdapter(adapter);
        findViewById(R.id.btnCheck).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = ActivityOptions.makeCustomAnimation(MainActivity.this,
                        R.anim.move_right_in_activity, R.anim.move_left_out_activity).toBundle();
                startActivity(new Intent(MainActivity.this, CheckActivity.class), bundle);
            }
        });
        // After recreation the fragment manager restores FragToolBox by itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frToolBox, new FragToolBox()).commit();
        }

        // Registered before startScan so the broadcast for this scan is caught; onDestroy removes
        // it.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        showScanResults();
        wifiManager.startScan();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    private void showScanResults() {
        arrWifi.clear();
        // Null where the wifi service has no results to give (older systems, or no scan yet).
        List<ScanResult> results = wifiManager.getScanResults();
        // Each result becomes a WifiMana with name, BSSID, security, a bar index from five signal
        // levels and the normalized strength clamped to 0..100, so a normalized 130 is stored as
        // 100 and -5 as 0.
        for (ScanResult result : results == null ? Collections.<ScanResult>emptyList() : results) {
            // The adapter's icons expect a level of 0 to 4.
            arrWifi.add(new WifiMana(result.SSID, result.BSSID, Var.getSecurity(result),
                    WifiManager.calculateSignalLevel(result.level, 5),
                    Math.max(0, Math.min(100, Var.normalizeRssi(result.level)))));
        }
        // Needed because the adapter's list was changed under it; without this the ListView keeps
        // drawing the old rows.
        adapter.notifyDataSetChanged();
    }
}
