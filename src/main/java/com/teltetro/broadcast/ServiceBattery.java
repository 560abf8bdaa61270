/*
 * Keeps wifi in step with the screen for as long as this started service runs. A receiver
 * registered in onCreate and removed in onDestroy hears the screen broadcasts and switches wifi to
 * match. START_STICKY asks the system to recreate the service after a kill, which registers the
 * receiver again.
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
 * Standby switch: while it runs, the screen going off turns wifi off and coming on turns it on.
 */
public class ServiceBattery extends Service {
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            // True only for ACTION_SCREEN_ON; the filter admits just the two screen actions, so
            // every other call is screen-off and turns wifi off.
            wifiManager.setWifiEnabled(Intent.ACTION_SCREEN_ON.equals(intent.getAction()));
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
