/*
 * List adapter that shows one row per scanned card with its petition number and scan time. It
 * keeps the caller's list object rather than a copy, so changes made to that list appear after
 * notifyDataSetChanged.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.RightProtectionBean;

/**
 * 权益保障卡列表：每行显示信访件编号和扫描时间；列表由页面重新填充后 notifyDataSetChanged
 */
public class RightScanResultListViewAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<RightProtectionBean> mList;

    public RightScanResultListViewAdapter(Context context, List<RightProtectionBean> mList) {
        this.layoutInflater = LayoutInflater.from(context);
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // The list must not be null, since its size is read directly.
        return mList.size();
    }

    @Override
    public RightProtectionBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; the two text views are looked up
        // again on every call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.right_protection_list_item, parent, false);
        }
        RightProtectionBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.right_protection_list_item_id)).setText("信访件编号：" + bean.getRightProtectionID());
        ((TextView) convertView.findViewById(R.id.right_protection_list_item_time)).setText("扫描时间：" + bean.getRightProtectionScanTime());
        return convertView;
    }
}
