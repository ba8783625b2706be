/*
 * Shows a fixed list of categories in a one-column RecyclerView and reports a tap on an item's
 * text view to a registered callback. The constructor inflates the layout, parses nrflString into
 * NrflBean, copies its msg entries into questions, and binds that list to a QuestionListAdapter.
 * The click handler reads back from the same list by position.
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
import www.njchh.com.petionpeopleupdate.adapter.QuestionListAdapter;
import www.njchh.com.petionpeopleupdate.bean.NrflBean;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;

public class NrflView extends LinearLayout {

    /**
     * Backing list shared by the adapter and the click handler, so position i in a click maps to
     * questions.get(i).
     */
    private List<NrflBean.MsgBean> questions;
    RecyclerView recyclerView;
    private QuestionListAdapter question_adapter;
    private String[] nrflNames;
    /**
     * Optional listener; while it is null, taps are ignored.
     */
    public SureBack   sureBack;
    public interface SureBack{
        void onClick(NrflBean.MsgBean bean, int position);
    }

    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }

    public NrflView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.nrfl_view, this);
        questions= new ArrayList<>();
        nrflNames = new String[]{"农村农业", "国土资源", "城乡建设"};
        recyclerView = findViewById(R.id.nrfl_RecyclerView);
        // nrflString is an instance field initializer, which Java runs after super() returns and
        // before the rest of this body, so it is already set here. The string holds 17 entries,
        // each with id, name and nrfldm.
        NrflBean bean = ShiftUtil.fromJson(nrflString, NrflBean.class);
        questions = new ArrayList<>();
        for (NrflBean.MsgBean b: bean.getMsg()) {
            questions.add(b);
        }

//        将布局管理器，添加到RecyclerView中
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        // With the single-span vertical staggered grid set above, the items form one column; each
        // uses the item_question row layout and slides in from the bottom.
        question_adapter = new QuestionListAdapter(R.layout.item_question, questions);
        question_adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        question_adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                NrflBean.MsgBean  category= questions.get(i);
                // Only a tap on item_question_text is forwarded, with the entry and its position;
                // for example, position 0 hands over the entry whose id is "1". Other child ids
                // fall through unhandled.
                switch (view.getId()) {
                    case R.id.item_question_text:
                        if (sureBack != null) {
                            sureBack.onClick(category, i);
                        }
                        break;
                }
            }
        });
        recyclerView.setAdapter(question_adapter);
    }
    String nrflString ="{\"tag\":\"success\",\"msg\":[{\"id\":\"1\",\"name\":\"农村农业\",\"nrfldm\":\"010000\"},{\"id\":\"2\",\"name\":\"国土资源\",\"nrfldm\":\"020000\"},{\"id\":\"3\",\"name\":\"城乡建设\",\"nrfldm\":\"030000\"},{\"id\":\"4\",\"name\":\"劳动和社会保障\",\"nrfldm\":\"040000\"},{\"id\":\"5\",\"name\":\"卫生计生\",\"nrfldm\":\"050000\"},{\"id\":\"6\",\"name\":\"教育文体\",\"nrfldm\":\"060000\"},{\"id\":\"7\",\"name\":\"民政\",\"nrfldm\":\"070000\"},{\"id\":\"8\",\"name\":\"政法\",\"nrfldm\":\"080000\"},{\"id\":\"9\",\"name\":\"经济管理\",\"nrfldm\":\"090000\"},{\"id\":\"10\",\"name\":\"交通运输\",\"nrfldm\":\"100000\"},{\"id\":\"11\",\"name\":\"商贸旅游\",\"nrfldm\":\"110000\"},{\"id\":\"12\",\"name\":\"科技与信息产业\",\"nrfldm\":\"120000\"},{\"id\":\"13\",\"name\":\"环境保护\",\"nrfldm\":\"130000\"},{\"id\":\"14\",\"name\":\"党务政务\",\"nrfldm\":\"140000\"},{\"id\":\"15\",\"name\":\"组织人事\",\"nrfldm\":\"150000\"},{\"id\":\"16\",\"name\":\"纪检监察\",\"nrfldm\":\"160000\"},{\"id\":\"17\",\"name\":\"其他\",\"nrfldm\":\"990000\"}]}";
}
