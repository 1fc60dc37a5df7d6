/*
 * Lists the cumulative detail entries of one weighing record. Rows of String[6] are added with
 * addDevice, and getView binds number, time and weight into a recycled view. A row with a
 * screenshot path shows the view icon and a row without one shows the take-photo icon; both icons
 * open the same callback, and the delete icon calls onChuan.
 */
package com.zalmeza.blesample.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmeza.blesample.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条称重记录的累计明细。每行是 leijixianshi 的 String[6]：[0] 显示编号, [1] 时间, [2] 重量,
 * [3] 截图路径, [4] 记录编号, [5] 明细编号
 */
public class leijiAdapter extends BaseAdapter {
    private Context context;
    private List<String[]> bleDeviceList;
    private OnDeviceClickListener mListener;

    public leijiAdapter(Context context) {
        this.context = context;
        bleDeviceList = new ArrayList<>();
    }

    /**
     * Adds without redrawing; the caller refreshes the list after adding rows.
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
        // Recycled views bring their ViewHolder as their tag, so the lookups happen only on first
        // inflate.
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
        final String[] name = getItem(position);
        holder.tv_bianhao.setText(name[0]);
        holder.tv_shijian.setText(name[1]);
        holder.tv_zhongliang.setText(name[2]);
        // 有截图显示查看图标，没有显示拍照图标
        holder.iv_chakan.setVisibility(name[3] != null ? View.VISIBLE : View.GONE);
        // Exactly one of the two icons is visible, chosen by whether name[3] is null; an empty
        // path still counts as present.
        holder.iv_paizhao.setVisibility(name[3] != null ? View.GONE : View.VISIBLE);

        // One listener serves both icons, so the receiver has only photoPath, null or not, to tell
        // viewing apart from taking a photo.
        View.OnClickListener paizhao = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the detail number name[5], not the displayed number name[0], together
                // with weight, time and path.
                mListener.onPaizhao(name[5], name[2], name[1], name[3]);
            }
        };
        holder.iv_chakan.setOnClickListener(paizhao);
        holder.iv_paizhao.setOnClickListener(paizhao);
        holder.iv_shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete passes weight, detail number and position; the listener must be set
                // before any tap because it is called without a check.
                mListener.onChuan(name[2], name[5], position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView tv_bianhao;
        TextView tv_shijian;
        TextView tv_zhongliang;
        ImageView iv_paizhao;
        ImageView iv_chakan;
        ImageView iv_shanchu;
    }

    /**
     * Empties the rows and redraws at once.
     */
    public void clearScanDevice() {
        bleDeviceList.clear();
        notifyDataSetChanged();
    }

    public void setOnDeviceClickListener(OnDeviceClickListener listener) {
        mListener = listener;
    }

    public interface OnDeviceClickListener {
        void onDetail(String bleDevice, String time);

        void onChuan(String weight, String number, int position);

        void onPaizhao(String number, String weight, String time, String photoPath);
    }
}
