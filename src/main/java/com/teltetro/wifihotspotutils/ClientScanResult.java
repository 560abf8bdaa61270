package com.teltetro.wifihotspotutils;

/**
 * One entry of the ARP table: the client's IP address and the interface (device) it is seen on.
 */
public class ClientScanResult {
    private String ipAddr;
    private String device;

    public ClientScanResult(String ipAddr, String device) {
        this.ipAddr = ipAddr;
        this.device = device;
    }

    public String getIpAddr() {
        return ipAddr;
    }

    public String getDevice() {
        return device;
    }
}
