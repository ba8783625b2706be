/*
 * Shows PushBean messages in a RecyclerView, each with an unread marker, an id and the content.
 * Single and long taps go to separate listeners, which receive the holder's current adapter
 * position, so rows stay correct after removeItme. The tap handlers are attached during binding
 * only when a single-tap listener is set. A long-tap listener can be set at any time, but it works
 * only on rows bound while a single-tap listener existed. removeItme and removeAllItme change the
 * caller's list in place and then notify the RecyclerView.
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
import www.njchh.com.petionpeopleupdate.bean.PushBean;

public class PushListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PushBean> mList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Read when the long press happens rather than at bind time, so setting it after binding still
     * takes effect on rows that already have the handler.
     */
    private OnItemLongClickListener mOnItemLongClickListener;
    private Context mContext;
    /**
     * The caller's list is stored, not copied, so removals here also change it.
     */
    public PushListItemAdapter(Context context, List<PushBean> mList){
        this.mList = mList;
        mContext = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.push_list_item,parent,false));
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder,final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // A tag of "0" shows the unread icon; any other value clears it. A null tag would throw a
        // NullPointerException.
        if (mList.get(position).getTag().equals("0")){
            myViewHolder.mUnreadImageView.setImageResource(R.mipmap.unread_msg);
        }else {
            // Clearing is needed because a recycled holder may still show the icon from an unread
            // row.
            myViewHolder.mUnreadImageView.setImageDrawable(null);
        }

        myViewHolder.mIDTextView.setText(mList.get(position).getId());

        myViewHolder.mContentTextView.setText(mList.get(position).getContent());

        // Both callbacks read the position at tap time, because notifyItemRemoved does not rebind
        // the rows after it.
        if(mOnItemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the row is tapped while
                    // its removal is still pending.
                    mOnItemClickListener.onItemClick(view,holder.getAdapterPosition());
                }
            });

            // The long-click handler is attached only when a click listener exists, and calls its
            // listener only if one is set. Returning true consumes the long press.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(v,holder.getAdapterPosition());
                    }
                    return true;
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * position must lie in 0..size-1.
     */
    public void removeItme(int position){
        mList.remove(position);
        notifyItemRemoved(position);
    }

    public void removeAllItme(){
        // Rebinds every row; getItemCount then returns 0.
        mList.clear();
        notifyDataSetChanged();
    }


    // 单击事件监听器
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    // 长按监听事件
    public interface OnItemLongClickListener{
        void onItemLongClick(View v, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView mUnreadImageView;
        public TextView mIDTextView;
        public TextView mContentTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            mUnreadImageView = (ImageView)itemView.findViewById(R.id.push_list_item_unread);
            mIDTextView = (TextView)itemView.findViewById(R.id.push_list_item_id);
            mContentTextView = (TextView)itemView.findViewById(R.id.push_list_item_content);

        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener){
        this.mOnItemLongClickListener = listener;
    }
}
