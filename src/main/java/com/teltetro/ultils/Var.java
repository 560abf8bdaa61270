/*
 * Static helpers shared by the app: pixel scaling, reading the connected network name, a bounded
 * random number, building checklist rows, scheduling the two daily Wi-Fi alarms, and mapping scan
 * results to security codes and signal percentages. setAlarmOpen and setAlarmOff read their times
 * from SaveShare, so callers must save new times before calling them. The only state the class
 * holds is two public URL strings.
 */
package com.teltetro.ultils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetro.broadcast.BroadCastOffWifi;
import com.teltetro.broadcast.BroadCastOpenWifi;
import com.teltetro.scanwifi.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

public class Var {
    public static String mURL = "http://203.0.113.5/test.zip";
    public static String mURL1 = "http://connectionclass.parseapp.com/m100_hubble_4060.jpg";

    /**
     * Converts dp to pixels and rounds half up by adding 0.5 before the cast. For example, density
     * 1.5 and 15 dp give 22.5 + 0.5 = 23.
     */
    public static int convertDipToPixels(Context context, float dips) {
        return (int) (context.getResources().getDisplayMetrics().density * dips + 0.5f);
    }

    // Scales a size designed for a 1134 px tall layout to the given height.
    public static int setSize(int size, float height) {
        return (int) (size * (height / 1134.0d));
    }


    /**
     * Returns the current network name only when Wi-Fi is on and the supplicant state maps to
     * CONNECTED or OBTAINING_IPADDR; in every other case it returns null.
     */
    public static String getWifiName(Context ctx) {
        String ret = null;
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(wifiInfo.getSupplicantState());
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    // Drops the quotes that getSSID wraps around a name; a name without them is kept.
                    ret = wifiInfo.getSSID();
                    if (ret.startsWith("\"") && ret.endsWith("\"")) {
                        ret = ret.substring(1, ret.length() - 1);
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Draws from 0 to bound - 1 until the result is above n, so results range from n + 1 to bound
     * - 1. For example, (15, 6) gives 7 to 14.
     */
    public static int randomSignal(int bound, int n) {
        int result = 0;
        Random rd = new Random();
        do {
            result = rd.nextInt(bound);
        } while (result <= n);
        return result;
    }

    /**
     * Adds one row to llCheck for each string in arrTxt, in order, and returns one ObjectSafe per
     * row in the same order. An empty array adds nothing and returns an empty list. Each row holds
     * a FrameLayout, where the check image and the indicator overlap at a 30 by 22 design size
     * scaled by height, followed by the label.
     */
    public static ArrayList<ObjectSafe> creatContentSafe(Context context, String[] arrTxt, LinearLayout llCheck, int height) {
        ArrayList<ObjectSafe> arrTv = new ArrayList<>();
        for (int i = 0; i < arrTxt.length; i++) {
            LinearLayout llItem = new LinearLayout(context);
            llItem.setHorizontalGravity(Gravity.NO_GRAVITY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 5, 0, 5);
            params.gravity = Gravity.CENTER_VERTICAL;
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(setSize(30, height),
                    setSize(22, height));
            params1.setMargins(5, 0, 5, 0);
            FrameLayout frItem = new FrameLayout(context);
            ImageView imgItem = new ImageView(context);
            imgItem.setImageResource(R.drawable.checked);
            // Both icons start invisible, so a new row shows only its text.
            imgItem.setVisibility(View.INVISIBLE);
            final AVLoadingIndicatorView vChecking = new AVLoadingIndicatorView(context);
            vChecking.applyIndicator(19);
            vChecking.setVisibility(View.INVISIBLE);
            frItem.addView(imgItem, params1);
            frItem.addView(vChecking, params1);
            final TextView tv = new TextView(context);
            tv.setText(arrTxt[i]);
            tv.setTextColor(Color.parseColor("#a7a9ac"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.tvItemCheck));
            llItem.addView(frItem, params);
            llItem.addView(tv, params);
            llCheck.addView(llItem, params);
            ObjectSafe objectSafe = new ObjectSafe(tv, imgItem, vChecking);
            arrTv.add(objectSafe);

        }
        return arrTv;
    }

    /**
     * Schedules a daily RTC_WAKEUP broadcast to BroadCastOpenWifi at the stored start time.
     * Scheduling again replaces the previous alarm for the same broadcast, so repeated calls do
     * not stack.
     */
    public static void setAlarmOpen(Context context) {
        Intent myIntent = new Intent(context, BroadCastOpenWifi.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        // The trigger uses today's date, or tomorrow's when the time has already passed today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, SaveShare.getStartTimeHour(context));
        calendar.set(Calendar.MINUTE, SaveShare.getStartTimeMinute(context));
        calendar.set(Calendar.SECOND, 0);
        // For example, at 09:30 with a stored start of 08:00, today's 08:00 has passed, so the
        // first trigger is tomorrow at 08:00.
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Works like setAlarmOpen but targets BroadCastOffWifi at the stored end time. The two intents
     * name different receivers, so the alarms stay separate even though both use request code 0.
     */
    public static void setAlarmOff(Context context) {
        Intent myIntent = new Intent(context, BroadCastOffWifi.class);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, myIntent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, SaveShare.getToTimeHour(context));
        calendar.set(Calendar.MINUTE, SaveShare.getToMinute(context));
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance())) {
            calendar.add(Calendar.DATE, 1);
        }
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Checks WEP, then PSK, then EAP, and returns the first match. A capabilities string naming
     * both PSK and EAP therefore yields 2, and one naming none of them yields 0.
     */
    public static int getSecurity(ScanResult result) {
        if (result.capabilities.contains("WEP")) {
            return 1;
        }
        if (result.capabilities.contains("PSK")) {
            return 2;
        }
        if (result.capabilities.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    /**
     * Maps -55 dBm to 100 and -100 dBm to 0 using integer division. For example, -77 gives 100 -
     * 2200 / 45 = 100 - 48 = 52. Values are not clamped, so -50 gives 111.
     */
    public static int normalizeRssi(int rssi) {
        int MAX_RSSI = -55;
        int MIN_RSSI = -100;
        return 100 - ((100 * (MAX_RSSI - rssi)) / (MAX_RSSI - MIN_RSSI));
    }
}
