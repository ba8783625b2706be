/*
 * Quick adapter that shows the name of each JbBean.MsgBean in item_question_text and makes that
 * view a child click target, so selections come through the base adapter's child-click callback
 * together with the item position.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.JbBean;

public class JbListAdapter extends BaseQuickAdapter<JbBean.MsgBean, BaseViewHolder> {
    public JbListAdapter(@LayoutRes int layoutResId, @Nullable List<JbBean.MsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JbBean.MsgBean item) {
        baseViewHolder.setText(R.id.item_question_text, item.getName())
                .addOnClickListener(R.id.item_question_text);
    }

}
