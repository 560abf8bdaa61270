/*
 * Runs an animated signal check and then hands over to the speed check in the frContain slot.
 * onCreate reads the arr_signal row texts and the screen height, and onCreateView uses both to
 * build the rows and start the wave. onCreateView then starts a Handler loop that marks the rows
 * one by one. The loop ends by replacing this fragment with FragCheckSpeed. After the first layout
 * pass, a one-shot listener sizes the ring image, the wave and the containers from the measured
 * height of relCheckSignal. The host activity must implement OnCheckSignal; onAttach stores it and
 * onCreateView notifies it each time a view is built.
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

import com.gelitenight.waveview.library.WaveView;
import com.teltetro.scanwifi.R;
import com.teltetro.ultils.ObjectSafe;
import com.teltetro.ultils.Var;
import com.teltetro.view.WaveHelper;

import java.util.ArrayList;

public class FragCheckSignal extends Fragment implements View.OnClickListener {
  private MyCount myCount;
  private LinearLayout llBack;
  private TextView tvSkip;
  private Fragment fragment;
  private ImageView imgCheckSignal;
  private RelativeLayout relWave, relCheckSignal;
  /**
   * height is the measured height of relCheckSignal and stays 0 until the layout callback runs.
   * hScreen is the display height in pixels from onCreate, and it is passed on to
   * Var.creatContentSafe.
   */
  private int height, hScreen;
  // Border colour and width of the wave view
  private int mBorderColor = Color.parseColor("#44FFFFFF");
  private int mBorderWidth = 0;
  private WaveHelper mWaveHelper;
  private WaveView waveView;
  private LinearLayout llTContainSignal;
  private String[] arrSignal;
  /**
   * One ObjectSafe per arr_signal entry, built in onCreateView; mRunnable reads indexes 0 to 4.
   */
  private ArrayList<ObjectSafe> arrContentCheck;
  /**
   * Set in onAttach by a cast, so a host that does not implement OnCheckSignal fails there with a
   * ClassCastException.
   */
  private OnCheckSignal mOnCheckSignal;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onCreateView, so arrSignal and hScreen are ready when the rows are
    // built.
    arrSignal = getResources().getStringArray(R.array.arr_signal);
    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    hScreen = displayMetrics.heightPixels;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_check_signal, container, false);
    // onAttach has already run by this point, so the listener is set.
    mOnCheckSignal.onCheckSignal();
    llBack = (LinearLayout) v.findViewById(R.id.llBack);
    tvSkip = (TextView) v.findViewById(R.id.tvSkip);
    imgCheckSignal = (ImageView) v.findViewById(R.id.imgCheckSignal);
    relWave = (RelativeLayout) v.findViewById(R.id.relWave);
    relCheckSignal = (RelativeLayout) v.findViewById(R.id.relCheckSignal);
    llTContainSignal = (LinearLayout) v.findViewById(R.id.llTContainSignal);
    // Views report height 0 until they are laid out, so the sizing waits for the first global
    // layout.
    relCheckSignal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself on its first call, so the sizes are applied once and not on
        // every later layout pass.
        relCheckSignal.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        height = relCheckSignal.getHeight();

        // The ring image uses the design value 370 and the wave uses 340, both converted by
        // Var.setSize against the measured height. Both views are centred in their parent.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(Var.setSize(370, height), Var.setSize(370, height));
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imgCheckSignal.setLayoutParams(params1);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(Var.setSize(340, height), Var.setSize(340, height));
        params2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // waveView is looked up later in onCreateView, but this callback runs only after
        // onCreateView has returned and layout has happened.
        waveView.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params3.addRule(RelativeLayout.BELOW, R.id.relTop);
        // Places the wave block under relTop, with its top margin scaled from the design value
        // 180.
        params3.setMargins(0, Var.setSize(180, height), 0, 0);
        relWave.setLayoutParams(params3);

        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The row list goes under the wave block and fills the remaining height.
        params4.addRule(RelativeLayout.BELOW, R.id.relWave);
        params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        llTContainSignal.setLayoutParams(params4);
      }
    });

    llBack.setOnClickListener(this);
    tvSkip.setOnClickListener(this);
    // The wave view must be found before setBorder and before WaveHelper wraps it.
    waveView = (WaveView) v.findViewById(R.id.vWaving);
    waveView.setBorder(mBorderWidth, mBorderColor);
    mWaveHelper = new WaveHelper(waveView);
    mWaveHelper.start();
    // Adds one row view per arr_signal string into llTContainSignal and keeps their handles for
    // mRunnable.
    arrContentCheck = Var.creatContentSafe(getActivity(), arrSignal, llTContainSignal, hScreen);
    // The first step runs 300 ms after the view is created.
    mHandler.postDelayed(mRunnable, 300);
    return v;
  }

  @Override
  public void onClick(View v) {
    if (v == llBack) {
      // Back closes the whole host activity, not just this fragment.
      getActivity().finish();
    } else if (v == tvSkip) {
      // Skip jumps straight to the speed check with the same slide animations as the automatic
      // hand-over.
      fragment = new FragCheckSpeed();
      if (fragment != null) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        ft.replace(R.id.frContain, fragment).commit();
      }
    }
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    mOnCheckSignal = (OnCheckSignal) activity;
  }
    /**
     * Lets callers fire the listener again outside view creation.
     */
    public void setCheckSignal() {
      mOnCheckSignal.onCheckSignal();
    }

  /**
   * On finish, replaces this fragment with FragCheckSpeed; ticks do nothing. onDestroyView cancels
   * it when myCount is set.
   */
  class MyCount extends CountDownTimer {
    public MyCount(long millisInFuture, long countDownInterval) {
      super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
      fragment = new FragCheckSpeed();
      if (fragment != null) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
        ft.replace(R.id.frContain, fragment).commit();
      }
    }
  }

  /**
   * Counts the steps already taken; onDestroyView and the final step reset it to 0.
   */
  private int index = 0;
  private Handler mHandler = new Handler();
  /**
   * Each run raises index and handles row index-1: it shows that row's spinner and darkens its
   * text, swaps the previous row's spinner for its tick, then reposts itself after 1200 ms. With
   * five rows the runs come at 300, 1500, 2700, 3900 and 5100 ms, and the sixth run, at 6300 ms,
   * finds index equal to 5 and takes the else branch.
   */
  Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      if (index < arrContentCheck.size()) {
        index++;
        // Only indexes 1 to 5 have a case. A higher index posts nothing, so the loop stops there.
        switch (index) {
          case 1:
            arrContentCheck.get(0).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(0).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 1200);
            break;
          case 2:
            arrContentCheck.get(1).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(0).getvChecking().setVisibility(View.INVISIBLE);
            arrContentCheck.get(0).getImgChecked().setVisibility(View.VISIBLE);
            arrContentCheck.get(1).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 1200);
            break;
          case 3:
            arrContentCheck.get(2).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(1).getvChecking().setVisibility(View.INVISIBLE);
            arrContentCheck.get(1).getImgChecked().setVisibility(View.VISIBLE);
            arrContentCheck.get(2).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 1200);
            break;
          case 4:
            arrContentCheck.get(3).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(2).getvChecking().setVisibility(View.INVISIBLE);
            arrContentCheck.get(2).getImgChecked().setVisibility(View.VISIBLE);
            arrContentCheck.get(3).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 1200);
            break;
          case 5:
            arrContentCheck.get(4).getvChecking().setVisibility(View.VISIBLE);
            arrContentCheck.get(3).getvChecking().setVisibility(View.INVISIBLE);
            arrContentCheck.get(3).getImgChecked().setVisibility(View.VISIBLE);
            arrContentCheck.get(4).getTvContent().setTextColor(Color.parseColor("#6d6e71"));
            mHandler.postDelayed(this, 1200);
            break;
        }
      } else {
        // This final step ticks row 4, so arr_signal must yield five rows.
        arrContentCheck.get(4).getvChecking().setVisibility(View.INVISIBLE);
        arrContentCheck.get(4).getImgChecked().setVisibility(View.VISIBLE);
        // Clears any pending post, and resetting index makes a later run start again from row 0.
        mHandler.removeCallbacks(this);
        index = 0;
        fragment = new FragCheckSpeed();
        if (fragment != null) {
          FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
          ft.setCustomAnimations(R.anim.move_right_in_activity, R.anim.move_left_out_activity);
          // The step may come while the screen is stopped, after its state is saved.
          ft.replace(R.id.frContain, fragment).commitAllowingStateLoss();
        }
      }
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    index = 0;
    // Stops the loop so it no longer touches this view's rows once they are destroyed.
    mHandler.removeCallbacks(mRunnable);
    if (myCount != null) {
      myCount.cancel();
    }
  }

  public interface OnCheckSignal {
    void onCheckSignal();
  }
}
