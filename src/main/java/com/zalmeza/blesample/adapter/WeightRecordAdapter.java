/*
 * Backs the weighing-record list. Callers add String[7] rows with addDevice, and getView binds one
 * row's number, time, weight and address into a recycled view. It shows the detail block only for
 * flagged rows and routes taps on the three icons to the OnDeviceClickListener. yuyan switches the
 * captions between Chinese and English and redraws the list.
 */
package com.zalmeza.blesample.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmeza.blesample.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 称重记录列表。每行是 D1WeightRecord 的 String[7]：[0] 编号, [1] 时间, [2] 重量, [3] 截图路径,
 * [4] 地址, [5] 有累计明细时为 "1", [6] 扫描码
 */
public class WeightRecordAdapter extends BaseAdapter {
    private Context context;
    private List<String[]> bleDeviceList;
    private OnDeviceClickListener mListener;
    private String yuyan = "中文";

    public WeightRecordAdapter(Context context) {
        this.context = context;
        bleDeviceList = new ArrayList<>();
    }

    /**
     * Does not call notifyDataSetChanged, so after adding rows the caller has to refresh the list
     * itself.
     */
    public void addDevice(String[] bleDevice) {
        bleDeviceList.add(bleDevice);
    }

    @Override
    public int getCount() {
        return bleDeviceList.size();
    }

    @Override
    public String[] getItem(int position) {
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
        // run only when a row is first inflated.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.weightrecorditem, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tv_bianhao = (TextView) convertView.findViewById(R.id.tv_bianhao);
            holder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
            holder.tv_zhongliang = (TextView) convertView.findViewById(R.id.tv_zhongliang);
            holder.tv_dizhi = (TextView) convertView.findViewById(R.id.tv_dizhi);
            holder.tv_chakan = (TextView) convertView.findViewById(R.id.tv_chakan);
            holder.tv_leiji = (TextView) convertView.findViewById(R.id.tv_leiji);
            holder.tv_shanchu = (TextView) convertView.findViewById(R.id.tv_shanchu);
            holder.iv_chakan = (ImageView) convertView.findViewById(R.id.iv_chakan);
            holder.iv_leiji = (ImageView) convertView.findViewById(R.id.iv_leiji);
            holder.iv_shanchu = (ImageView) convertView.findViewById(R.id.iv_shanchu);
            holder.ll_leiji = (LinearLayout) convertView.findViewById(R.id.ll_leiji);
        }
        final String[] name = getItem(position);
        // 编号补足三位："7" 显示 "007"，"42" 显示 "042"
        final String mingcheng = name[0].length() >= 3 ? name[0] : ("00" + name[0]).substring(name[0].length() - 1);
        holder.tv_bianhao.setText(mingcheng);
        holder.tv_shijian.setText(name[1]);
        holder.tv_zhongliang.setText(name[2]);
        holder.tv_dizhi.setText(name[4]);
        // All three captions are set on every bind, so a recycled view never keeps text from the
        // other language.
        if (yuyan.equals("English")) {
            holder.tv_chakan.setText("Photo");
            holder.tv_leiji.setText("Items");
            holder.tv_shanchu.setText("Delete");
        } else {
            holder.tv_chakan.setText("截图");
            holder.tv_leiji.setText("明细");
            holder.tv_shanchu.setText("删除");
        }
        // Also set on every bind, because a recycled view may come from a row whose flag was
        // different.
        holder.ll_leiji.setVisibility("1".equals(name[5]) ? View.VISIBLE : View.GONE);

        // The listener must be set before any icon is tapped, because all three handlers call
        // mListener directly. Delete passes weight, raw number and position; details pass raw
        // number, position and padded number; photo passes number, weight, time and screenshot
        // path.
        holder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChuan(name[2], name[0], position);
            }
        });
        holder.iv_leiji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShare(name[0], position, mingcheng);
            }
        });
        holder.iv_chakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onPaizhao(name[0], name[2], name[1], name[3]);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_bianhao;
        TextView tv_shijian;
        TextView tv_zhongliang;
        TextView tv_dizhi;
        TextView tv_chakan;
        TextView tv_leiji;
        TextView tv_shanchu;
        ImageView iv_chakan;
        ImageView iv_leiji;
        ImageView iv_shanchu;
        LinearLayout ll_leiji;
    }

    /**
     * Empties the rows and redraws at once, unlike addDevice.
     */
    public void clearScanDevice() {
        bleDeviceList.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by list index, so a position taken from a tapped row is valid only until the list
     * changes.
     */
    public void remove(int position) {
        bleDeviceList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 行内文字的语言，"中文" 或 "English"
     */
    public void yuyan(String yuyan) {
        // Any value other than "English" selects the Chinese captions.
        this.yuyan = yuyan;
        notifyDataSetChanged();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        mListener = listener;
    }

    public interface OnDeviceClickListener {
        void onChuan(String weight, String number, int position);

        void onShare(String number, int position, String name);

        void onPaizhao(String number, String weight, String time, String photoPath);
    }
}
