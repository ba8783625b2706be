/*
 * Shows any list of items in a popup list, one TextView per row holding the item's toString text.
 * getView inflates a new row on every call and does not reuse convertView, so each row is built
 * from scratch.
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

public class PopWindowItemAdapter<T> extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<T> listItem;

    public PopWindowItemAdapter(Context context, List<T> list){
        this.layoutInflater = LayoutInflater.from(context);
        this.listItem = list;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public T getItem(int i) {
        return listItem.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so for example row 3 has id 3.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        View view = layoutInflater.inflate(R.layout.popwindow_list_item, null);

        holder.title = (TextView) view.findViewById(R.id.popwindow_list_item_title);
        view.setTag(holder);
        T t = listItem.get(i);

        // A null element throws a NullPointerException here.
        holder.title.setText(t.toString());
        return view;
    }

    class ViewHolder{
        public TextView title;
    }
}
