/*
 * Backs a list view with a list of ClientConnect entries, showing each entry's IP and device name
 * in a row inflated from item_client_lv. Rows are recycled through a ViewHolder kept in each row's
 * tag, so the two text views are looked up once per inflated row. getItem and getItemId return
 * null and 0 for every position, so callers read entries from the list they passed in.
 */
package com.teltetro.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetro.scanwifi.R;
import com.teltetro.ultils.ClientConnect;

import java.util.ArrayList;

public class ClientAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Kept by reference, so getCount and getView always read the caller's list as it is at that
     * moment.
     */
    private ArrayList<ClientConnect> arrClient;

    public ClientAdapter(Context context, ArrayList<ClientConnect> arr) {
        this.mContext = context;
        this.arrClient = arr;
    }

    @Override
    public int getCount() {
        return arrClient.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The inflater is looked up again on every call, from the context passed to the
        // constructor.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        ViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and its holder is stored
        // as the tag; a reused row already carries its holder there.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_client_lv, viewGroup, false);
            // The cast requires the root of item_client_lv to be a LinearLayout; any other root
            // type throws ClassCastException.
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tvIpDevice.setText(arrClient.get(i).getIpDevice());
        holder.tvDevice.setText(arrClient.get(i).getNameDevice());
        return holder.rootView;
    }

    private static class ViewHolder {
        public final LinearLayout rootView;
        public final TextView tvIpDevice;
        public final TextView tvDevice;

        private ViewHolder(LinearLayout rootView, TextView tvIpDevice, TextView tvDevice) {
            this.rootView = rootView;
            this.tvIpDevice = tvIpDevice;
            this.tvDevice = tvDevice;
        }

        public static ViewHolder create(LinearLayout rootView) {
            TextView tvIpDevice = (TextView) rootView.findViewById(R.id.tvIpDevice);
            TextView tvDevice = (TextView) rootView.findViewById(R.id.tvDevice);
            return new ViewHolder(rootView, tvIpDevice, tvDevice);
        }
    }
}
