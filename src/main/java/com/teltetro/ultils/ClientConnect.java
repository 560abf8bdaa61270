package com.teltetro.ultils;

/**
 * One device on the hotspot as the client list shows it: its IP address and its device name.
 */
public class ClientConnect {
    private String ipDevice;
    private String nameDevice;

    public ClientConnect(String ipDevice, String nameDevice) {
        this.ipDevice = ipDevice;
        this.nameDevice = nameDevice;
    }

    public String getIpDevice() {
        return ipDevice;
    }

    public String getNameDevice() {
        return nameDevice;
    }
}
