/*
 * Runs the speed-check screen. A gauge needle is moved to a new value from Var.randomSignal every
 * 300 ms, while the arr_speed rows are marked one after another. The two loops run on separate
 * Handlers and do not depend on each other; onDestroyView removes both. Layout sizing works as on
 * the signal screen: a one-shot global-layout listener scales the meter image, the gauge and the
 * containers from relCheckSpeed's height. The host must implement OnCheckSpeed, which is notified
 * whenever the view is created.
 */
package com.teltetro.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.teltetro.scanwifi.R;
import com.teltetro.ultils.ObjectSafe;
import com.teltetro.ultils.Var;
import com.teltetro.view.GaugeView;

import java.util.ArrayList;
import java.util.Random;

public class FragCheckSpeed extends Fragment implements View.OnClickListener {
  private LinearLayout llBack;
  private GaugeView mGaugeView;
  private ImageView imgMeter;
  private RelativeLayout relSpeed, relCheckSpeed;
  private LinearLayout llTContainSpeed;
  private String[] arrSpeed;
  private int height, hScreen;
  private ArrayList<ObjectSafe> arrContentCheck;
  private OnCheckSpeed mOnCheckSpeed;

  private Handler mHandler = new Handler();
  /**
   * The meter loop posts on its own Handler, apart from the row loop.
   */
  private Handler mHandlerMeter = new Handler();
  private final Random RAND = new Random();
  private int index = 0;
  /**
   * Same row stepping as the signal screen, but the first row gets 3000 ms and each later row 1000
   * ms. The runs come at 300, 3300, 4300, 5300 and 6300 ms, and at 7300 ms index equals the row
   * count, so nothing happens.
   */
  Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      // With no else branch, the last run neither reposts nor navigates, and row 4 keeps its
      // spinner.
      if (index < arrContentCheck.size()) {
        index++;
        switch (index) {
          case 1:
            arrContentCheck.get(0).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(0).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 3000);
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
      }
    }
  };

  /**
   * Reposts itself every 300 ms until onDestroyView removes it. The range of each target value is
   * set by Var.randomSignal.
   */
  Runnable mMeter = new Runnable() {
    @Override
    public void run() {
      mGaugeView.setTargetValue(Var.randomSignal(101, 50));
      mHandlerMeter.postDelayed(this, 300);
    }
  };


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    arrSpeed = getResources().getStringArray(R.array.arr_speed);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    hScreen = displayMetrics.heightPixels;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_check_speed, container, false);
    // onAttach has already stored the listener, so this call reaches the host.
    mOnCheckSpeed.OnCheckSpeed();
    llBack = (LinearLayout) v.findViewById(R.id.llBack);
    relSpeed = (RelativeLayout) v.findViewById(R.id.relSpeed);
    relCheckSpeed = (RelativeLayout) v.findViewById(R.id.relCheckSpeed);
    imgMeter = (ImageView) v.findViewById(R.id.imgMeter);
    llTContainSpeed = (LinearLayout) v.findViewById(R.id.llTContainSpeed);
    relCheckSpeed.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Runs once, because heights are only known after the first layout.
        relCheckSpeed.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        height = relCheckSpeed.getHeight();

        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Var.setSize(370, height), Var.setSize(370, height));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgMeter.setLayoutParams(params1);

        // Uses the same size and centring as the meter image, so the gauge lies exactly over it.
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(Var.setSize(370, height), Var.setSize(370, height));
        params5.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mGaugeView.setLayoutParams(params5);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.BELOW, R.id.relTop);
        params3.setMargins(0, Var.setSize(180, height), 0, 0);
        relSpeed.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The row list goes under relSpeed and fills the rest of the height.
        params4.addRule(RelativeLayout.BELOW, R.id.relSpeed);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        llTContainSpeed.setLayoutParams(params4);
      }
    });

    llBack.setOnClickListener(this);
    arrContentCheck = Var.creatContentSafe(getActivity(), arrSpeed, llTContainSpeed, hScreen);
    // The gauge must be found before the meter loop starts and before the layout callback sets its
    // params.
    mGaugeView = (GaugeView) v.findViewById(R.id.mGaugeView);
    mHandler.postDelayed(mRunnable, 300);
    // The meter starts at 200 ms and the rows start at 300 ms.
    mHandlerMeter.postDelayed(mMeter, 200);
    return v;
  }

  @Override
  public void onClick(View v) {
    if (v == llBack) {
      // Back closes the host activity.
      getActivity().finish();
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Casting to OnCheckSpeed throws a ClassCastException if the host does not implement it.
    mOnCheckSpeed = (OnCheckSpeed) activity;
  }

  public void setCheckSpeed() {
    mOnCheckSpeed.OnCheckSpeed();
  }

  @Override
  public void onDestroyView() {
    // Both loops repost themselves, so each must be removed here. Otherwise they keep touching
    // views after destruction. index is reset so a new view plays the rows from the first.
    index = 0;
    if (mRunnable != null) {
      mHandler.removeCallbacks(mRunnable);
    }
    if (mHandlerMeter != null) {
      mHandlerMeter.removeCallbacks(mMeter);
    }
    super.onDestroyView();
  }

  public interface OnCheckSpeed {
    void OnCheckSpeed();
  }
}
