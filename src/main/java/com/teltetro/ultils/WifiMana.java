/*
 * Holds one network entry: name, subMask, a securityType code, a signal level and phantram. The
 * four-argument constructor leaves phantram at 0, so only the five-argument one or setPhantram
 * sets it. Var.getSecurity returns the codes listed on securityType, plus 3 for EAP.
 */
package com.teltetro.ultils;

public class WifiMana {
    private String nameWifi;
    private String subMask;
    private int securityType;// mã hóa 0 mở, 1 wep,2psk
    private int level;//độ sóng
    private int phantram;

    public WifiMana(String nameWifi, String subMask, int securityType, int level) {
        this.nameWifi = nameWifi;
        this.subMask = subMask;
        this.securityType = securityType;
        this.level = level;
    }

    /**
     * Same as the first constructor plus phantram; none of the values are checked.
     */
    public WifiMana(String nameWifi, String subMask, int securityType, int level, int phantram) {
        this.nameWifi = nameWifi;
        this.subMask = subMask;
        this.securityType = securityType;
        this.level = level;
        this.phantram = phantram;
    }

    public String getNameWifi() {
        return nameWifi;
    }

    public void setNameWifi(String nameWifi) {
        this.nameWifi = nameWifi;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }

    public int getSecurityType() {
        return securityType;
    }

    public void setSecurityType(int securityType) {
        this.securityType = securityType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPhantram() {
        return phantram;
    }

    public void setPhantram(int phantram) {
        this.phantram = phantram;
    }
}
