/*
 * Grid adapter over a list of local file paths. A path whose ending matches the fileEndingImage
 * array shows a 150×150 center-cropped thumbnail loaded by Picasso; any other file shows the
 * attachment icon.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.utils.StrLegalJudgeUtil;

/**
 * 只显示附件的图片网格：与 GridViewAdapter 相同，但没有“添加”格
 */
public class GridViewAdapter2 extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> list;

    public GridViewAdapter2(Context context, ArrayList<String> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be bound before any paths exist.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view. Picasso cancels any earlier
            // request on a reused ImageView, so an old thumbnail does not land in the wrong cell.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_addpic, parent, false);
        }
        ImageView imageView = convertView.findViewById(R.id.imageView);
        // 图片显示缩略图，其他文件显示附件图标
        if (StrLegalJudgeUtil.checkEndsWithInStringArray(list.get(position), mContext.getResources().getStringArray(R.array.fileEndingImage))) {
            // Resize with centerCrop fills the square cell. For example, a 300×600 photo is scaled
            // to 150×300 and its middle 150×150 is kept.
            Picasso.with(mContext).load(new File(list.get(position))).resize(150, 150).centerCrop().into(imageView);
        } else {
            Picasso.with(mContext).load(R.mipmap.icon_attachment).resize(150, 150).centerCrop().into(imageView);
        }
        return convertView;
    }
}
