/*
 * Shows a list of records, each a string array of number, time, weight and a fourth slot, as rows
 * that can be reused. Callers fill the list with addDevice, or empty it with remove and
 * clearScanDevice. getView binds each array to a cached ViewHolder and hands the delete, photo and
 * view taps to the registered OnDeviceClickListener. The record list is static, so every instance
 * shares it.
 */
package com.zalmeza.blesample.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.blesample.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存扫描到的数据到一个集合
 */
public class listingAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so each new adapter's constructor swaps in a fresh empty list that every instance
     * then sees.
     */
    private static List<String[]> bleDeviceList;
    private OnDeviceClickListener mListener;
    private static final long CLICK_INTERVAL_TIME = 1800;
    private static long lastClickTime = 0, currentTimeMillis = 0;
    private static String bleName = "2000001";
    private static String electricity = "0";
    private static String[] getElectricity = {"1", "1", "1"};
    private static String[] getBleName = {"1", "1", "1"};

    public listingAdapter(Context context) {
        this.context = context;
        bleDeviceList = new ArrayList<>();
    }

    public void addDevice(String[] bleDevice) {
        bleDeviceList.add(bleDevice);
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public String[] getItem(int position) {
        // Returns null only when position exceeds the list size; other positions are read straight
        // from the list.
        if (position > bleDeviceList.size())
            return null;
        return bleDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
        // run once per inflated row.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.qingdanitem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
            holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
            holder.tv_zhongliang = (TextView) convertView.findViewById(R.id.tv_zhongliang);
            holder.iv_paizhao = (ImageView) convertView.findViewById(R.id.iv_paizhao);
            holder.iv_chakan = (ImageView) convertView.findViewById(R.id.iv_chakan);
            holder.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);

        }
        final String[] bleDevice = getItem(position);
        if (bleDevice != null) {
            final String[] name = bleDevice;
            // Pads the number to three characters, so "7" shows as "007" and "42" as "042". Longer
            // values show unchanged. A zero-length value matches no branch, so the text view keeps
            // whatever it showed before.
            if (name[0].length() == 1) {
                holder.tv_bianhao.setText("00" + name[0]);
            } else if (name[0].length() == 2) {
                holder.tv_bianhao.setText("0" + name[0]);
            } else if (name[0].length() >= 3) {
                holder.tv_bianhao.setText(name[0]);
            }

            holder.tv_shijian.setText(name[1]);
            holder.tv_zhongliang.setText(name[2]);

            //点击拍照和查看单选
            if (name[3] != null) {
                holder.iv_chakan.setVisibility(View.VISIBLE);
                holder.iv_paizhao.setVisibility(View.GONE);
            } else {
                holder.iv_chakan.setVisibility(View.GONE);
                holder.iv_paizhao.setVisibility(View.VISIBLE);
            }

            //删除事件
            holder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes weight, then number, then the row position, matching the argument
                    // order of onChuan. The listener is read at tap time, so
                    // setOnDeviceClickListener must have been called before a row is tapped.
                    mListener.onChuan(name[2], name[0], position);
                }
            });

            holder.iv_paizhao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onPaizhao(name[0], name[2], name[1]);
                    System.out.println("===================paizhao=============");
                }
            });

            holder.iv_chakan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the same number, weight and time as the photo icon, so the listener
                    // gets no sign of which icon was tapped.
                    mListener.onPaizhao(name[0], name[2], name[1]);

                    System.out.println("===================chakan=============");
                }
            });


            convertView.setTag(holder);
        }

        return convertView;
    }

    class ViewHolder {
        TextView tv_bianhao;
        TextView tv_shijian;
        TextView tv_zhongliang;
        ImageView iv_paizhao;
        ImageView iv_chakan;
        ImageView iv_shanchu;
        Button btn_disconnect;
        /**
         * These fields take the static values when the holder is built. A later updateElectricity
         * does not change holders that already exist.
         */
        String electricity1 = electricity;
        String[] getElectricity1 = getElectricity;
        String[] getBleName1 = getBleName;
    }

    public void clearScanDevice() {
        // Removing the list from itself empties it. The notify call then makes the view redraw
        // with zero rows.
        bleDeviceList.removeAll(bleDeviceList);
        notifyDataSetChanged();
    }

    public void updateElectricity(String[] content, String[] ble) {
        getBleName = ble;
        getElectricity = content;
    }

    public void remove(int position) {
        // Removes by index, so a position from a list that has since changed may drop a different
        // record.
        bleDeviceList.remove(position);
        notifyDataSetChanged();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        mListener = listener;
    }

    public interface OnDeviceClickListener {
        void onDetail(String bleDevice, String time);

        void onChuan(String weight, String number, int position);

        void onPaizhao(String number, String weight, String time);
    }

}
