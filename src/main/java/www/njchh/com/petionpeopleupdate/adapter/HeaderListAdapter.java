/*
 * Quick adapter that puts each string into item_question_text and registers that view as a child
 * click target, so taps arrive through the base adapter's child-click listener rather than through
 * a row listener.
 */
package www.njchh.com.petionpeopleupdate.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import www.njchh.com.petionpeopleupdate.R;

public class HeaderListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public HeaderListAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, String item) {
        baseViewHolder.setText(R.id.item_question_text, item)
                .addOnClickListener(R.id.item_question_text);
    }

}
