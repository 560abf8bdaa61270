/*
 * Shows an animated checklist whose rows are built from the arr_safe string array by
 * Var.creatContentSafe. A Handler-driven runnable marks the rows one after another, one second
 * apart, then replaces this fragment in frContain with FragCheckSignal. Image and spinner sizes
 * are applied only after the first layout pass, once the container's height is known, and are
 * scaled from that height through Var.setSize. The host activity must implement OnCheckSafe;
 * onAttach stores it and onCreateView calls it. onDestroyView cancels the pending step and resets
 * the counter.
 */
package com.teltetro.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetro.scanwifi.R;
import com.teltetro.ultils.ObjectSafe;
import com.teltetro.ultils.Var;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

public class FragCheckSafely extends Fragment implements View.OnClickListener {
    private LinearLayout llBack, llTContainSafe;
    private TextView tvSkip;
    private ImageView imgCheckSafe;
    /**
     * Created with the fragment, so posted steps run on the thread that constructed it.
     */
    private Handler mHandler = new Handler();
    private Fragment fragment;
    private String[] arrSafe;
    private RelativeLayout relSafely, relCheckSafe;
    private AVLoadingIndicatorView vLoading;
    private int height, hScreen;
    private OnCheckSafe mOnCheckSafe;

    private ArrayList<ObjectSafe> arrContentCheck;

    /**
     * Number of checklist steps already shown. It is 0 before the first step and equals the list
     * size when the sequence finishes.
     */
    private int index = 0;

    private MyCount myCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arrSafe = getResources().getStringArray(R.array.arr_safe);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Screen height in pixels, passed to creatContentSafe for sizing the rows.
        hScreen = displayMetrics.heightPixels;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_check_safely, container, false);
        // Runs on every view creation. It relies on onAttach having already stored the host as the
        // callback, which the fragment lifecycle guarantees.
        mOnCheckSafe.onCheckSafe();

        llBack = (LinearLayout) v.findViewById(R.id.llBack);
        tvSkip = (TextView) v.findViewById(R.id.tvSkip);
        vLoading = (AVLoadingIndicatorView) v.findViewById(R.id.vLoading);
        imgCheckSafe = (ImageView) v.findViewById(R.id.imgCheckSafe);
        relSafely = (RelativeLayout) v.findViewById(R.id.relSafely);
        llTContainSafe = (LinearLayout) v.findViewById(R.id.llTContainSafe);
        relCheckSafe = (RelativeLayout) v.findViewById(R.id.relCheckSafe);

        // The container's height is 0 until it has been laid out, so sizing waits for the first
        // layout pass.
        relCheckSafe.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the resize runs only once, not on every
                // later layout.
                relCheckSafe.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = relCheckSafe.getHeight();

                // The image and spinner are square, sized from the container height and centred in
                // it. The spinner's base of 550 is larger than the image's 370, so it surrounds
                // the image.
                RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Var.setSize(370, height), Var.setSize(370, height));
                params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                imgCheckSafe.setLayoutParams(params1);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Var.setSize(550, height), Var.setSize(550, height));
                params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                vLoading.setLayoutParams(params2);

                RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params3.addRule(RelativeLayout.BELOW, R.id.relTop);
                // The status block sits below relTop, with a top margin also scaled from the
                // container height.
                params3.setMargins(0, Var.setSize(80, height), 0, 0);

                relSafely.setLayoutParams(params3);

                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // The checklist container fills the space below the status block.
                params4.addRule(RelativeLayout.BELOW, R.id.relSafely);
                params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

                llTContainSafe.setLayoutParams(params4);
            }
        });

        llBack.setOnClickListener(this);
        tvSkip.setOnClickListener(this);


        // Builds the checklist rows into llTContainSafe and returns one ObjectSafe per row. The
        // runnable works through these rows by index.
        arrContentCheck = Var.creatContentSafe(getActivity(), arrSafe, llTContainSafe, hScreen);

        // The first step starts 200 ms after the view is created.
        mHandler.postDelayed(mRunnable, 200);

        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == llBack) {
            getActivity().finish();
        } else if (v == tvSkip) {
            // Skipping replaces this fragment right away. onDestroyView then removes any pending
            // step.
            fragment = new FragCheckSignal();
            if (fragment != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                ft.replace(R.id.frContain, fragment).commit();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting index and removing the pending step stops the runnable from touching destroyed
        // views. It also means a recreated view restarts the sequence from the first row.
        index = 0;
        mHandler.removeCallbacks(mRunnable);
        if (myCount != null) {
            myCount.cancel();
        }
    }

    /**
     * Each call advances index by one. Step n shows the spinner on row n-1 and greys its text, and
     * from step 2 on it also swaps the previous row's spinner for its tick. The step then reposts
     * itself after 1000 ms. The cases stop at 5 and the final branch uses row 4, so the list is
     * expected to hold five rows. With five rows, steps land at about 0.2, 1.2, 2.2, 3.2 and 4.2
     * s, and the finishing call comes at about 5.2 s.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (index < arrContentCheck.size()) {
                index++;

                switch (index) {
                    case 1:
                        arrContentCheck.get(0).getvChecking().setVisibility(View.VISIBLE);
                        arrContentCheck.get(0).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
                        mHandler.postDelayed(this, 1000);
                        break;

                    case 2:
                        arrContentCheck.get(1).getvChecking().setVisibility(View.VISIBLE);
                        arrContentCheck.get(0).getvChecking().setVisibility(View.INVISIBLE);
                        arrContentCheck.get(0).getImgChecked().setVisibility(View.VISIBLE);
                        arrContentCheck.get(1).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
                        mHandler.postDelayed(this, 1000);
                        break;

                    case 3:
                        arrContentCheck.get(2).getvChecking().setVisibility(View.VISIBLE);
                        arrContentCheck.get(1).getvChecking().setVisibility(View.INVISIBLE);
                        arrContentCheck.get(1).getImgChecked().setVisibility(View.VISIBLE);
                        arrContentCheck.get(2).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
                        mHandler.postDelayed(this, 1000);
                        break;

                    case 4:
                        arrContentCheck.get(3).getvChecking().setVisibility(View.VISIBLE);
                        arrContentCheck.get(2).getvChecking().setVisibility(View.INVISIBLE);
                        arrContentCheck.get(2).getImgChecked().setVisibility(View.VISIBLE);
                        arrContentCheck.get(3).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
                        mHandler.postDelayed(this, 1000);
                        break;

                    case 5:
                        arrContentCheck.get(4).getvChecking().setVisibility(View.VISIBLE);
                        arrContentCheck.get(3).getvChecking().setVisibility(View.INVISIBLE);
                        arrContentCheck.get(3).getImgChecked().setVisibility(View.VISIBLE);
                        arrContentCheck.get(4).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
                        mHandler.postDelayed(this, 1000);
                        break;
                }
            } else {
                // The final call ticks the last row, since no later step does that for it.
                arrContentCheck.get(4).getvChecking().setVisibility(View.INVISIBLE);
                arrContentCheck.get(4).getImgChecked().setVisibility(View.VISIBLE);
                mHandler.removeCallbacks(this);
                // Resetting here lets the sequence start again from the first row if this view
                // runs once more.
                index = 0;

                fragment = new FragCheckSignal();
                if (fragment != null) {
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                    // The step may come while the screen is stopped, after its state is saved.
                    ft.replace(R.id.frContain, fragment).commitAllowingStateLoss();
                }
            }
        }
    };

    /**
     * A countdown whose ticks do nothing. When it finishes, it performs the same switch to
     * FragCheckSignal as skip. onDestroyView cancels it if one has been assigned.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {

        }

        @Override
        public void onFinish() {
            fragment = new FragCheckSignal();
            if (fragment != null) {
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
                // Unlike the runnable's switch, this uses commit, which throws if the activity's
                // state has already been saved.
                ft.replace(R.id.frContain, fragment).commit();
            }
        }
    }

    /**
     * The host activity must implement this interface. onAttach casts to it, so any other host
     * throws ClassCastException on attach.
     */
    public interface OnCheckSafe {
        void onCheckSafe();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mOnCheckSafe = (OnCheckSafe) activity;
    }

    /**
     * Lets the host or other code fire the callback again at any time after attach. Before
     * onAttach the stored listener is null.
     */
    public void setCheckSafe() {
        mOnCheckSafe.onCheckSafe();
    }
}
