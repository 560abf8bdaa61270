/*
 * Shows the finish screen after a speed test. It reads the "speed" extra (0 when absent), plays an
 * entrance animation on the result image and writes a message whose last part depends on the
 * speed. After two seconds it moves on to CheckFinishDetails with the same speed and finishes
 * itself. The back tile finishes early with the reverse slide, and onDestroy cancels the timer so
 * the hand-off cannot fire after the screen is gone.
 */
package com.teltetro.scanwifi;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.teltetro.ultils.Var;

public class CheckFinishActivity extends AppCompatActivity implements View.OnClickListener{
    private RelativeLayout relCheckFinish;
    private RelativeLayout relTop;
    private LinearLayout llBack;
    private LinearLayout llFinish;
    private ImageView imgCheckFinish;
    private TextView tvTitleFinish;
    private TextView tvCheckFinish;

    private MyCount myCount;

    private int height;

    private int speed;

    private YoYo.YoYoString rope1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_finish_layout);

        // Read before findViews, which builds the message from it.
        speed = getIntent().getIntExtra("speed", 0);

        findViews();

        // Plays the Techniques entry at index 14 for 1500 ms; an index outside the enum would
        // throw ArrayIndexOutOfBoundsException.
        setAnimTm(imgCheckFinish, 14, 1500);
        // onFinish fires once after 2000 ms; the 500 ms ticks do nothing.
        myCount = new MyCount(2000, 500);
        myCount.start();
    }

    private void findViews() {
        relCheckFinish = (RelativeLayout) findViewById(R.id.relCheckFinish);
        relTop = (RelativeLayout) findViewById(R.id.relTop);
        llBack = (LinearLayout) findViewById(R.id.llBack);
        llFinish = (LinearLayout) findViewById(R.id.llFinish);
        imgCheckFinish = (ImageView) findViewById(R.id.imgCheckFinish);
        tvTitleFinish = (TextView) findViewById(R.id.tvTitleFinish);
        tvCheckFinish = (TextView) findViewById(R.id.tvCheckFinish);

        // Only the back tile gets this listener, so onClick needs no view check; llFinish gets no
        // listener here.
        llBack.setOnClickListener(this);

        // Image sizing waits for the first layout, when the root height is known, and runs once
        // because the listener removes itself.
        relCheckFinish.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        relCheckFinish.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        height = relCheckFinish.getHeight();

                        LinearLayout.LayoutParams params1 =
                                new LinearLayout.LayoutParams(Var.setSize(200, height), Var.setSize(200, height));
                        params1.setMargins(0, Var.setSize(220, height), 0, 0);
                        imgCheckFinish.setLayoutParams(params1);
                    }
                });

        // Only the final string resource changes: above 1000 uses txt_check_finish3, 0 or less
        // uses txt_check_finish5, and 1 to 1000 uses txt_check_finish4. For example, speed 2500
        // picks finish3 and 500 picks finish4. Every branch writes " 100%" and the speed itself.
        if (speed > 1000) {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1)
                    + " 100%" + getResources().getString(R.string.txt_check_finish2) + " "
                    + speed + " "
                    + getResources().getString(R.string.txt_check_finish3));
        } else if (speed <= 0) {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1)
                    + " 100%" + getResources().getString(R.string.txt_check_finish2) + " "
                    + speed + " "
                    + getResources().getString(R.string.txt_check_finish5));
        } else {
            tvCheckFinish.setText(getResources().getString(R.string.txt_check_finish1)
                    + " 100%" + getResources().getString(R.string.txt_check_finish2) + " "
                    + speed + " "
                    + getResources().getString(R.string.txt_check_finish4));
        }
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Intent intent = new Intent(CheckFinishActivity.this, CheckFinishDetails.class);
            // Passes the same speed on, so the details screen gets the value CheckActivity
            // computed.
            intent.putExtra("speed", speed);

            Bundle bundle = ActivityOptions.makeCustomAnimation(CheckFinishActivity.this,
                    R.anim.move_right_in_activity, R.anim.move_left_out_activity)
                    .toBundle();
            startActivity(intent, bundle);
            // Finishing here keeps this screen out of the back stack.
            CheckFinishActivity.this.finish();
        }
    }

    /**
     * Makes the view visible first so the animation can be seen, then plays the Techniques entry
     * at index number for time ms with ease-in-out. The listener callbacks do nothing.
     */
    public void setAnimTm(final View tvTm, int number, int time){
        tvTm.setVisibility(View.VISIBLE);
        rope1 = YoYo.with(Techniques.values()[number])
                .duration(time)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                    }


                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }


                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }

                })
                .playOn(tvTm);

    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_right_out_activity);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops a pending onFinish from opening CheckFinishDetails after the
        // user has left with back.
        myCount.cancel();
        super.onDestroy();
    }
}
