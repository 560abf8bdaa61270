/*
 * Switches wifi off when a finished scan lists no networks at all, for as long as this started
 * service runs. onCreate fetches the WifiManager that the receiver reads, registers the receiver,
 * then asks for a scan; unregistering in onDestroy ends the checks.
 */
package com.teltetro.broadcast;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.IBinder;

/**
 * No-nearby switch: while it runs, a finished scan that finds no network turns wifi off. It asks
 * for a scan when it starts.
 */
public class ServiceWifiNear extends Service {
    private WifiManager wifiManager;

    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wifiManager.getScanResults().isEmpty()) {
                wifiManager.setWifiEnabled(false);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the receiver is registered, because its onReceive dereferences this field.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Requested only after registering, so the broadcast for this first scan is not missed.
        wifiManager.startScan();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
