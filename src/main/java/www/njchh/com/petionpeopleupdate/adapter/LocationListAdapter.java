/*
 * Fills a list of nearby places, one row per PoiInfo, with the place name, its address, its
 * straight-line distance in kilometres from a fixed reference PoiInfo, and a 1-based number for
 * the row's map marker. Rows are recycled through a ViewHolder kept in the view's tag, so each
 * call to getView only looks up the child views once per inflated row. A registered
 * LocationOnClickListener gets taps on each row's inner layout together with that row's position.
 * The listener must be set before rows are bound, because getView attaches the tap handler only
 * when a listener already exists.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import www.njchh.com.petionpeopleupdate.R;

public class LocationListAdapter extends BaseAdapter {
    /**
     * Replaced by the constructor, which stores the caller's list object itself, so later changes
     * to that list show up in the rows.
     */
    private List<PoiInfo> dataList = new ArrayList<>();
    private Context mContext;
    /**
     * The reference point for every distance; its location is read on each bind and must not be
     * null.
     */
    private PoiInfo myLocationPoiInfo;
    private LocationOnClickListener mOnClickListener;

    public LocationListAdapter(Context context,List<PoiInfo> list,PoiInfo myLocationPoiInfo){
        this.mContext = context;
        this.dataList = list;
        this.myLocationPoiInfo = myLocationPoiInfo;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position,  View convertView, ViewGroup parent) {
        final int finalPosition = position;
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // Inflating with a null root means the row's root layout attributes are not resolved
            // against the ListView.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.location_list_item,null);
            holder.textKilometre = (TextView) convertView.findViewById(R.id.text_kilometre);
            holder.textName = (TextView) convertView.findViewById(R.id.text_name);
            holder.textAddress = (TextView) convertView.findViewById(R.id.text_address);
            holder.locationTagTV = (TextView) convertView.findViewById(R.id.location_overlay_tag);
            holder.locationLL = (LinearLayout) convertView.findViewById(R.id.dao_hang_ll);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textName.setText(dataList.get(position).name); //设置地址名称
        holder.textAddress.setText(dataList.get(position).address);  //设置地址

        LatLng otherLatLng = new LatLng(dataList.get(position).location.latitude,dataList.get(position).location.longitude);

        // The result is boxed, and metres / 1000 below unboxes it, so a distance of 1234.5 is
        // shown as "1.23".
        Double metres = DistanceUtil.getDistance(
                new LatLng(myLocationPoiInfo.location.latitude,myLocationPoiInfo.location.longitude),otherLatLng);  //计算与当前位置的距离，单位为米

        // "##0.00" always prints two decimals and keeps a leading zero. For example, 1234.5 m
        // gives 1.2345 km and shows "1.23", while 500 m gives 0.5 km and shows "0.50".
        DecimalFormat decimalFormat=new DecimalFormat("##0.00");
        holder.textKilometre.setText(decimalFormat.format(metres / 1000) + "公里");  //设置距离，单位为公里
        // Positions are 0-based, so the first row shows "1".
        holder.locationTagTV.setText((position + 1) + "");   //设置定位图标上的数字

        // A row bound while no listener is set gets no tap handler from this call.
        if (mOnClickListener != null){
            holder.locationLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time, which matches the row because
                    // ListView calls getView again whenever it redraws that row.
                    mOnClickListener.onClickListener(v,finalPosition);
                }
            });
        }

        return convertView;
    }


    class ViewHolder {
        TextView textAddress;  //地址
        TextView textName;     //地址名称
        TextView textKilometre;  //距离
        TextView locationTagTV;   //图标上显示的数字
        LinearLayout locationLL;       //为了获得图标上面的信息，对点击“导航”按钮，获得图标的位置
    }

    // 按钮点击事件回调接口
    public interface LocationOnClickListener{
        void onClickListener(View view, int i);
    }

    // 按钮点击事件
    public void setOnLocationClickListener(LocationOnClickListener locationOnClickListener){
        this.mOnClickListener = locationOnClickListener;
    }

}
