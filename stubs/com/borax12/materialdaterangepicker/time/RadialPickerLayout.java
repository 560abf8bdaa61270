/*
 * Stand-in for the picker view of the MaterialDateRangePicker library, which no registry here
 * serves: it holds the start and the end TimePicker of TimePickerDialog.
 */
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TimePicker;

public class RadialPickerLayout extends LinearLayout {
    final TimePicker start;
    final TimePicker end;

    RadialPickerLayout(Context context, int hour, int minute, boolean is24HourMode) {
        super(context);
        setOrientation(VERTICAL);
        start = addPicker(context, hour, minute, is24HourMode);
        end = addPicker(context, hour, minute, is24HourMode);
    }

    private TimePicker addPicker(Context context, int hour, int minute, boolean is24HourMode) {
        TimePicker picker = new TimePicker(context);
        picker.setIs24HourView(is24HourMode);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        addView(picker);
        return picker;
    }
}
