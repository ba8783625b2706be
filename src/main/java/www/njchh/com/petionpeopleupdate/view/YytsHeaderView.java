/*
 * Shows six fixed, numbered text lines in a one-column RecyclerView and passes the tapped line and
 * its position to a registered callback. The list built in the constructor is both the adapter's
 * data and the source the click handler reads by position.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.adapter.HeaderListAdapter;

public class YytsHeaderView extends LinearLayout {
    private List<String> questions;
    RecyclerView       recyclerView;
    private HeaderListAdapter question_adapter;
    /**
     * Optional listener; taps are dropped while it is null.
     */
    public SureBack   sureBack;
    public interface SureBack{
        void onClick(String str, int position);
    }

    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    public YytsHeaderView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.yyts_headerview, this);
        recyclerView = (RecyclerView) findViewById(R.id.yyxf_question_RecyclerView);
        questions = new ArrayList<>();
        questions.add("1.要求解决某事");
        questions.add("2.对某个决定(处理)不服");
        questions.add("3.反映某人违法违纪问题");
        questions.add("4.反映单位违法违纪问题");
        questions.add("5.提出意见建议");
        questions.add("6.反映其他情况");
//        将布局管理器，添加到RecyclerView中
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // With the single-span vertical staggered grid set above, the items form one column, each
        // in the item_question row and sliding in from the bottom.
        question_adapter = new HeaderListAdapter(R.layout.item_question, questions);
        question_adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        question_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                String  str= questions.get(i);
                // Only item_question_text taps are passed on; position 2, for example, hands over
                // the third string.
                switch (view.getId()) {
                    case R.id.item_question_text:
                        if (sureBack != null) {
                            sureBack.onClick(str, i);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(question_adapter);
    }
}
