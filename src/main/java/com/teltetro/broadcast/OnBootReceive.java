/*
 * For whatever intent it receives, this receiver starts the battery, nearby-Wi-Fi and network
 * services whose SaveShare flags are set. When standby mode is on, it also calls Var to turn the
 * alarm off and then set it again.
 */
package com.teltetro.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teltetro.ultils.SaveShare;
import com.teltetro.ultils.Var;

public class OnBootReceive extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (SaveShare.getStandbyMode(context)) {
            context.startService(new Intent(context, ServiceBattery.class));
        }

        if (SaveShare.getWifiNear(context)) {
            context.startService(new Intent(context, ServiceWifiNear.class));
        }
        if (SaveShare.getNetWork(context)) {
            context.startService(new Intent(context, ServiceNetwork.class));
        }

        // The standby flag is read a second time here. The alarm calls therefore run after every
        // service start above has been requested.
        if (SaveShare.getStandbyMode(context)) {
            Var.setAlarmOff(context);
            Var.setAlarmOpen(context);
        }
    }
}
