/*
 * Grid adapter that shows an add button in the first cell, then one thumbnail for each path in
 * list. Cell 0 always shows the add icon. Any later cell n shows list entry n-1: as a picture
 * loaded from disk when its ending matches one in the fileEndingImage array, otherwise as a
 * generic attachment icon. Every cell is resized to 150 by 150 and center-cropped.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;

    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // One extra cell for the add button: three paths give four cells, and a null list still
        // yields the single add cell.
        if (list != null) {
            return list.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a path, since cell 0 has no entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is offered; otherwise it reuses the holder kept in
        // that view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_addpic, null);
            holder = new ViewHolder();
            holder.mImageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            Picasso.with(mContext)
                    .load(R.mipmap.image_add)
                    .resize(150, 150)
                    .centerCrop()
                    .into(holder.mImageView);
        } else {
            // The index is shifted down by one because cell 0 holds the add button.
            if (StrLegalJudgeUtil.checkEndsWithInStringArray(
                    list.get(position - 1),
                    mContext.getResources().getStringArray(R.array.fileEndingImage))) {
                Picasso.with(mContext)
                        .load(new File(list.get(position - 1)))
                        .resize(150, 150)
                        .centerCrop()
                        .into(holder.mImageView);
            } else {
                Picasso.with(mContext)
                        .load(R.mipmap.icon_attachment)
                        .resize(150, 150)
                        .centerCrop()
                        .into(holder.mImageView);
            }

        }
        return convertView;
    }

    class ViewHolder {
        ImageView mImageView;
    }
}
