/*
 * Shows and edits the saved smart-Wi-Fi settings: a daily time window and four on/off switches.
 * onCreate reads every value from SaveShare, formats the window as "HH:mm - HH:mm" and sets the
 * switches before attaching their listeners. Each listener writes its flag back to SaveShare.
 * Three of them start or stop a background service, and the sleep switch schedules the two daily
 * alarms through Var. Tapping the time text opens a range picker; onTimeSet saves its result and
 * then uses it to reschedule both alarms.
 */
package com.teltetro.scanwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.time.RadialPickerLayout;
import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.kyleduo.switchbutton.SwitchButton;
import com.teltetro.broadcast.ServiceBattery;
import com.teltetro.broadcast.ServiceNetwork;
import com.teltetro.broadcast.ServiceWifiNear;
import com.teltetro.ultils.SaveShare;
import com.teltetro.ultils.Var;

/**
 * Acts as its own click listener for the back row and the time text, and as the picker's callback
 * for the chosen range.
 */
public class SmartWifiActivity extends AppCompatActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    private ImageView imgBat;
    private TextView tvAh, tvTimeSave, tvContainSave;
    private SwitchButton cbTurnOffAutoSleep;
    private SwitchButton cbTurnOffAutoStandby;
    private SwitchButton cbTurnOffNoNearby;
    private SwitchButton cbTurnOff3G;
    private LinearLayout llBack;
    private LinearLayout llSmart;
    /**
     * Height of llSmart in pixels, set once after the first layout pass; it stays zero until then.
     */
    private int height;
    public static final String TIMERANGEPICKER_TAG = "timerangepicker";
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.smart_layout);
        findViews();
        // Builds the window text by zero-padding each part to two digits. For example, the stored
        // defaults 8, 0, 22, 0 give "08:00 - 22:00".
        String time = "";
        if (SaveShare.getStartTimeHour(this) < 10) {
            time = time + "0" + SaveShare.getStartTimeHour(this);
        } else {
            time = time + "" + SaveShare.getStartTimeHour(this);
        }
        time = time + ":";
        if (SaveShare.getStartTimeMinute(this) < 10) {
            time = time + "0" + SaveShare.getStartTimeMinute(this);
        } else {
            time = time + "" + SaveShare.getStartTimeMinute(this);
        }
        time = time + " - ";
        if (SaveShare.getToTimeHour(this) < 10) {
            time = time + "0" + SaveShare.getToTimeHour(this);
        } else {
            time = time + "" + SaveShare.getToTimeHour(this);
        }
        time = time + ":";
        if (SaveShare.getToMinute(this) < 10) {
            time = time + "0" + SaveShare.getToMinute(this);
        } else {
            time = time + "" + SaveShare.getToMinute(this);
        }
        tvTimeSave.setText(time);
        // Switch states are restored here, before any listener is attached, so loading them does
        // not write the preferences again or start and stop services.
        if (SaveShare.getSleepOff(this)) {
            cbTurnOffAutoSleep.setChecked(true);
        } else {
            cbTurnOffAutoSleep.setChecked(false);
        }
        if (SaveShare.getStandbyMode(this)) {
            cbTurnOffAutoStandby.setChecked(true);
        } else {
            cbTurnOffAutoStandby.setChecked(false);
        }
        if (SaveShare.getNetWork(this)) {
            cbTurnOff3G.setChecked(true);
        } else {
            cbTurnOff3G.setChecked(false);
        }
        if (SaveShare.getWifiNear(this)) {
            cbTurnOffNoNearby.setChecked(true);
        } else {
            cbTurnOffNoNearby.setChecked(false);
        }
        // randomSignal(15, 6) draws from 0 to 14 and retries while the draw is 6 or less, so the
        // text always shows a value from 7 to 14.
        tvAh.setText(Var.randomSignal(15, 6) + " mAh");
        // Saves the flag. Only when the switch is turned on does it schedule the end and start
        // alarms, which read the stored times.
        cbTurnOffAutoSleep.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SaveShare.addSleepOff(SmartWifiActivity.this, b);
                if (b) {
                    Var.setAlarmOff(SmartWifiActivity.this);
                    Var.setAlarmOpen(SmartWifiActivity.this);
                }
            }
        });
        // Saves the flag, then starts ServiceBattery when on and stops it when off. The
        // cbTurnOff3G and cbTurnOffNoNearby listeners below follow the same pattern with
        // ServiceNetwork and ServiceWifiNear.
        cbTurnOffAutoStandby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SaveShare.addStandbyMode(SmartWifiActivity.this, b);
                Intent it = new Intent(SmartWifiActivity.this, ServiceBattery.class);
                if (b) {
                    startService(it);
                } else {
                    stopService(it);
                }
            }
        });
        cbTurnOff3G.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SaveShare.addNetWork(SmartWifiActivity.this, b);
                Intent it = new Intent(SmartWifiActivity.this, ServiceNetwork.class);
                if (b) {
                    startService(it);
                } else {
                    stopService(it);
                }
            }
        });
        cbTurnOffNoNearby.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SaveShare.addWifiNear(SmartWifiActivity.this, b);
                Intent it = new Intent(SmartWifiActivity.this, ServiceWifiNear.class);
                if (b) {
                    startService(it);
                } else {
                    stopService(it);
                }
            }
        });
    }

    private void findViews() {
        imgBat = (ImageView) findViewById(R.id.imgBat);
        tvAh = (TextView) findViewById(R.id.tvAh);
        tvTimeSave = (TextView) findViewById(R.id.tvTimeSave);
        tvContainSave = (TextView) findViewById(R.id.tvContainSave);
        cbTurnOffAutoSleep = (SwitchButton) findViewById(R.id.cbTurnOffAutoSleep);
        cbTurnOffAutoStandby = (SwitchButton) findViewById(R.id.cbTurnOffAutoStandby);
        cbTurnOffNoNearby = (SwitchButton) findViewById(R.id.cbTurnOffNoNearby);
        cbTurnOff3G = (SwitchButton) findViewById(R.id.cbTurnOff3G);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llSmart = (LinearLayout) findViewById(R.id.llSmart);
        // Sizes cannot be known until layout, so this waits for the first global layout pass. The
        // listener removes itself first so it runs once; without that, the layout params change
        // below would trigger another pass and run it again.
        llSmart.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                llSmart.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = llSmart.getHeight();
                // Var.setSize scales the 280 by 162 design size by height / 1134. For example, a
                // 567 px tall llSmart gives a 140 by 81 image.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Var.setSize(280, height), Var.setSize(162, height));
                params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                imgBat.setLayoutParams(params1);
            }
        });
        llBack.setOnClickListener(this);
        tvTimeSave.setOnClickListener(this);
    }

    /**
     * Compares by identity against the two views registered in findViews; any other view is
     * ignored.
     */
    public void onClick(View view) {
        if (view == llBack) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else if (view == tvTimeSave) {
            // The picker opens on the stored start time, and its result arrives in onTimeSet.
            TimePickerDialog tpd = TimePickerDialog.newInstance(SmartWifiActivity.this,
                    SaveShare.getStartTimeHour(this), SaveShare.getStartTimeMinute(this)
                    , false);
            tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            tpd.show(getFragmentManager(), "Timepickerdialog");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishing here gives back the same slide-out animation as llBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The four values are saved before the alarms are rescheduled, because setAlarmOpen and
     * setAlarmOff read the times from SaveShare rather than from these arguments. Rescheduling
     * happens whatever the sleep switch state is.
     */
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute, int hourOfDayEnd, int minuteEnd) {
        SaveShare.addStartTimeHour(SmartWifiActivity.this, hourOfDay);
        SaveShare.addStartTimeMinute(SmartWifiActivity.this, minute);
        SaveShare.addToTimeHour(SmartWifiActivity.this, hourOfDayEnd);
        SaveShare.addToTimeMinute(SmartWifiActivity.this, minuteEnd);
        String time = "";
        // Uses the same zero-padding as onCreate. For example, 7 and 5 become "07:05".
        if (hourOfDay < 10) {
            time = time + "0" + hourOfDay;
        } else {
            time = time + "" + hourOfDay;
        }
        time = time + ":";
        if (minute < 10) {
            time = time + "0" + minute;
        } else {
            time = time + "" + minute;
        }
        time = time + " - ";
        if (hourOfDayEnd < 10) {
            time = time + "0" + hourOfDayEnd;
        } else {
            time = time + "" + hourOfDayEnd;
        }
        time = time + ":";
        if (minuteEnd < 10) {
            time = time + "0" + minuteEnd;
        } else {
            time = time + "" + minuteEnd;
        }
        tvTimeSave.setText(time);
        // Scheduling again with the same broadcast intent replaces the earlier alarm, so repeated
        // picks leave one alarm per receiver.
        Var.setAlarmOpen(SmartWifiActivity.this);
        Var.setAlarmOff(SmartWifiActivity.this);
    }
}
