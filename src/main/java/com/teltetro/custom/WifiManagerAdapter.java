/*
 * Backs a list view with a list of WifiMana entries. Each row shows a signal icon, the network
 * name and a percentage, plus a connected marker for the network Var reports as current. getView
 * recycles rows through a ViewHolder kept in the row's tag. Because views are reused, every
 * visible field must be set on each call, or a row keeps what an earlier network left there.
 * getItem and getItemId return null and 0 for every position.
 */
package com.teltetro.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltetro.scanwifi.R;
import com.teltetro.ultils.Var;
import com.teltetro.ultils.WifiMana;

import java.util.ArrayList;

public class WifiManagerAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Held by reference; the row count and contents follow whatever the caller's list holds when
     * the list view asks.
     */
    private ArrayList<WifiMana> arrWifi;


    public WifiManagerAdapter(Context context, ArrayList<WifiMana> arrWifi) {
        this.mContext = context;
        this.arrWifi = arrWifi;
    }

    @Override
    public int getCount() {
        return arrWifi.size();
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
        // The inflater is fetched on every call from the constructor's context.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (view == null) {
            // The cast in ViewHolder.create needs item_lv_wifi_manager to have a LinearLayout
            // root.
            view = mInflater.inflate(R.layout.item_lv_wifi_manager, viewGroup, false);
            holder = ViewHolder.create((LinearLayout) view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        Log.e("level", arrWifi.get(i).getLevel() + "");

        // A security type of 0 always gets the open icon, whatever the level. Any other type picks
        // one of five icons by level.
        if (arrWifi.get(i).getSecurityType() == 0) {
            holder.imgIcWifi.setImageResource(R.drawable.wifi_open);
        } else {
            // Levels 0 to 4 map to wifi_private1 to wifi_private5; for example, level 2 shows
            // wifi_private3. Any other level sets no image, so a recycled row keeps the icon it
            // showed before.
            switch (arrWifi.get(i).getLevel()) {
                case 0:
                    holder.imgIcWifi.setImageResource(R.drawable.wifi_private1);
                    break;
                case 1:
                    holder.imgIcWifi.setImageResource(R.drawable.wifi_private2);
                    break;
                case 2:
                    holder.imgIcWifi.setImageResource(R.drawable.wifi_private3);
                    break;
                case 3:
                    holder.imgIcWifi.setImageResource(R.drawable.wifi_private4);
                    break;
                case 4:
                    holder.imgIcWifi.setImageResource(R.drawable.wifi_private5);
                    break;
            }
        }
        holder.itemNameWifi.setText(arrWifi.get(i).getNameWifi());
        // The percentage is appended with a literal "%" sign, so a value of 73 displays as "73%".
        holder.tvPhanTram.setText(arrWifi.get(i).getPhantram() + "%");


        try {
            // This is a substring test on the name from Var.getWifiName. A current name "Home5G"
            // also matches a row named "Home", so more than one row can show as connected.
            if (Var.getWifiName(mContext).contains(arrWifi.get(i).getNameWifi())) {
                holder.imgConnect.setVisibility(View.VISIBLE);
                // Connected rows show both the marker and the available label. Other rows hide the
                // marker but keep its space (INVISIBLE), while the label is removed from layout
                // (GONE).
                holder.itemWifiAvailable.setVisibility(View.VISIBLE);
            } else {
                holder.imgConnect.setVisibility(View.INVISIBLE);
                holder.itemWifiAvailable.setVisibility(View.GONE);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }


        return holder.rootView;
    }

    /**
     * Caches the five child views of one inflated row, so create's findViewById calls run once per
     * row rather than on every bind.
     */
    private static class ViewHolder {
        public final LinearLayout rootView;
        public final ImageView imgIcWifi;
        public final TextView tvPhanTram;
        public final TextView itemNameWifi;
        public final TextView itemWifiAvailable;
        public final ImageView imgConnect;


        private ViewHolder(LinearLayout rootView, ImageView imgIcWifi, TextView tvPhanTram, TextView itemNameWifi, TextView itemWifiAvailable, ImageView imgConnect) {
            this.rootView = rootView;
            this.imgIcWifi = imgIcWifi;
            this.tvPhanTram = tvPhanTram;
            this.itemNameWifi = itemNameWifi;
            this.itemWifiAvailable = itemWifiAvailable;
            this.imgConnect = imgConnect;
        }

        public static ViewHolder create(LinearLayout rootView) {
            ImageView imgIcWifi = (ImageView) rootView.findViewById(R.id.imgIcWifi);
            TextView tvPhanTram = (TextView) rootView.findViewById(R.id.tvPhanTram);
            TextView itemNameWifi = (TextView) rootView.findViewById(R.id.itemNameWifi);
            TextView itemWifiAvailable = (TextView) rootView.findViewById(R.id.itemWifiAvailable);
            ImageView imgConnect = (ImageView) rootView.findViewById(R.id.imgConnect);

            return new ViewHolder(rootView, imgIcWifi, tvPhanTram, itemNameWifi, itemWifiAvailable, imgConnect);
        }
    }
}
