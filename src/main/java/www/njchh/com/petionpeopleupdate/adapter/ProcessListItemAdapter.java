/*
 * Shows the steps of a process as RecyclerView rows, one per ProcessBean, with four text fields
 * always filled. A fifth text block is shown only when its string is non-empty. Taps are passed to
 * an OnItemClickListener, which must be set before binding. Each row keeps the position it had
 * when it was bound.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;

public class ProcessListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<ProcessBean> mList;

    /**
     * Unlike the other adapters here, the list comes first and the context second.
     */
    public ProcessListItemAdapter(List<ProcessBean> liucheng_list, Context context){
        mList = liucheng_list;
        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.process_list_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            myViewHolder.mZhuanJiaoDep.setText(mList.get(position).getQxjg());

            myViewHolder.mBanLiWay.setText(mList.get(position).getBlfsmc());

            myViewHolder.mChengBanDep.setText(mList.get(position).getBljg());

            myViewHolder.mBanLiTime.setText(mList.get(position).getBlsj());

            // An empty string hides the block and a non-empty one shows it with its text; a null
            // value would throw a NullPointerException.
            if(mList.get(position).getHfgznr().length()==0){
                // Both branches set the visibility, because a recycled holder may still hold the
                // state of a different row.
                myViewHolder.item_liucheng_hfgznr_LinearLayout.setVisibility(View.GONE);
            }else {
                myViewHolder.item_liucheng_hfgznr_LinearLayout.setVisibility(View.VISIBLE);
                myViewHolder.hfgznr_TextView.setText(mList.get(position).getHfgznr());
            }
        // This list has no removal methods here, so the position stays valid as long as the caller
        // changes the list only with a matching notify call.
        final int finalPosition = position;
        if(mOnItemClickListener != null){
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view,finalPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView mZhuanJiaoDep;
        TextView mBanLiWay;
        TextView mChengBanDep;
        TextView mBanLiTime;
        /**
         * Typed as ViewGroup, so the container can be any layout type in the XML.
         */
        ViewGroup item_liucheng_hfgznr_LinearLayout;
        TextView hfgznr_TextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mZhuanJiaoDep = (TextView)itemView.findViewById(R.id.process_list_item_zhuan_jiao_dep);
            mBanLiWay = (TextView)itemView.findViewById(R.id.process_list_item_ban_li_way);
            mChengBanDep = (TextView)itemView.findViewById(R.id.process_list_item_cheng_ban_dep);
            mBanLiTime = (TextView)itemView.findViewById(R.id.process_list_item_ban_li_time);
            item_liucheng_hfgznr_LinearLayout = (ViewGroup)itemView.findViewById(R.id.item_liucheng_hfgznr_LinearLayout);
            hfgznr_TextView = (TextView)itemView.findViewById(R.id.process_list_item_hfgznr);

        }
    }

    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
}
