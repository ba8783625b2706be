/*
 * Shows the user's saved records and lets them re-run a query for one record or delete it. Records
 * come from ListDataSave under three keys: "touSuListTime", "touSuListID" and "touSuListName".
 * Entries at the same index in those lists form one RecordBean. Tapping an item posts its name and
 * id to MyConstants.XIN_FANG_QUERY, and a "success" reply opens QueryResultDetailActivity with the
 * parsed result. Long-pressing remembers the item and shows a popup: button1 deletes it from all
 * three lists and rebuilds the view, while button2 just closes the popup.
 */
package www.njchh.com.petionpeopleupdate;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.adapter.HistoryListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.NewXfjBean;
import www.njchh.com.petionpeopleupdate.bean.ProcessBean;
import www.njchh.com.petionpeopleupdate.bean.RecordBean;
import www.njchh.com.petionpeopleupdate.bean.XFBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.utils.ShiftUtil;
import www.njchh.com.petionpeopleupdate.view.DividerItemDecoration;

public class HistoryActivity extends BaseActivity implements View.OnClickListener {
    private View historyNav;
    private ImageView historyLeftIV;
    private TextView historyTitleTV,noRecordTV;
    private RecyclerView mRecyclerView;
    private HistoryListItemAdapter mAdapter;
    /**
     * Backing list shared with the adapter; on delete it is cleared and refilled in place, so the
     * adapter keeps the same reference and notifyDataSetChanged is enough.
     */
    private List<RecordBean> mList = new ArrayList<>();
    private PopupWindow popWindow;
    /**
     * Record picked by the most recent long press; button1 in the popup deletes this one.
     */
    private RecordBean mRecordBean;
    private ListDataSave dataSave;
    /**
     * In-memory copies of the three stored lists, in the same order; index i in each belongs to
     * the same record, so any removal must touch all three at that index.
     */
    private ArrayList<String> listDataString,listTimeString,listNameString;
    private String TAG = "HistoryActivity";
    /**
     * Loading dialog for the query request; both response callbacks dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_history);
        // Must be created before initViews, which reads the stored lists through it.
        dataSave = new ListDataSave(getApplicationContext(),getPackageName());
        listDataString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        listNameString = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        historyNav = findViewById(R.id.history_navigation);
        historyLeftIV = (ImageView) historyNav.findViewById(R.id.navigation_left_iv);
        historyLeftIV.setOnClickListener(this);
        historyTitleTV = (TextView) historyNav.findViewById(R.id.navigation_tv);
        historyTitleTV.setText("信访记录");
        noRecordTV = findViewById(R.id.history_no_record);
        mRecyclerView = (RecyclerView) findViewById(R.id.history_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        //获取保存的数据，并封装到list中
        getSaveData();
        // The loop bound is the stored time list, but values come from the copies filled by
        // getSaveData, so the ID and name lists must hold at least as many entries as the time
        // list.
        if (dataSave.getDataList("touSuListTime").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("touSuListTime").size(); i++) {
                RecordBean bean = new RecordBean();
                bean.setXfId(listDataString.get(i).toString());
                bean.setTime(listTimeString.get(i).toString());
                bean.setName(listNameString.get(i).toString());
                mList.add(bean);
            }
        }

        // The empty-state label shows only when nothing was stored.
        if (mList.size() == 0){
            noRecordTV.setVisibility(View.VISIBLE);
        }else {
            noRecordTV.setVisibility(View.GONE);
        }
        mAdapter = new HistoryListItemAdapter(mList, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        // A tap re-queries the server with the tapped record's name and id.
        mAdapter.setOnItemClickListener(new HistoryListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                xinFangQuery(mList.get(position).getName(),mList.get(position).getXfId());
            }
        });
        // A long press remembers the record for the delete button, then opens the confirm popup.
        mAdapter.setOnItemLongClickListener(new HistoryListItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                mRecordBean = mList.get(position);
                popWindow();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            // button1 and button2 live in the popup layout; popWindow() registers this activity as
            // their click listener.
            case R.id.button1:
                deleteData(mRecordBean);
                // Rebuilds mList from the updated copies. The loop bound reads the store, which
                // deleteData has just rewritten from those same copies, so the lengths match.
                mList.clear();
                if (listDataString.size() > 0) {
                    for (int i = 0; i < dataSave.getDataList("touSuListTime").size(); i++) {
                        RecordBean bean = new RecordBean();
                        bean.setXfId(listDataString.get(i).toString());
                        bean.setTime(listTimeString.get(i).toString());
                        bean.setName(listNameString.get(i).toString());
                        mList.add(bean);
                    }
                }
                // This only turns the label on; it was hidden before, since a record existed to
                // long-press.
                if (mList.size() == 0) {
                    noRecordTV.setVisibility(View.VISIBLE);
                }
                mAdapter.notifyDataSetChanged();
                // Dismissing runs the popup's dismiss listener, which restores full window
                // opacity.
                popWindow.dismiss();
                break;
            case R.id.button2:
                popWindow.dismiss();
                break;
        }
    }

    /**
     * Builds a new PopupWindow on every long press and keeps it in popWindow so onClick can
     * dismiss it.
     */
    private void popWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View popWindow_view = inflater.inflate(R.layout.pop_window, null, false);
        Button button1 = (Button) popWindow_view.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = (Button) popWindow_view.findViewById(R.id.button2);
        button2.setOnClickListener(this);

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        Log.v("zxy", "width=" + width + ",height=" + height);

        // The width is two thirds of the screen width, e.g. 1080 px gives 720 px. Passing true
        // makes the popup focusable so it takes touches first.
        popWindow = new PopupWindow(popWindow_view, width * 2 / 3, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Setting a background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Dims the activity to 0.8 alpha while the popup is open; the dismiss listener resets it
        // to 1.0.
        params.alpha = 0.8f;
        getWindow().setAttributes(params);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });

        View view = getWindow().getDecorView();
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Copies the three stored lists into memory. The ID and name lists are copied only when the
     * time list is non-empty, so an empty time list leaves all three copies empty.
     */
    private void getSaveData() {
        if (dataSave.getDataList("touSuListTime").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("touSuListTime").size(); i++) {
                listTimeString.add(dataSave.getDataList("touSuListTime").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("touSuListID").size(); i++) {
                listDataString.add(dataSave.getDataList("touSuListID").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("touSuListName").size(); i++){
                listNameString.add(dataSave.getDataList("touSuListName").get(i).toString());
            }
        }
    }

    /**
     * 删除SharedPreferences存储的数组中的信访ID
     */
    private void deleteData(RecordBean mRecordBean) {
        // Compares each stored ID with the chosen record's id. Each matching index is removed from
        // all three copies, so one record is deleted from every list at once.
        for (int i = 0; i < dataSave.getDataList("touSuListID").size(); i++) {
            if (dataSave.getDataList("touSuListID").get(i).toString().equals(mRecordBean.getXfId())) {
                listDataString.remove(i);
                listTimeString.remove(i);
                listNameString.remove(i);
            }
        }
        // Writes all three copies back so the store and memory agree before onClick rebuilds
        // mList.
        dataSave.setDataList("touSuListTime", listTimeString);
        dataSave.setDataList("touSuListID", listDataString);
        dataSave.setDataList("touSuListName",listNameString);
    }

    /**
     * 信访查询接口
     */
    private void xinFangQuery(String name, String xfjbh) {
        AsyncHttpClient client = new AsyncHttpClient();
        final RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("xfjbh", xfjbh);

        // The request gives up after 30 seconds; onFailure then dismisses the dialog.
        client.setTimeout(30 * 1000);
        dialog = LoadingDialog.getLoadingDialog(HistoryActivity.this, "正在查询...");
        dialog.show();
        client.post(MyConstants.XIN_FANG_QUERY, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                dialog.dismiss();
                Log.e(TAG, "信访查询，与服务器连接成功:" + content);
                // The whole reply is also parsed into NewXfjBean, but only its attachment part is
                // used below.
                NewXfjBean bean = ShiftUtil.fromJson(content, NewXfjBean.class);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // The reply holds "tag" and "msg". On "success", msg is itself a JSON string
                    // that is parsed again. Otherwise msg is shown as a toast.
                    if (jsonObject.getString("tag").equals("success")) {
                        String msg = jsonObject.getString("msg");
                        JSONObject object = new JSONObject(msg);
                        Gson gson = new Gson();
                        // The "jibenxinxi" object becomes XFBean, and the "data" array under
                        // "banliliucheng" becomes a List<ProcessBean>. The TypeToken is needed
                        // because the generic element type is erased at runtime.
                        XFBean xfBean = gson.fromJson(object.getJSONObject("jibenxinxi").toString(), XFBean.class);
                        Type type1 = new TypeToken<List<ProcessBean>>() {
                        }.getType();
                        List<ProcessBean> processBeans = null;
                        processBeans = gson.fromJson(object.getJSONObject("banliliucheng").getJSONArray("data").toString(), type1);
                        NewXfjBean.MsgBean.FujianBean fujianBean = bean.getMsg().getFujian();
                        Intent intent = new Intent(HistoryActivity.this, QueryResultDetailActivity.class);
                        intent.putExtra("xfjBean", xfBean);
                        // Gson builds an ArrayList for a List type, and ArrayList is Serializable,
                        // so the cast holds for putExtra.
                        intent.putExtra("processList", (Serializable) processBeans);
                        // The attachments go to the next screen as a JSON string, not as a
                        // Serializable object.
                        intent.putExtra("fjList", ShiftUtil.toJson(fujianBean));
                        startActivity(intent);
                    } else {
                        Toast.makeText(HistoryActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(HistoryActivity.this, "服务器返回数据异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Timeouts and connection errors both end here, after the dialog is closed.
                dialog.dismiss();
                Toast.makeText(HistoryActivity.this, "信访查询，服务器连接超时", Toast.LENGTH_SHORT).show();
                Log.e(TAG, "信访查询，与服务器连接失败:" + error);
            }
        });

    }

}
