/*
 * Keeps scanned card IDs with their scan times. They are persisted through ListDataSave as two
 * parallel string lists under "rightListTime" and "rightListID", where index i of one matches
 * index i of the other. At start the stored lists are copied into listTimeString and
 * listDataString and turned into beans for the adapter. The right navigation icon starts
 * QRCodeScanActivity, and onActivityResult rejects an ID already listed, otherwise saving it at
 * the front and rebuilding mList. A row tap opens RightProtectionDetailActivity with its ID; a
 * long press stores the row in bean and opens a popup whose delete button, handled in onClick,
 * removes it and rebuilds the list.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import www.njchh.com.petionpeopleupdate.adapter.RightScanResultListViewAdapter;
import www.njchh.com.petionpeopleupdate.bean.RightProtectionBean;
import www.njchh.com.petionpeopleupdate.utils.ListDataSave;

public class RightProtectionActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = "RightProtectionActivity";
    /**
     * Request code for the scanner launch; onActivityResult acts only on this value.
     */
    private static final int SCANNIN_CODE = 1;
    private ListView mListView;
    private RightScanResultListViewAdapter adapter;

    /**
     * Row chosen by the last long press; the popup's delete button reads it, so it is set before
     * popWindow() is shown.
     */
    private RightProtectionBean bean;

    /**
     * Values of the most recent scan, set in onActivityResult just before saving.
     */
    private String scanTime;
    private String xinFangID;
    /**
     * Rows shown by the adapter; it is cleared and refilled in place rather than reassigned,
     * because this is the list object handed to the adapter.
     */
    private List<RightProtectionBean> mList = new ArrayList<>();

    private ListDataSave dataSave;
    /**
     * In-memory copies of the stored ID and time lists; the row-building loops take their length
     * from the stored time list and read these by index, so they must stay in step with storage.
     */
    private ArrayList<String> listDataString;
    private ArrayList<String> listTimeString;
    private View rightProtectionNav;
    private ImageView rightProtectionLeftIV;
    private TextView rightProtectionTitleTV;
    private ImageView rightProtectionRightIV;

    private PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_right_protection);
        dataSave = new ListDataSave(getApplicationContext(), getPackageName());
        // These lists must exist before initViews, because getSaveData appends to them.
        listDataString = new ArrayList<>();
        listTimeString = new ArrayList<>();
        initViews();
    }

    private void initViews() {
        rightProtectionNav = findViewById(R.id.right_protection_navigation);
        rightProtectionLeftIV = (ImageView) rightProtectionNav.findViewById(R.id.navigation_left_iv);
        rightProtectionLeftIV.setOnClickListener(this);
        rightProtectionTitleTV = (TextView) rightProtectionNav.findViewById(R.id.navigation_tv);
        rightProtectionTitleTV.setText("权益保障卡");
        rightProtectionRightIV = (ImageView) rightProtectionNav.findViewById(R.id.navigation_right_iv);
        rightProtectionRightIV.setImageResource(R.mipmap.scan_scan);
        rightProtectionRightIV.setVisibility(View.VISIBLE);
        rightProtectionRightIV.setOnClickListener(this);

        // Fills listTimeString and listDataString from storage; must run before the loop below,
        // which reads them by index.
        getSaveData();

        // One bean per stored entry: stored IDs [A, B] with times [t1, t2] give rows A/t1 then
        // B/t2, newest first because saveData inserts at index 0.
        if (dataSave.getDataList("rightListTime").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                RightProtectionBean bean = new RightProtectionBean();
                bean.setRightProtectionID(listDataString.get(i).toString());
                bean.setRightProtectionScanTime(listTimeString.get(i).toString());
                mList.add(bean);
            }
        }

        mListView = (ListView) findViewById(R.id.right_protection_list_view);
        adapter = new RightScanResultListViewAdapter(RightProtectionActivity.this, mList);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(RightProtectionActivity.this, RightProtectionDetailActivity.class);
                // The detail screen reads this value from the "id" extra.
                intent.putExtra("id", mList.get(position).getRightProtectionID());
                startActivity(intent);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The pressed row is saved here because the delete click arrives later in onClick
                // with no position.
                bean = mList.get(position);
                popWindow();
                // Returning true consumes the long press, so the ordinary item click does not also
                // fire.
                return true;
            }
        });
    }

    //取扫描返回码结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SCANNIN_CODE:
                // A cancelled scan (any result other than RESULT_OK) changes nothing.
                if (resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    // Scan time uses the "yyyy-MM-dd HH:mm:ss" pattern in the device's default
                    // time zone.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    //扫码获取到的数据
                    scanTime = simpleDateFormat.format(new Date());
                    xinFangID = bundle.getString("result");

                    // Duplicate check: on a match a toast is shown and the method returns before
                    // saving or refreshing.
                    for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                        if (listDataString.get(i).equals(xinFangID)) {
                            Toast.makeText(RightProtectionActivity.this, xinFangID + ",该权益保障卡已在保存列表中", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    //保存數據
                    saveData(scanTime, xinFangID);

                    //刷新listView
                    mList.clear();
                    // With stored [A] and a new scan B, the rows become B then A.
                    for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                        RightProtectionBean bean = new RightProtectionBean();
                        bean.setRightProtectionID(listDataString.get(i).toString());
                        bean.setRightProtectionScanTime(listTimeString.get(i).toString());
                        mList.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Serves both the navigation icons and the popup's two buttons, which register this
        // activity as their listener in popWindow().
        switch (v.getId()) {
            case R.id.navigation_left_iv:
                finish();
                break;
            case R.id.navigation_right_iv:
                Intent intent = new Intent(RightProtectionActivity.this, QRCodeScanActivity.class);
                intent.putExtra("tag", "RightProtectionActivity");
                // The scan result comes back to onActivityResult under SCANNIN_CODE.
                startActivityForResult(intent, SCANNIN_CODE);
                break;
            case R.id.button1:
                //删除
                deleteData(bean);
                mList.clear();

                //刷新listView
                if (listDataString.size() > 0) {
                    // Runs only while entries remain; after deleting the last one, mList stays
                    // empty and the list shows no rows.
                    for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                        RightProtectionBean bean = new RightProtectionBean();
                        bean.setRightProtectionID(listDataString.get(i).toString());
                        bean.setRightProtectionScanTime(listTimeString.get(i).toString());
                        mList.add(bean);
                    }
                }
                adapter.notifyDataSetChanged();
                // Dismissing fires the dismiss listener, which restores the window's alpha.
                popWindow.dismiss();
                break;
            case R.id.button2:
                popWindow.dismiss();
                break;
            default:
                break;
        }
    }

    //长按出现删除数据框
    private void popWindow() {
        // A new popup is built on every long press and kept in popWindow so onClick can dismiss
        // it.
        LayoutInflater inflater = LayoutInflater.from(this);

        View pop_view = inflater.inflate(R.layout.pop_window, null);

        Button btnDelete = pop_view.findViewById(R.id.button1);
        btnDelete.setOnClickListener(this);
        Button btnCanclel = pop_view.findViewById(R.id.button2);
        btnCanclel.setOnClickListener(this);

        //得到screenSize对象
        Point point = new Point();
        //得到当前窗口的display对象
        Display display = getWindowManager().getDefaultDisplay();
        //得到宽度赋值给point对象
        display.getSize(point);
        //得到宽度
        int width = point.x;
        //得到高度
        int height = point.y;
        Log.v("zxy", "width=" + width + ",height=" + height);

        // Width is two thirds of the screen, e.g. 1080 px gives 720 px; the final true makes the
        // popup focusable.
        popWindow = new PopupWindow(pop_view, 2 * width / 3, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that, together with setOutsideTouchable, touches outside
        // the popup dismiss it.
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setOutsideTouchable(true);//点击周边窗口消失

        //使popuwindow页面背景阴影
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole activity window to 80% opacity while the popup is open.
        lp.alpha = 0.8f;
        getWindow().setAttributes(lp);

        //窗口关闭取消背景阴影
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        View rootView = getWindow().getDecorView();
        popWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    /**
     * 保存数据
     *
     * @param time 扫描时间
     * @param id   二维码id
     */
    private void saveData(String time, String id) {
        // Starts from fresh copies of storage rather than the current in-memory lists, so the
        // insert works on what is actually saved.
        listDataString = new ArrayList<>();
        listTimeString = new ArrayList<>();

        if (dataSave.getDataList("rightListTime").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                listTimeString.add(dataSave.getDataList("rightListTime").get(i).toString());
            }

            for (int j = 0; j < dataSave.getDataList("rightListID").size(); j++) {
                listDataString.add(dataSave.getDataList("rightListID").get(j).toString());
            }
        }

        // Both lists insert at index 0, keeping pairs aligned and the newest scan first: stored
        // [A, B] plus C becomes [C, A, B].
        listTimeString.add(0,time);
        listDataString.add(0,id);

        dataSave.setDataList("rightListTime", listTimeString);
        dataSave.setDataList("rightListID", listDataString);

    }

    /**
     * 获取数据
     */
    private void getSaveData() {
        // Appends without clearing, so it is meant to run once, on the empty lists created in
        // onCreate.
        if (dataSave.getDataList("rightListTime").size() > 0) {
            for (int i = 0; i < dataSave.getDataList("rightListTime").size(); i++) {
                listTimeString.add(dataSave.getDataList("rightListTime").get(i).toString());
            }

            for (int j = 0; j < dataSave.getDataList("rightListID").size(); j++) {
                listDataString.add(dataSave.getDataList("rightListID").get(j).toString());
            }
        }
    }

    /**
     * 删除数据
     *
     * @param beanID id bean形式
     */
    private void deleteData(RightProtectionBean beanID) {
        // Removes the matching index from both in-memory lists so times and IDs stay paired, e.g.
        // IDs [C, A, B] minus A leave [C, B].
        for (int i = 0; i < dataSave.getDataList("rightListID").size(); i++) {
            if (dataSave.getDataList("rightListID").get(i).toString().equals(beanID.getRightProtectionID())) {
                listDataString.remove(i);
                listTimeString.remove(i);
            }
        }

        // The shortened lists then replace both stored lists.
        dataSave.setDataList("rightListTime", listTimeString);
        dataSave.setDataList("rightListID", listDataString);

    }
}
