/*
 * List adapter that shows the name of each CommonBean in a base_adapter_item row; getItem returns
 * the bean itself.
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
import www.njchh.com.petionpeopleupdate.bean.CommonBean;

public class ItemBaseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<CommonBean> listItem;

    public ItemBaseAdapter(Context context, List<CommonBean> listItem) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        // listItem must not be null: the count is its size, and positions index it directly.
        return listItem.size();
    }

    @Override
    public CommonBean getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and any recycled convertView is dropped; the
        // holder stored in the tag is never read back here.
        ViewHolder holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.base_adapter_item, null);
        holder.title = (TextView) convertView.findViewById(R.id.base_adapter_item_title);
        convertView.setTag(holder);
        CommonBean cb = listItem.get(position);
        holder.title.setText(cb.getName());
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }

}
