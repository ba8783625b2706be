/*
 * Shows LawListBean rows in a RecyclerView, with a title from getZcfgmc and a time from getCjsj.
 * Clicks are passed to an OnItemClickListener, which must be set before binding because
 * onBindViewHolder attaches the click handler only when a listener exists. removeItme and
 * removeAllItme change the caller's list in place and then tell the RecyclerView, so the list and
 * the shown rows stay in step.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.LawListBean;

public class NavigationListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private List<LawListBean> mList;

    public NavigationListItemAdapter(Context context, List<LawListBean> list){
        // The caller's list is stored as is, so removals through this adapter also change it.
        mList = list;
        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout parameters, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.navigation_list_item,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
             MyViewHolder myViewHolder = (MyViewHolder) viewHolder;

            myViewHolder.mTitleTextView.setText(mList.get(position).getZcfgmc());
            myViewHolder.mTimeTextView.setText(mList.get(position).getCjsj());

            if(mOnItemClickListener != null){
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, because notifyItemRemoved does not
                        // rebind the rows after it.
                        mOnItemClickListener.onItemClick(view,viewHolder.getAdapterPosition());
                    }
                });
            }

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
    public void removeItme(int position){
        // The position must lie in 0..size-1, or List.remove throws IndexOutOfBoundsException
        // before any notify call.
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItme(){
        mList.clear();
        // After a clear, every row is rebound, and getItemCount now returns 0.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener{
        /**
         * The position can be RecyclerView.NO_POSITION (-1) if the row is tapped while its removal
         * is still pending.
         */
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImageView;
        TextView mTitleTextView;
        TextView mTimeTextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            mImageView = (ImageView)itemView.findViewById(R.id.navigation_list_item_iv);
            mTitleTextView = (TextView)itemView.findViewById(R.id.navigation_list_item_title);
            mTimeTextView = (TextView)itemView.findViewById(R.id.navigation_list_item_time);

        }
    }
}
