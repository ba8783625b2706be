/*
 * Shows a fixed set of levels, parsed from the embedded JSON, as a one-column list. A tap on an
 * item's text is reported to a SureBack listener with that item and its position. The list is
 * built once in the constructor and never reloaded.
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
import www.njchh.com.petionpeopleupdate.adapter.JbListAdapter;
import www.njchh.com.petionpeopleupdate.bean.JbBean;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class JbView extends LinearLayout {
    private List<JbBean.MsgBean> questions = new ArrayList<>();
    private String[] categories = {
            "农村农业",
            "国土资源",
            "城乡建设"
    };
    RecyclerView recyclerView;
    private JbListAdapter question_adapter;
    public SureBack sureBack;
    /**
     * Fixed JSON with a tag and a msg array of name/id pairs. It is the only data source for the
     * list.
     */
    String jbString = "{\"tag\":\"success\",\"msg\":[{\"name\":\"科级\",\"id\":\"5\"},{\"name\":\"科级以下\",\"id\":\"6\"},{\"name\":\"村、居两委干部\",\"id\":\"7\"},{\"name\":\"企业法人\",\"id\":\"8\"},{\"name\":\"省、部级\",\"id\":\"2\"},{\"name\":\"司、局、地、厅级\",\"id\":\"3\"},{\"name\":\"县、处级\",\"id\":\"4\"},{\"name\":\"其他\",\"id\":\"99\"}]}";


    public JbView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nrfl_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.nrfl_RecyclerView);
        // Parsed once per view. Each entry of msg becomes one row, in the order it appears in the
        // JSON.
        JbBean bean = ShiftUtil.fromJson(jbString, JbBean.class);
        questions = new ArrayList<JbBean.MsgBean>();
        for (JbBean.MsgBean category : bean.getMsg()) {
            questions.add(category);
        }
        // A staggered grid with one span lays the rows out as a plain vertical list.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        question_adapter = new JbListAdapter(R.layout.item_question, questions);
        question_adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        question_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes questions, the same list handed to the adapter, so the bean
                // matches the tapped row.
                JbBean.MsgBean bean = questions.get(position);
                switch (view.getId()) {
                    // Only taps on the text child are forwarded. Other child ids fall through and
                    // are ignored.
                    case R.id.item_question_text:
                        if (sureBack != null) {
                            // Nothing is reported if no listener has been set.
                            sureBack.onClick(bean, position);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setAdapter(question_adapter);
    }
    public void setShowSureBack(SureBack sureBack) {

        this.sureBack = sureBack;

    }
    public interface SureBack {
        public void onClick(JbBean.MsgBean bean,int position);
    }
}
