/*
 * Lists the devices connected to this device's hotspot and refreshes the list every second.
 * mRunnable calls scan and reposts itself. scan asks WifiApManager for the clients, and on the
 * result it rebuilds ClientConnect entries and installs a new ClientAdapter on the ListView. Both
 * the back key and llBack pop the whole fragment back stack, and onDestroyView stops the refresh
 * loop.
 */
package com.teltetro.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teltetro.custom.ClientAdapter;
import com.teltetro.scanwifi.R;
import com.teltetro.ultils.ClientConnect;
import com.teltetro.wifihotspotutils.ClientScanResult;
import com.teltetro.wifihotspotutils.FinishScanListener;
import com.teltetro.wifihotspotutils.WifiApManager;

import java.util.ArrayList;

public class FragClient extends Fragment implements View.OnClickListener {
  private LinearLayout llBack;
  private ListView lvListClient;
  private RelativeLayout relTop;
  private TextView tvSignalTitle;
  private WifiApManager wifiApManager;
  private ClientAdapter clientAdapter;
  /**
   * A raw list of ClientConnect entries, emptied at the start of each scan and refilled in the
   * scan callback.
   */
  private ArrayList arrayClient = new ArrayList();
  private Handler mHandler = new Handler();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.frag_list_client, container, false);
    findViews(v);
    wifiApManager = new WifiApManager(getActivity());
    // The first scan runs 300 ms after the view is created.
    mHandler.postDelayed(mRunnable, 300);
    // The root view must be focusable and focused to receive the back key through its
    // OnKeyListener.
    v.setFocusableInTouchMode(true);
    v.requestFocus();
    v.setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
              // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
              getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
              consumed = true;
              break;
          }
        }
        // Other keys, and the back key's ACTION_UP, return false and pass on to other handlers.
        return consumed;
      }
    });
    return v;
  }

  private void findViews(View v) {
    relTop = (RelativeLayout) v.findViewById(R.id.relTop);
    llBack = (LinearLayout) v.findViewById(R.id.llBack);
    tvSignalTitle = (TextView) v.findViewById(R.id.tvSignalTitle);
    lvListClient = (ListView) v.findViewById(R.id.lvListClient);
    llBack.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    if (v == llBack) {
      getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }

  private Runnable mRunnable = new Runnable() {
    @Override
    public void run() {
      scan();
      // Reposts every 1000 ms whether or not the previous scan's callback has run.
      mHandler.postDelayed(this, 1000);
    }
  };

  private void scan() {
    arrayClient.clear();
    wifiApManager.getClientList(false, new FinishScanListener() {
      @Override
      public void onFinishScan(ArrayList<ClientScanResult> clients) {
        for (ClientScanResult clientScanResult : clients) {
          // Concatenating with "" turns each value into a String, and a null reference becomes
          // "null".
          arrayClient.add(new ClientConnect(clientScanResult.getIpAddr() + "", clientScanResult.getDevice() + ""));
        }
        // Each result gets a fresh adapter over the shared list.
        clientAdapter = new ClientAdapter(getActivity(), arrayClient);
        lvListClient.setAdapter(clientAdapter);
      }
    });
  }

  @Override
  public void onDestroyView() {
    if (mRunnable != null) {
      // Removing the callback stops the one-second loop once the list view is gone.
      mHandler.removeCallbacks(mRunnable);
    }
    super.onDestroyView();
  }
}
