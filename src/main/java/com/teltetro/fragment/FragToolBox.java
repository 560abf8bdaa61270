/*
 * Shows a tool box screen with two tiles: the first opens SmartWifiActivity and the second
 * HotspotActivity, each with a slide transition. onCreateView inflates the layout and registers
 * this fragment as the click listener of both tiles. It delays sizing until the first layout pass,
 * when the container height is known. Tile and icon sizes are then computed from that height
 * through Var.setSize.
 */
package com.teltetro.fragment;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltetro.scanwifi.HotspotActivity;
import com.teltetro.scanwifi.R;
import com.teltetro.scanwifi.SmartWifiActivity;
import com.teltetro.ultils.Var;

public class FragToolBox extends Fragment implements View.OnClickListener{
    private LinearLayout ll1,ll2;
    private ImageView btnHotspot, btnSmartWifi;
    private RelativeLayout llToolBox;
    private int height;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_toolbox, container, false);

        btnHotspot = (ImageView) v.findViewById(R.id.btnHotspot);
        btnSmartWifi = (ImageView) v.findViewById(R.id.btnSmartWifi);
        ll1 = (LinearLayout) v.findViewById(R.id.ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ll2);
        llToolBox = (RelativeLayout) v.findViewById(R.id.llToolBox);

        // getHeight is 0 before layout, so sizing waits for the first global layout. The listener
        // removes itself first, so later layout passes, including those caused by its own
        // setLayoutParams calls, do not resize again.
        llToolBox.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        llToolBox.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = llToolBox.getHeight();

                        // One params object is shared by both tiles, so they always get the same
                        // square size and side and top margins; the bottom margin stays 0.
                        LinearLayout.LayoutParams params1 =
                                new LinearLayout.LayoutParams(Var.setSize(290, height), Var.setSize(290, height));
                        params1.setMargins(Var.setSize(35, height), Var.setSize(35, height), Var.setSize(35, height), 0);
                        ll1.setLayoutParams(params1);
                        ll2.setLayoutParams(params1);

                        // Both icons share one square params object, built from 111 where the
                        // tiles use 290.
                        LinearLayout.LayoutParams params3 =
                                new LinearLayout.LayoutParams(Var.setSize(111, height), Var.setSize(111, height));
                        btnSmartWifi.setLayoutParams(params3);
                        btnHotspot.setLayoutParams(params3);
                    }
                });

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // The options bundle is built on every click, before the view is matched; a click on any
        // other view builds it and starts nothing.
        Bundle bundle = ActivityOptions.makeCustomAnimation(getActivity(),
                R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                .toBundle();
        if (v == ll2){
            Intent intent = new Intent(getActivity(), HotspotActivity.class);
            getActivity().startActivity(intent, bundle);
        } else if (v == ll1){
            Intent intent = new Intent(getActivity(), SmartWifiActivity.class);
            getActivity().startActivity(intent, bundle);
        }

    }
}
