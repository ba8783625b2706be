/*
 * List adapter that puts each string of listItem into the title of a base_adapter_item row;
 * getItem returns that string.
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

public class ItemBaseStringAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private List<String> listItem;

    public ItemBaseStringAdapter(Context context, List<String> listItem) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listItem = listItem;
    }

    @Override
    public int getCount() {
        // Size of the caller's list at the moment of the call; a null list is not handled.
        return listItem.size();
    }

    @Override
    public String getItem(int position) {
        return listItem.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call inflates a new row and ignores any recycled convertView, so each getView
        // costs one inflation.
        ViewHolder holder = new ViewHolder();
        convertView = layoutInflater.inflate(R.layout.base_adapter_item, null);
        holder.title = (TextView) convertView.findViewById(R.id.base_adapter_item_title);
        convertView.setTag(holder);
        holder.title.setText(listItem.get(position));
        return convertView;
    }

    class ViewHolder {
        public TextView title;
    }

}
