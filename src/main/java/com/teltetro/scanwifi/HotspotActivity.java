/*
 * Fills the name and password fields from stored values. Each time the switch flips, it stores
 * what the fields then hold and asks WifiApManager to turn the access point on or off with a WPA2
 * configuration built from them. The back row closes the screen with a slide animation, and the
 * clients button lays a FragClient over the whole content view.
 */
package com.teltetro.scanwifi;

import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.kyleduo.switchbutton.SwitchButton;
import com.teltetro.fragment.FragClient;
import com.teltetro.ultils.SaveShare;
import com.teltetro.wifihotspotutils.WifiApManager;

/**
 * The hotspot's name and password, its on/off switch, and the list of connected devices.
 */
public class HotspotActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText edNameHotspot, edPassHotspot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hotspot_layout);
        edNameHotspot = (EditText) findViewById(R.id.edNameHotspot);
        edPassHotspot = (EditText) findViewById(R.id.edPassHotspot);
        edNameHotspot.setText(SaveShare.getNameHotsPot(this));
        edPassHotspot.setText(SaveShare.getPassHotsPot(this));
        findViewById(R.id.llBack).setOnClickListener(this);
        findViewById(R.id.btnClients).setOnClickListener(this);
        ((SwitchButton) findViewById(R.id.swHotspot)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The text is read at the moment of the flip, so edits made while the switch is on
                // reach the configuration only at the next toggle.
                String name = edNameHotspot.getText().toString();
                String pass = edPassHotspot.getText().toString();
                SaveShare.addNameHotsPot(HotspotActivity.this, name);
                SaveShare.addPassHotsPot(HotspotActivity.this, pass);
                WifiConfiguration config = new WifiConfiguration();
                config.SSID = name;
                config.preSharedKey = pass;
                // 4 is WifiConfiguration.KeyMgmt.WPA2_PSK, which the SDK hides.
                config.allowedKeyManagement.set(4);
                // The same config goes with both states; b false turns the access point off.
                new WifiApManager(HotspotActivity.this).setWifiApEnabled(config, b);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.llBack) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        } else {
            // Only llBack and btnClients have this listener, so any other click is the clients
            // button; the back stack entry lets Back remove the fragment again.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragClient()).addToBackStack(null).commit();
        }
    }
}
