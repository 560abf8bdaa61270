package com.teltetro.wifihotspotutils;

import java.util.ArrayList;

/**
 * Receives the client list of WifiApManager.getClientList on the main thread.
 */
public interface FinishScanListener {
    void onFinishScan(ArrayList<ClientScanResult> clients);
}
