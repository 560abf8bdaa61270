/*
 * Exercises SmartWifiActivity, three services, the alarm receivers and the boot receiver under
 * Robolectric, with SaveShare as the state they share. Switches must be restored from saved values
 * without starting any service, and each later toggle must save its value and start or stop its
 * service. Picking a time range must save it, show it and schedule two daily alarms, whose
 * receivers switch Wi-Fi only while sleep-off is saved on. The services must change Wi-Fi only
 * between create and destroy. A boot broadcast must start each service that is saved on and
 * schedule both alarms.
 */
package com.teltetro.scanwifi;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TimePicker;

import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltetro.broadcast.ServiceBattery;
import com.teltetro.broadcast.ServiceNetwork;
import com.teltetro.broadcast.ServiceWifiNear;
import com.teltetro.ultils.SaveShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static com.teltetro.scanwifi.AppStart.network;
import static com.teltetro.scanwifi.TestSupport.find;
import static com.teltetro.scanwifi.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Smart Wifi: the switches, the time range, and the receivers and services they set going. */
@RunWith(RobolectricTestRunner.class)
public class SmartWifiTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Shadow of the alarm manager, used to read the alarms the app schedules.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    /**
     * Sends the broadcast, then idles the main looper so the receivers have run before the caller
     * asserts.
     */
    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedSwitchesAreRestoredAndEachSwitchRunsItsService() {
        // Saved before the activity is built so that the restore can be checked. Standby is left
        // unsaved and must come up off.
        SaveShare.addSleepOff(app, true);
        SaveShare.addNetWork(app, true);
        SmartWifiActivity activity = Robolectric.buildActivity(SmartWifiActivity.class).setup().get();
        assertTrue(((SwitchButton) activity.findViewById(R.id.cbTurnOffAutoSleep)).isChecked());
        assertTrue(((SwitchButton) activity.findViewById(R.id.cbTurnOff3G)).isChecked());
        assertFalse(((SwitchButton) activity.findViewById(R.id.cbTurnOffAutoStandby)).isChecked());
        // Restoring a saved-on switch must not start its service, so no service is queued yet.
        assertNull(shadowOf(app).getNextStartedService());
        // No range was saved, so the default 08:00 - 22:00 is expected.
        assertEquals("08:00 - 22:00", text(activity.getWindow().getDecorView(), R.id.tvTimeSave));

        int[] switches = {R.id.cbTurnOffAutoStandby, R.id.cbTurnOffNoNearby, R.id.cbTurnOff3G};
        Class<?>[] services = {ServiceBattery.class, ServiceWifiNear.class, ServiceNetwork.class};
        for (int i = 0; i < switches.length; i++) {
            SwitchButton button = activity.findViewById(switches[i]);
            // Setting false first makes the next line a real change even for the 3G switch, which
            // was restored on.
            button.setChecked(false);
            button.setChecked(true);
            // Each getNext call removes what it returns, so these checks see only this switch's
            // start and stop.
            assertEquals(services[i].getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            button.setChecked(false);
            assertEquals(services[i].getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        }
        // All three switches ended unchecked, so none of their saved flags may still be on.
        assertFalse(SaveShare.getStandbyMode(app) || SaveShare.getWifiNear(app) || SaveShare.getNetWork(app));

        ((SwitchButton) activity.findViewById(R.id.cbTurnOffAutoStandby)).setChecked(true);
        assertTrue(SaveShare.getStandbyMode(app));
        SwitchButton sleep = activity.findViewById(R.id.cbTurnOffAutoSleep);
        sleep.setChecked(false);
        assertFalse(SaveShare.getSleepOff(app));
        // With sleep-off turned off, no alarm may remain. Turning it on again must schedule
        // exactly two: one that opens Wi-Fi and one that turns it off.
        assertEquals(0, alarms.getScheduledAlarms().size());
        sleep.setChecked(true);
        assertEquals(2, alarms.getScheduledAlarms().size());
    }

    @Test
    public void pickedTimeRangeIsSavedShownAndArmsTheAlarmsThatSwitchWifi() throws Exception {
        SmartWifiActivity activity = Robolectric.buildActivity(SmartWifiActivity.class).setup().get();
        // Clicking the range text opens the dialog as a fragment tagged Timepickerdialog. Idling
        // runs that transaction so the lookup by tag finds it.
        activity.findViewById(R.id.tvTimeSave).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog picker = (TimePickerDialog) activity.getFragmentManager().findFragmentByTag("Timepickerdialog");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        // find searches depth first in child order, so index 0 is the start picker and index 1 the
        // end picker. The start opens at 8, matching the default range.
        List<TimePicker> times = find(dialog.getWindow().getDecorView(), TimePicker.class);
        assertEquals(8, (int) times.get(0).getCurrentHour());
        times.get(0).setCurrentHour(7);
        times.get(0).setCurrentMinute(5);
        times.get(1).setCurrentHour(23);
        times.get(1).setCurrentMinute(30);
        // OK hands both the start and end times to the activity's listener.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The text shows hours and minutes zero-padded, while the four values are saved as plain
        // ints.
        assertEquals("07:05 - 23:30", text(activity.getWindow().getDecorView(), R.id.tvTimeSave));
        assertEquals(7, SaveShare.getStartTimeHour(app));
        assertEquals(5, SaveShare.getStartTimeMinute(app));
        assertEquals(23, SaveShare.getToTimeHour(app));
        assertEquals(30, SaveShare.getToMinute(app));
        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // The alarms fire their receivers, which switch wifi only while the sleep-off switch is on.
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduled) {
            // The two alarms are told apart by the receiver class in the saved intent. The one
            // that does not open Wi-Fi turns it off.
            boolean opens = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().endsWith("BroadCastOpenWifi");
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // Calendar fields are joined unpadded, so 07:05 reads 7:5. The trigger time is read in
            // the local time zone.
            assertEquals(opens ? "7:5" : "23:30", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            // Wi-Fi starts in the opposite state to what the alarm would set, so it changes only
            // if the receiver acts. For the open alarm, sleep-off true starts off and expects on,
            // while false stays off. For the close alarm, true starts on and expects off, while
            // false stays on. Hence the expected state is sleepOff == opens.
            for (boolean sleepOff : new boolean[]{false, true}) {
                SaveShare.addSleepOff(app, sleepOff);
                wifi.setWifiEnabled(!opens);
                alarm.operation.send();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(sleepOff == opens, wifi.isWifiEnabled());
            }
        }
    }

    @Test
    public void servicesTurnWifiOffOnlyWhileRunningAndInTheirCase() {
        // create alone, with no start command, must be enough for the service to react to screen
        // broadcasts.
        ServiceController<ServiceBattery> battery = Robolectric.buildService(ServiceBattery.class).create();
        // Screen off must turn Wi-Fi off and screen on must turn it back on. After destroy, screen
        // off must leave it on.
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertFalse(wifi.isWifiEnabled());
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTrue(wifi.isWifiEnabled());
        battery.destroy();
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTrue(wifi.isWifiEnabled());

        // With one network nearby, the service must keep Wi-Fi on.
        shadowOf(wifi).setScanResults(Collections.singletonList(network("Near", -60, "[ESS]")));
        ServiceController<ServiceWifiNear> near = Robolectric.buildService(ServiceWifiNear.class).create();
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertTrue(wifi.isWifiEnabled());
        // The empty results come only after the first service is destroyed, so that service must
        // not react. A newly created one must then turn Wi-Fi off.
        shadowOf(wifi).setScanResults(Collections.emptyList());
        near.destroy();
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertTrue(wifi.isWifiEnabled());
        Robolectric.buildService(ServiceWifiNear.class).create();
        broadcast(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        assertFalse(wifi.isWifiEnabled());

        // Turned back on because the previous step left Wi-Fi off.
        wifi.setWifiEnabled(true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Robolectric.buildService(ServiceNetwork.class).create();
        // Wi-Fi first, then mobile. A Wi-Fi connection must leave Wi-Fi on and a mobile one must
        // turn it off, which is why the check expects type != TYPE_MOBILE.
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE};
        for (int type : types) {
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
            broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
            assertEquals(type != ConnectivityManager.TYPE_MOBILE, wifi.isWifiEnabled());
        }
    }

    @Test
    public void bootStartsTheSavedServicesAndArmsTheAlarms() {
        SaveShare.addStandbyMode(app, true);
        SaveShare.addWifiNear(app, true);
        SaveShare.addNetWork(app, true);
        Calendar now = Calendar.getInstance();
        // The current hour at minute 0 is at or before now, so today's start time has already come
        // when the boot broadcast arrives.
        SaveShare.addStartTimeHour(app, now.get(Calendar.HOUR_OF_DAY));
        SaveShare.addStartTimeMinute(app, 0);
        broadcast(Intent.ACTION_BOOT_COMPLETED);
        Class<?>[] services = {ServiceBattery.class, ServiceWifiNear.class, ServiceNetwork.class};
        // Services are expected to start in this order: battery, nearby, then network.
        for (Class<?> service : services) {
            assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        }
        assertEquals(2, alarms.getScheduledAlarms().size());
        // A time already past today is armed for tomorrow, not fired at once.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertTrue(alarm.getTriggerAtMs() > now.getTimeInMillis());
        }
    }
}
