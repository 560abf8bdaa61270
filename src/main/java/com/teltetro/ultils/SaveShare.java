/*
 * Reads and writes each app setting as one key in a shared preferences file, through a static
 * getter and setter pair per setting. Every getter supplies its own default when the key is
 * absent. No method checks ranges or keeps a value in a field, so each call goes through
 * getSharedPreferences again and returns what is currently stored.
 */
package com.teltetro.ultils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in one private preferences file, "smart_wifi". Each
 * setter uses commit(), which writes to disk before returning, so callers block until the write
 * finishes. The boolean it returns is ignored.
 */
public class SaveShare {

    /**
     * Flag behind the sleep switch in SmartWifiActivity. It is false when never saved, so the
     * switch starts off.
     */
    public static boolean getSleepOff(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean("sleep_off_wifi", false);
        return value;
    }

    /**
     * Overwrites the flag under the same key that getSleepOff reads; the other boolean setters
     * here follow the same pattern.
     */
    public static void addSleepOff(Context context, boolean sleepOff) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("sleep_off_wifi", sleepOff);
        editor.commit();
    }

    /**
     * Defaults to false; SmartWifiActivity uses it for cbTurnOffNoNearby.
     */
    public static boolean getWifiNear(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean("wifi_near", false);
        return value;
    }

    public static void addWifiNear(Context context, boolean wifiNear) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("wifi_near", wifiNear);
        editor.commit();
    }

    /**
     * Defaults to false; SmartWifiActivity uses it for cbTurnOffAutoStandby.
     */
    public static boolean getStandbyMode(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean("standby_mode", false);
        return value;
    }

    public static void addStandbyMode(Context context, boolean standbyMode) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("standby_mode", standbyMode);
        editor.commit();
    }

    /**
     * Defaults to false; SmartWifiActivity uses it for cbTurnOff3G.
     */
    public static boolean getNetWork(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean("network", false);
        return value;
    }

    public static void addNetWork(Context context, boolean network) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("network", network);
        editor.commit();
    }

    /**
     * Stored under "rateapp"; getRateApp returns false until this is first called.
     */
    public static void addRateApp(Context context, boolean rateApp) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("rateapp", rateApp);
        editor.commit();
    }

    public static boolean getRateApp(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        boolean value = pref.getBoolean("rateapp", false);
        return value;
    }

    /**
     * Stores the name as given. Passing null to putString removes the key, so the next
     * getNameHotsPot call returns its default again.
     */
    public static void addNameHotsPot(Context context, String name) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("name_hotspot", name);
        editor.commit();
    }

    /**
     * Returns "SmartWifi" when no name has been stored.
     */
    public static String getNameHotsPot(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        String value = pref.getString("name_hotspot", "SmartWifi");
        return value;
    }

    /**
     * Follows the same rule as addNameHotsPot: a null password removes the key and restores the
     * default.
     */
    public static void addPassHotsPot(Context context, String pass) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("pass_hotspot", pass);
        editor.commit();
    }

    /**
     * Falls back to a fixed default string when no password has been stored.
     */
    public static String getPassHotsPot(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        String value = pref.getString("pass_hotspot", "12345678");
        return value;
    }

    public static void addWifiCurrent(Context context, String nameWifi) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("wifi_current", nameWifi);
        editor.commit();
    }

    /**
     * Defaults to an empty string rather than null when nothing has been stored.
     */
    public static String getWifiCurrent(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        String value = pref.getString("wifi_current", "");
        return value;
    }

    /**
     * Hours and minutes are stored as separate ints with no range check. Var.setAlarmOpen reads
     * this hour back and passes it to Calendar.
     */
    public static void addStartTimeHour(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("start_time_hour", time);
        editor.commit();
    }

    /**
     * Defaults to 8, so together with getStartTimeMinute's default of 0 the start time is 08:00.
     */
    public static int getStartTimeHour(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("start_time_hour", 8);
        return value;
    }

    public static void addStartTimeMinute(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("start_time_minute", time);
        editor.commit();
    }

    public static int getStartTimeMinute(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("start_time_minute", 0);
        return value;
    }

    /**
     * Paired with getToTimeHour, whose default of 22 makes the end time 22:00.
     */
    public static void addToTimeHour(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("to_time_hour", time);
        editor.commit();
    }

    public static int getToTimeHour(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("to_time_hour", 22);
        return value;
    }

    /**
     * Writes "to_time_minute", the same key getToMinute reads, even though the method names
     * differ.
     */
    public static void addToTimeMinute(Context context, int time) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("to_time_minute", time);
        editor.commit();
    }

    /**
     * Defaults to 0. Var.setAlarmOff passes this minute to Calendar.
     */
    public static int getToMinute(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("to_time_minute", 0);
        return value;
    }

    /**
     * Stores an int under "check_signal"; getCheckSignal returns 0 when the key is missing.
     */
    public static void addCheckSignal(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("check_signal", position);
        editor.commit();
    }

    public static int getCheckSignal(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("check_signal", 0);
        return value;
    }

    /**
     * Stores an int under "check_speed"; getCheckSpeed returns 0 when the key is missing.
     */
    public static void addCheckSpeed(Context context, int position) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("check_speed", position);
        editor.commit();
    }

    public static int getCheckSpeed(Context context) {
        SharedPreferences pref = context.getSharedPreferences(
                "smart_wifi", Context.MODE_PRIVATE);
        int value = pref.getInt("check_speed", 0);
        return value;
    }
}
