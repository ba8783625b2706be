/*
 * Shows question categories as rows through the BaseQuickAdapter library. Each row displays the
 * item's name. The same text view is registered as a child click target, so taps arrive through
 * the library's child-click listener with the row's position.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.NrflBean;

public class QuestionListAdapter extends BaseQuickAdapter<NrflBean.MsgBean,BaseViewHolder> {

    public QuestionListAdapter(@LayoutRes int layoutResId, @Nullable List<NrflBean.MsgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NrflBean.MsgBean item) {
        // setText returns the helper, which lets addOnClickListener be chained onto the same
        // holder.
        helper.setText(R.id.item_question_text,item.getName()).addOnClickListener(R.id.item_question_text);
    }
}
