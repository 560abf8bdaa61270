package com.teltetro.wifihotspotutils;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Switches the device's access point and lists the clients that its ARP table holds.
 */
public class WifiApManager {
    /** The ARP table read by getClientList; its columns are IP address, HW type, Flags, HW address, Mask, Device. */
    public static String arpPath = "/proc/net/arp";

    private final WifiManager wifiManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public WifiApManager(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Calls WifiManager.setWifiApEnabled, which the devices this was written for have but the SDK
     * hides; returns false where the method is absent or fails.
     */
    public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
        try {
            return (Boolean) wifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
                    .invoke(wifiManager, config, enabled);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads the ARP table off the main thread, leaving out the header and incomplete entries (HW
     * address 00:00:00:00:00:00), and with onlyReachables those that do not answer; the listener
     * gets the list on the main thread.
     */
    public void getClientList(final boolean onlyReachables, final FinishScanListener finishListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ClientScanResult> result = new ArrayList<>();
                try (BufferedReader br = new BufferedReader(new FileReader(arpPath))) {
                    br.readLine();
                    String line;
                    while ((line = br.readLine()) != null) {
                        String[] cols = line.trim().split(" +");
                        if (cols.length < 6 || cols[3].equals("00:00:00:00:00:00")) {
                            continue;
                        }
                        if (!onlyReachables || InetAddress.getByName(cols[0]).isReachable(300)) {
                            result.add(new ClientScanResult(cols[0], cols[5]));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                });
            }
        }).start();
    }
}
