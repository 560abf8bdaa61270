/*
 * Shows the closing screen after a check. onCreate reads the integer "speed" extra, then findViews
 * binds the views, picks one of three closing sentences by that speed, and makes this activity the
 * click handler for four tiles and a back row. Tile and icon sizes are set only after the first
 * layout pass, because they come from the root layout's measured height. onClick sends each tile
 * to another activity, a share flow or the store listing; the share and store paths fall back to a
 * browser URL when their first target can't be opened.
 */
package com.teltetro.scanwifi;

import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetro.ultils.Var;

public class CheckFinishDetails extends AppCompatActivity implements View.OnClickListener {
    private RelativeLayout relCheckFinishDetails, relTop;
    private LinearLayout llBack, ll1, ll2, ll3, ll4;
    private TextView tvSignalTitle, tvCheckFinish, tvSmartWifi, tvTitleHotspot, tvShare, tvRate;
    private ImageView btnSmartWifi, btnHotspot, btnShare, btnRate;
    /**
     * Read from the launching intent. It is 0 when the extra is absent, which selects the
     * non-positive wording branch.
     */
    private int speed;
    /**
     * Root layout height in pixels. It is known only once layout has run and is zero before that.
     */
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_finish_detail);
        speed = getIntent().getIntExtra("speed", 0);
        findViews();
    }

    private void findViews() {
        relCheckFinishDetails = (RelativeLayout) findViewById(R.id.relCheckFinishDetails);
        relTop = (RelativeLayout) findViewById(R.id.relTop);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        tvSignalTitle = (TextView) findViewById(R.id.tvSignalTitle);
        tvCheckFinish = (TextView) findViewById(R.id.tvCheckFinish);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        btnSmartWifi = (ImageView) findViewById(R.id.btnSmartWifi);
        tvSmartWifi = (TextView) findViewById(R.id.tvSmartWifi);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        btnHotspot = (ImageView) findViewById(R.id.btnHotspot);
        tvTitleHotspot = (TextView) findViewById(R.id.tvTitleHotspot);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        btnShare = (ImageView) findViewById(R.id.btnShare);
        tvShare = (TextView) findViewById(R.id.tvShare);
        ll4 = (LinearLayout) findViewById(R.id.ll4);
        btnRate = (ImageView) findViewById(R.id.btnRate);
        tvRate = (TextView) findViewById(R.id.tvRate);

        // getHeight returns 0 until the view has been measured, so sizing waits for the first
        // global layout callback.
        relCheckFinishDetails.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Unregister first so this callback runs once. The setLayoutParams calls below
                // request another layout, which would otherwise fire this listener again.
                relCheckFinishDetails.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = relCheckFinishDetails.getHeight();
                // All four tiles share one square params object whose sides come from Var.setSize
                // and the root height. The bottom margin uses 10 where the other sides use 20.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Var.setSize(270, height), Var.setSize(270, height));
                params1.setMargins(Var.setSize(20, height), Var.setSize(20, height), Var.setSize(20, height), Var.setSize(10, height));
                ll1.setLayoutParams(params1);
                ll2.setLayoutParams(params1);
                ll3.setLayoutParams(params1);
                ll4.setLayoutParams(params1);
                // The icons get their own square params, also shared by all four.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(Var.setSize(111, height), Var.setSize(111, height));
                btnSmartWifi.setLayoutParams(params3);
                btnHotspot.setLayoutParams(params3);
                btnRate.setLayoutParams(params3);
                btnShare.setLayoutParams(params3);

            }
        });
        // The three wordings share the same prefix and differ only in the closing string. Speed
        // 1500 ends with txt_check_finish3, 500 with txt_check_finish4, and 0 or any negative
        // value with txt_check_finish5. Exactly 1000 falls in the middle branch.
        if (speed > 1000) {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1) + " 100%" + getResources().getString(R.string.txt_check_finish2) + " " + speed + " " + getResources().getString(R.string.txt_check_finish3));
        } else if (speed <= 0) {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1) + " 100%" + getResources().getString(R.string.txt_check_finish2) + " " + speed + " " + getResources().getString(R.string.txt_check_finish5));
        } else {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1) + " 100%" + getResources().getString(R.string.txt_check_finish2) + " " + speed + " " + getResources().getString(R.string.txt_check_finish4));
        }
        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built on every click, though only the two activity-launch branches pass it.
        final ActivityOptions options = ActivityOptions.makeCustomAnimation(CheckFinishDetails.this, R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        if (v == ll1) {
            Intent intent = new Intent(CheckFinishDetails.this, SmartWifiActivity.class);
            startActivity(intent, options.toBundle());
            // Finishing after the start drops this screen, so Back from the new screen does not
            // return here.
            finish();
        } else if (v == ll2) {
            Intent intent = new Intent(CheckFinishDetails.this, HotspotActivity.class);
            startActivity(intent, options.toBundle());
            finish();
        } else if (v == ll3) {
            shareAppLinkViaFacebook();
        } else if (v == ll4) {
            rateApp(this, getPackageName());
        } else if (v == llBack) {
            // overridePendingTransition has to follow finish to replace the default exit animation
            // with the reverse slide.
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
    }

    private void shareAppLinkViaFacebook() {
        // Store listing link for this package, sent as plain text.
        String urlToShare = "https://play.google.com/store/apps/details?id=" + getPackageName();
        Intent intent2 = new Intent();
        try {
            // Targets one component inside the Facebook app directly. When that app or component
            // is absent, startActivity throws, and the catch opens the web sharer with the same
            // link instead.
            intent2.setClassName("com.facebook.katana", "com.facebook.katana.activity.composer.ImplicitShareIntentHandler");
            intent2.setAction("android.intent.action.SEND");
            intent2.setType("text/plain");
            intent2.putExtra(Intent.EXTRA_TEXT, urlToShare);
            startActivity(intent2);
        } catch (Exception e) {

            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + urlToShare;
            intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
            startActivity(intent2);

        }
    }

    public void rateApp(Context context, String pack) {
        // The market scheme is handled by an installed store app. If there is none, startActivity
        // throws ActivityNotFoundException and the http listing URL opens instead.
        Uri uri = Uri.parse("market://details?id=" + pack);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + pack)));
        }
    }
}
