package com.teltetro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.teltetro.ultils.SaveShare;

/**
 * The daily alarm at the start time (Var.setAlarmOpen): turns wifi on while the sleep-off switch is on.
 */
public class BroadCastOpenWifi extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SaveShare.getSleepOff(context)) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.setWifiEnabled(true);
        }
    }
}
