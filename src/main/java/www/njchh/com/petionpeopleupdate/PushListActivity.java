/*
 * Shows the push messages saved on the device as a list. The list is rebuilt from four parallel
 * string lists that ListDataSave stores under the keys pushListContent, pushListID, pushListTag
 * and pushListTime, and index i in each of them describes the same message. Tapping a row marks it
 * read with tag "1", saves the tag list and opens PushDetailActivity with that row's ID and
 * content. A long press remembers the row and opens a centred popup: its first button deletes that
 * message from all four lists and rebuilds the rows, and its second button only closes the popup.
 * The in-memory string lists and mList stay aligned by index.
 */
package www.njchh.com.petionpeopleupdate;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;
import java.util.List;

import www.njchh.com.petionpeopleupdate.adapter.PushListItemAdapter;
import www.njchh.com.petionpeopleupdate.bean.PushBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;
import www.njchh.com.petionpeopleupdate.view.DividerItemDecoration;

public class PushListActivity extends BaseActivity implements View.OnClickListener{
    private RecyclerView mRecyclerView;
    private PushListItemAdapter mAdapter;
    private PushBean mPushBean;
    /**
     * Backs the adapter and is refilled in place after a delete, so the adapter keeps reading the
     * same list object.
     */
    private List<PushBean> mList = new ArrayList<PushBean>();
    private View pushListNav;
    private ImageView pushListLeftIV;
    private TextView pushListTitleTV;
    private ListDataSave dataSave;
    /**
     * In-memory copies of the four stored lists; position i in each belongs to row i of mList.
     */
    private ArrayList<String> listContentString, listIDString, listTagString,listTimeString;
    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_push_list);
        // Store used to read and write every list in this screen by its key.
        dataSave = new ListDataSave(getApplicationContext(), getPackageName());
        listContentString = new ArrayList<>();
        listIDString = new ArrayList<>();
        listTagString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        // initViews fills and indexes these lists, so they must exist before it runs.
        initViews();
    }

    private void initViews() {
        pushListNav = findViewById(R.id.push_list_navigation);
        pushListLeftIV = pushListNav.findViewById(R.id.navigation_left_iv);
        pushListLeftIV.setVisibility(View.VISIBLE);
        pushListLeftIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushListActivity.this.finish();
            }
        });
        pushListTitleTV = pushListNav.findViewById(R.id.navigation_tv);
        pushListTitleTV.setText("推送列表");

        mRecyclerView = findViewById(R.id.push_list_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // Loads the four string lists before the loop below indexes all of them with the content
        // list's size.
        getSaveData();
        // With no saved content, mList stays empty and the list shows no rows.
        if (dataSave.getDataList("pushListContent").size() > 0){
            for (int i =0;i < dataSave.getDataList("pushListContent").size();i++){
                PushBean pushBean = new PushBean();
                pushBean.setTag(listTagString.get(i).toString());
                pushBean.setContent(listContentString.get(i).toString());
                pushBean.setId(listIDString.get(i).toString());
                pushBean.setTime(listTimeString.get(i).toString());
                mList.add(pushBean);
            }
        }
        mAdapter = new PushListItemAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL));
        mAdapter.setOnItemClickListener(new PushListItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tag "0" marks an unread row; the broadcast goes out only when an unread row is
                // opened, and its extra names this screen.
                if (mList.get(position).getTag().equals("0")){
                    Intent intent = new Intent("com.nanchang.push.broadcastReceiver");
                    intent.putExtra("tag", "PushListActivity");
                    sendBroadcast(intent);
                }
                // The read mark goes into the bean, into listTagString and then into storage, so
                // the next load agrees; e.g. tapping position 1 of tags ["0","0","1"] saves
                // ["0","1","1"].
                mList.get(position).setTag("1");
                mAdapter.notifyDataSetChanged();
                listTagString.set(position, "1");
                dataSave.setDataList("pushListTag", listTagString);
                Intent intent = new Intent(PushListActivity.this, PushDetailActivity.class);
                intent.putExtra("tag", "PushListActivity");
                Bundle bundle = new Bundle();
                // The message ID travels under the push library's title extra and the content
                // under its message extra.
                bundle.putString(JPushInterface.EXTRA_TITLE, listIDString.get(position));
                bundle.putString(JPushInterface.EXTRA_MESSAGE, listContentString.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        mAdapter.setOnItemLongClickListener(new PushListItemAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Deletion later works on this remembered bean, not on the position.
                mPushBean = mList.get(position);
                popWindow();
            }
        });
    }

    private void popWindow() {
        LayoutInflater layoutInflater = LayoutInflater.from(PushListActivity.this);
        View popWindowView = layoutInflater.inflate(R.layout.pop_window, null);
        Button button1 = popWindowView.findViewById(R.id.button1);
        button1.setOnClickListener(this);
        Button button2 = popWindowView.findViewById(R.id.button2);
        button2.setOnClickListener(this);
        WindowManager wm = this.getWindowManager();
        Display disp = wm.getDefaultDisplay();
        Point point = new Point();
        disp.getSize(point);
        int width = point.x;
        int height = point.y;

        Log.v("popwin", "width=" + width + ",height=" + height);

        // Popup is two thirds of the screen width, e.g. 1080 px wide gives 720; focusable lets it
        // take touches and the back key.
        popWindow = new PopupWindow(popWindowView, width * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        //点击空白处时，隐藏掉pop窗口
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);
        //添加半透明
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        //y[0，1]，0表示完全透明，1表示完全不透明。
        lp.alpha = 0.8f;
        // The whole activity window turns partly transparent while the popup is open, and the
        // dismiss listener below sets it back to 1.0.
        getWindow().setAttributes(lp);

        //添加监听事件，当window关闭的时候，释放掉半透明状态
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        View view = getWindow().getDecorView();
        popWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    private void getSaveData(){
        if (dataSave.getDataList("pushListContent").size() >0){
            for (int i = 0; i < dataSave.getDataList("pushListContent").size();i++){
                listContentString.add(dataSave.getDataList("pushListContent").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("pushListID").size();i++){
                listIDString.add(dataSave.getDataList("pushListID").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("pushListTag").size();i++){
                listTagString.add(dataSave.getDataList("pushListTag").get(i).toString());
            }
            for (int i = 0; i < dataSave.getDataList("pushListTime").size();i++){
                listTimeString.add(dataSave.getDataList("pushListTime").get(i).toString());
            }
        }
    }

    /**
     * Finds the first index whose stored time equals the bean's time and removes that index from
     * all four lists, then writes all four back. Time is the match key, so of two messages with
     * the same time the first one goes; with no match the lists are saved unchanged.
     */
    private void deleteData(PushBean bean){
        for (int i = 0 ; i < dataSave.getDataList("pushListID").size();i ++){
            if (dataSave.getDataList("pushListTime").get(i).toString().equals(bean.getTime())){
                listContentString.remove(i);
                listIDString.remove(i);
                listTagString.remove(i);
                listTimeString.remove(i);
                break;
            }
        }
        dataSave.setDataList("pushListID", listIDString);
        dataSave.setDataList("pushListTag", listTagString);
        dataSave.setDataList("pushListContent", listContentString);
        dataSave.setDataList("pushListTime", listTimeString);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button1:
                // Deleting an unread message sends the same broadcast as opening one.
                if (mPushBean.getTag().equals("0")){
                    Intent intent = new Intent("com.nanchang.push.broadcastReceiver");
                    intent.putExtra("tag", "PushListActivity");
                    sendBroadcast(intent);
                }
                deleteData(mPushBean);
                // Rows are rebuilt from the string lists that deleteData just saved, so the stored
                // size used as the loop bound matches them.
                mList.clear();
                if (listContentString.size() > 0){
                    for (int i = 0; i < dataSave.getDataList("pushListContent").size();i ++){
                        PushBean pushBean = new PushBean();
                        pushBean.setId(listIDString.get(i).toString());
                        pushBean.setContent(listContentString.get(i).toString());
                        pushBean.setTag(listTagString.get(i).toString());
                        pushBean.setTime(listTimeString.get(i).toString());
                        mList.add(pushBean);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // Dismissing fires the dismiss listener, which restores full window opacity.
                popWindow.dismiss();
                break;
            case R.id.button2:
                popWindow.dismiss();
                break;
            case R.id.navigation_left_iv:
                this.finish();
                break;
            default:
                break;
        }
    }
}
