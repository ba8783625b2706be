/*
 * Chat list adapter in which every row holds a left and a right text view. For each message, one
 * view is shown with the text and the other is hidden, according to the message type.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.Msg;

/**
 * 聊天列表：提问显示在左侧，回答显示在右侧
 */
public class MsgAdapter extends ArrayAdapter<Msg> {
    private int resourceId;

    public MsgAdapter(Context context, int textViewResourceId, List<Msg> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Msg msg = getItem(position);
        // Reuses the recycled row when one is given. A reused row may have shown a message on the
        // other side, so both visibilities are set on every call.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
        TextView leftMsg = view.findViewById(R.id.left_msg);
        TextView rightMsg = view.findViewById(R.id.right_msg);
        // Only TYPE_RECEIVED (0) goes to the left; any other type, such as 1, goes to the right.
        boolean received = msg.getType() == Msg.TYPE_RECEIVED;
        leftMsg.setVisibility(received ? View.VISIBLE : View.GONE);
        rightMsg.setVisibility(received ? View.GONE : View.VISIBLE);
        (received ? leftMsg : rightMsg).setText(msg.getContent());
        return view;
    }
}
