/*
 * RecyclerView adapter that lists LawListBean entries by their Zcfgmc text and reports a tap on a
 * row, with its position, through OnItemClickListener.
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
import www.njchh.com.petionpeopleupdate.bean.LawListBean;

public class LawListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LawListBean> mList;
    private OnItemClickListener mOnItemClickListener;
    private Context mContext;

    public LawListItemAdapter(List<LawListBean> list, Context context) {
        mList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.law_list_item, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The final copy lets the anonymous listener capture the position as it was at bind time.
        final int finalPosition = position;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.mTitleTV.setText(mList.get(finalPosition).getZcfgmc());
        // The click handler is attached only if a listener is already set when the row is bound;
        // rows bound earlier stay unclickable until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemClickListener.onItemClick(view, finalPosition);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so changes to that list show only after
        // the caller notifies the adapter.
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView mTitleTV;

        public MyViewHolder(View view) {
            super(view);
            mTitleTV = view.findViewById(R.id.law_list_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
