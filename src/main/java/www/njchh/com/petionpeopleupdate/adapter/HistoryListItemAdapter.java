/*
 * RecyclerView adapter for history records that shows each RecordBean's XfId and time in a row.
 * Taps and long presses are reported with the row's position. The two listener fields are set
 * through setters and are read each time a row is bound.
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
import www.njchh.com.petionpeopleupdate.bean.RecordBean;

public class HistoryListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; the count and the bound rows follow whatever the caller's list holds at
     * the time.
     */
    private List<RecordBean> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private Context mContext;

    public HistoryListItemAdapter(List<RecordBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.history_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Copied to a final local so the anonymous listeners can capture it; the captured value is
        // the position at bind time.
        final int finalPosition = position;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mXFHTV.setText(mList.get(finalPosition).getXfId());
        myViewHolder.mTiemTV.setText(mList.get(finalPosition).getTime());
        // Both handlers are attached only when a click listener is set; the long-click one calls
        // its listener only if one is set. Listeners set later reach only rows bound afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(view, finalPosition);
                    }
                    // Returns true even when no long-click listener is set, so the long press is
                    // consumed and no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    /**
     * Keeps the two text views so that binding does not repeat findViewById.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mXFHTV, mTiemTV;

        public MyViewHolder(View view) {
            super(view);
            mXFHTV = view.findViewById(R.id.history_list_item_xfh);
            mTiemTV = view.findViewById(R.id.history_list_item_time);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
