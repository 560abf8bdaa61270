/*
 * Plain holder pairing an int id with a network name; both fields can be changed through setters,
 * and nothing checks either value.
 */
package com.teltetro.ultils;

public class Wifi {
    private int id;
    private String nameWifi;

    public Wifi(int id, String nameWifi) {
        this.id = id;
        this.nameWifi = nameWifi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameWifi() {
        return nameWifi;
    }

    public void setNameWifi(String nameWifi) {
        this.nameWifi = nameWifi;
    }
}
