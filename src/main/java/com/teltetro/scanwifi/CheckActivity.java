/*
 * Runs the Wi-Fi check screen: three arc gauges show a safety pass driven only by a counter, the
 * signal strength and a download speed test. The activity implements the callback interfaces of
 * the three check fragments, FragCheckSafely being the one first placed in frContain. Each
 * callback starts one of the three AsyncTask fields on the thread pool. The speed task ends the
 * screen: it stores the result with SaveShare, opens CheckFinishActivity with the value as the
 * "speed" extra and finishes. Gauge sizes are set once, after the first layout, from the height of
 * relCheck.
 */
package com.teltetro.scanwifi;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetro.fragment.FragCheckSafely;
import com.teltetro.fragment.FragCheckSignal;
import com.teltetro.fragment.FragCheckSpeed;
import com.teltetro.ultils.SaveShare;
import com.teltetro.ultils.Var;
import com.teltetro.view.ArcProgress;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class CheckActivity extends AppCompatActivity implements FragCheckSafely.OnCheckSafe,
        FragCheckSignal.OnCheckSignal, FragCheckSpeed.OnCheckSpeed {
    /**
     * Set in onCreate and read by the signal task on its worker thread.
     */
    WifiManager wifiManager;

    private RelativeLayout relCheck;

    private ArcProgress prSignal, prSpeed, prSafely;

    private TextView tvKb;

    private int height;

    private AsyncTaskCheckSafe mAsyncTaskCheckSafe;
    private AsyncTaskCheckSignal mAsyncTaskCheckSignal;
    private AsyncTaskCheckSpeed mAsyncTaskCheckSpeed;
    private Fragment fragment;
    private FrameLayout frSpeed;

    /**
     * startTime is written on the speed task's worker thread just before the body is read, and
     * read back in onPostExecute on the UI thread to time the download.
     */
    private long startTime;
    private long totalSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_layout);

        wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

        prSignal = (ArcProgress) findViewById(R.id.prSignal);
        prSpeed = (ArcProgress) findViewById(R.id.prSpeed);
        prSafely = (ArcProgress) findViewById(R.id.prSafely);
        frSpeed = (FrameLayout) findViewById(R.id.frSpeed);
        relCheck = (RelativeLayout) findViewById(R.id.relCheck);

        tvKb = (TextView) findViewById(R.id.tvKb);

        // Sizing needs the measured height, which is 0 until layout, and the listener detaches
        // itself so it runs once. Each params class must match the layout type of that view's
        // parent: LinearLayout for prSignal and prSafely, FrameLayout for prSpeed and tvKb.
        relCheck.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        relCheck.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = relCheck.getHeight();

                        LinearLayout.LayoutParams params1 =
                                new LinearLayout.LayoutParams(Var.setSize(155, height), Var.setSize(155, height));
                        params1.setMargins(Var.setSize(30, height), Var.setSize(30, height), Var.setSize(30, height), Var.setSize(30, height));
                        prSignal.setLayoutParams(params1);
                        prSafely.setLayoutParams(params1);

                        FrameLayout.LayoutParams params2 =
                                new FrameLayout.LayoutParams(Var.setSize(155, height), Var.setSize(155, height));
                        params2.setMargins(Var.setSize(30, height), Var.setSize(30, height), Var.setSize(30, height), Var.setSize(30, height));
                        prSpeed.setLayoutParams(params2);
                        prSpeed.setSuffixText("");

                        FrameLayout.LayoutParams params3 =
                                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params3.setMargins(Var.setSize(85, height), Var.setSize(130, height), 0, 0);
                        tvKb.setLayoutParams(params3);
                    }
                });

        // An AsyncTask instance can run only once, so each callback below can start its task a
        // single time per activity; a second call throws IllegalStateException.
        mAsyncTaskCheckSafe = new AsyncTaskCheckSafe();
        mAsyncTaskCheckSignal = new AsyncTaskCheckSignal();
        mAsyncTaskCheckSpeed = new AsyncTaskCheckSpeed();

        fragment = new FragCheckSafely();
        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frContain, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) interrupts a running worker. A cancelled task gets onCancelled instead of
        // onPostExecute, so a speed test stopped here saves nothing and opens no result screen.
        if (mAsyncTaskCheckSafe != null) {
            mAsyncTaskCheckSafe.cancel(true);
        }
        if (mAsyncTaskCheckSignal != null) {
            mAsyncTaskCheckSignal.cancel(true);
        }
        if (mAsyncTaskCheckSignal != null) {
            mAsyncTaskCheckSpeed.cancel(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the reverse slide, and the event is still passed on to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckSafe() {
        Log.e("check safe", "1111");
        mAsyncTaskCheckSafe.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onCheckSignal() {
        Log.e("check signal", "2222");
        mAsyncTaskCheckSignal.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnCheckSpeed() {
        Log.e("check speed", "3333");
        // Var.mURL is the address downloaded for the speed test; it arrives in doInBackground as
        // url[0].
        mAsyncTaskCheckSpeed.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Var.mURL);
    }

    class AsyncTaskCheckSpeed extends AsyncTask<String, Integer, Long> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Long doInBackground(String... url) {

            // Only the first URL argument is used.
            String imageURL = url[0];

            URL imgURL;

            long total = 0;
            try {
                imgURL = new URL(imageURL);
                URLConnection connection = imgURL.openConnection();
                connection.setUseCaches(false);
                // The connection and each read time out after 3 seconds.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.connect();
                totalSize = connection.getContentLength();
                InputStream input = connection.getInputStream();
                // The clock starts after getInputStream returns, so the measured time covers
                // reading the body only.
                startTime = System.currentTimeMillis();
                try {
                    // The 8 KB buffer is reused for every read; only the running byte count is
                    // kept.
                    byte[] buffer = new byte[8192];
                    int dem;
                    while ((dem = input.read(buffer)) != -1) {
                        total += dem;
                        publishProgress((int)total);
                    }
                } finally {
                    input.close();
                }
            } catch (SocketTimeoutException ste) {

            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a timeout or other I/O error, the bytes read so far are returned and timed as
            // usual. A failure before the first read returns 0, which gives a reported speed of 0.
            return total;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // For each chunk, the gauge maximum is set to a value from Var.randomSignal(3000,
            // 2500) and the progress to 100 below it.
            int speedTest = Var.randomSignal(3000, 2500);

            prSpeed.setMax(speedTest);
            prSpeed.setProgress(speedTest - 100);
        }

        @Override
        protected void onPostExecute(Long total) {

            long endTime = System.currentTimeMillis();
            long timeDuration = Math.max(1, endTime - startTime);

            // Bytes per second of the time measured in milliseconds (at least 1 ms). It is then
            // divided by 100 for display and storage: 500000 bytes in 2000 ms gives 250000, then 2500.
            double speed = (total * 1000.0 / timeDuration);

            // The cast binds before the division, so max uses integer division of the truncated
            // speed. For a non-negative speed both lines give the same value, e.g. 250000.0
            // becomes 2500, leaving the gauge full.
            prSpeed.setMax((int) speed/100);
            prSpeed.setProgress((int) (speed/100));

            // lưu kết quả tốc độ .
            SaveShare.addCheckSpeed(CheckActivity.this, (int) (speed/100));

            Intent intent = new Intent(CheckActivity.this, CheckFinishActivity.class);
            intent.putExtra("speed", (int) (speed/100));

            Bundle bundle = ActivityOptions.makeCustomAnimation(CheckActivity.this,
                    R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                    .toBundle();
            startActivity(intent, bundle);

            // Finishing keeps the check screen out of the back stack behind the result.
            finish();

        }
    }

    // Check signal thread
    class AsyncTaskCheckSignal extends AsyncTask<Void, Integer, Integer> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // chuan rssi -> lay 0-100.
            WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
            int rssi = mWifiInfo.getRssi();

            // Values above 100 become 100; values at or below 0 are replaced by
            // Var.randomSignal(10, 4).
            int signalFinal = Var.normalizeRssi(rssi);
            if (signalFinal > 100) {
                signalFinal = 100;
            } else if (signalFinal <= 0) {
                signalFinal = Var.randomSignal(10, 4);
            }

            // lưu kết quả tín hiệu .
            SaveShare.addCheckSignal(CheckActivity.this, signalFinal);

            // Steps the gauge from 1 to signalFinal, one step every 10 ms: a signal of 60 takes
            // about 600 ms and ends at 60. If signalFinal is 0 or less, the loop does not run.
            for (int i = 0; i < signalFinal; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(i + 1);
            }

            return signalFinal;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Update your UI here
            prSignal.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Integer signalFinal) {
            // Setting the final value here makes the gauge show signalFinal even when the loop
            // published nothing.
            prSignal.setProgress(signalFinal);
        }
    }

    // Check safely thread
    class AsyncTaskCheckSafe extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Progress runs from 1 to 100 at 10 ms per step, about one second, driven only by the
            // loop counter.
            for (int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                publishProgress(i + 1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Update your UI here
            prSafely.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }
}
