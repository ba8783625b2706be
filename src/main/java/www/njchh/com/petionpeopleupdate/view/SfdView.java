/*
 * Lets the user pick a place in up to three levels from a bottom popup, fills a text view with the
 * joined names, and hands that text and its code to a callback when the sure button is pressed.
 * Tapping the area text loads the first level from the server once, then opens the popup. Each
 * pick in the popup fetches the next level by parent id and feeds it to the AddressSelector. The
 * fetched lists, the picked names and the code zzdm are fields shared between the popup handlers
 * and the HTTP callbacks. Every request expects dialog to have been shown first, since both
 * callbacks dismiss it.
 */
package www.njchh.com.petionpeopleupdate.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mic.adressselectorlib.AddressSelector;
import com.mic.adressselectorlib.CityInterface;
import com.mic.adressselectorlib.OnItemClickListener;
import com.ta.util.http.AsyncHttpClient;
import com.ta.util.http.AsyncHttpResponseHandler;
import com.ta.util.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.njchh.com.petionpeopleupdate.R;
import www.njchh.com.petionpeopleupdate.bean.CommonBean;
import www.njchh.com.petionpeopleupdate.constants.MyConstants;
import www.njchh.com.petionpeopleupdate.dialog.LoadingDialog;

//信访接待 自定义地址选择
public class SfdView  extends LinearLayout implements View.OnClickListener {
    TextView sfdView__area;
    Activity activity;
    private Dialog dialog;
    private RequestParams params;
    private AsyncHttpClient asyncHttpClient;
    private AddressSelector addressSelector;
    private PopupWindow     addrssSelectPop;
    /**
     * Cached level lists. provinceList stays empty until the first level-1 request succeeds, and
     * the click handlers test that to choose between loading first and opening directly.
     */
    private ArrayList<CommonBean> provinceList = new ArrayList<>();
    private String provinceName = "";
    private ArrayList<CommonBean> cityList = new ArrayList<>();
    private String cityName = "";
    private ArrayList<CommonBean> areaList = new ArrayList<>();
    private String areaName = "";
    /**
     * Code of the most recently picked entry at any level while the tag is "wtsd"; it is copied
     * into sfdZzdm when the text is written.
     */
    private String zzdm;
    /** The code of the place shown in sfdView__area, set together with its text. */
    private String sfdZzdm;
    private String zzid = "0";
    Button sfdView_sure;
    public SureBack sureBack;
    public interface SureBack{
        void sureStrEvent(String str,String zzdm);
    }
    public void setShowSureBack(SureBack sureBack) {
        this.sureBack = sureBack;
    }
    public SfdView(Context context) {
        super(context);
        activity = (Activity)context;
        LayoutInflater.from(context).inflate(R.layout.sfd_view, this);
        //事发地点选择
        sfdView__area = findViewById(R.id.sfdView__area);
        //事发地点选择
        sfdView__area.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // On first open, the blocking loading dialog is shown and level 1 is requested
                // with parent id "0"; the success handler then opens the popup.
                if (provinceList.size() == 0) {
                    dialog = LoadingDialog.getLoadingDialog(activity, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                    getAddressList(1, "0", "1", addressSelector,"wtsd");
                } else {
                    showAddressSelectPopUpWindow("wtsd");
                }
            }
        });
        sfdView_sure = findViewById(R.id.sfdView_sure);
        sfdView_sure.setOnClickListener(this);
    }
    //底部弹出的地址选择页
    public void showAddressSelectPopUpWindow(final String tag) {
        // A new window and selector are built on every open, replacing addressSelector. The cached
        // lists feed the new selector, and the picked names start empty.
        provinceName = "";
        cityName = "";
        addrssSelectPop = new PopupWindow(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.select_address_popupwindows, null);
        addrssSelectPop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        addrssSelectPop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景图片， 点击范围只有在ShowAsDropDown或showAtLocation的时候 设置背景图片所占屏幕，所以点击有反应的范围，是位图的范围，而不是整个屏幕
        addrssSelectPop.setBackgroundDrawable(new BitmapDrawable());
        addrssSelectPop.setFocusable(true);// 设置PopupWindow可获得焦点
        addrssSelectPop.setOutsideTouchable(true);// 设置PopupWindow外部可触摸
        addrssSelectPop.setContentView(view);
        final RelativeLayout parent = view
                .findViewById(R.id.select_address_parent);
        // The popup is anchored to the area text view's window and shown at the bottom of the
        // screen with no offset.
        addrssSelectPop.showAtLocation((View) findViewById(R.id.sfdView__area),
                Gravity.BOTTOM, 0, 0);// 调用父窗口PopupWindow
        final LinearLayout ll_popup = view.findViewById(R.id.select_address_ll);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(activity,
                R.anim.popupwindow_translate_in));// 设置动画
        RelativeLayout selectAddressByPopRl = view
                .findViewById(R.id.select_address_rl);
        //取消
        Button selectAddressByPopCancle = view
                .findViewById(R.id.select_address_cancle);
        //确定
        Button selectAddressByPopConfirm = view
                .findViewById(R.id.select_address_confirm);
        selectAddressByPopCancle.setOnClickListener(this);
        selectAddressByPopConfirm.setOnClickListener(this);
        if (tag.equals("address")) {
            selectAddressByPopRl
                    .setVisibility(View.GONE);
        }
        // 地址选择器赋值
        addressSelector = view
                .findViewById(R.id.select_address);

        // step:1 设置tab的层级
        addressSelector.setTabAmount(3);
        // step:2 赋值
        addressSelector.setCities(provinceList);

        addressSelector.setTabShow();
        // step:3 设置Item点击事件
        addressSelector.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void itemClick(AddressSelector selector, CityInterface city,
                                  int tabIndex) {

                // tabIndex 0 and 1 each show the loading dialog and request the next level by the
                // picked id; tabIndex 2 is the last level and ends the pick without a request.
                // Example for "wtsd": picking province P, city C and area A leaves zzdm as A's
                // code and sets the text to P+C+A.
                switch (tabIndex) {
                    case 0:
                        dialog = LoadingDialog.getLoadingDialog(activity, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        getAddressList(1, city.getCityId(), "2", selector,tag);
                        provinceName = city.getCityName();
                        // A new province clears any earlier city name, so the text cannot mix two
                        // provinces.
                        cityName = "";
                        if (tag.equals("wtsd")) {
                            zzdm  = city.getCityXzqhdm();
                        }

                        break;
                    case 1:
                        dialog = LoadingDialog.getLoadingDialog(activity, "数据加载中...");
                        dialog.show();
                        dialog.setCancelable(false);
                        cityName = city.getCityName();
                        if (tag.equals("wtsd")) {
                            zzdm  = city.getCityXzqhdm();
                        }
                        getAddressList(1, city.getCityId(), "3", selector,tag);
                        break;
                    case 2:
                        areaName = city.getCityName();
                        addrssSelectPop.dismiss();
                        if (tag.equals("wtsd")) {
                            zzdm  = city.getCityXzqhdm();
                            // The text and code are written only for "wtsd"; for other tags the
                            // popup just closes.
                            sfdView__area.setText(provinceName + cityName
                                    + areaName);
                            sfdZzdm = zzdm;
                        }
                        provinceName = "";
                        cityName = "";
                        areaName = "";
                        break;
                }
            }
        });
        // 滑动标题 选择地址
        addressSelector
                .setOnTabSelectedListener(new AddressSelector.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(
                            AddressSelector selector,
                            AddressSelector.Tab tab) {

                        // Switching tabs shows the cached list for that level, which holds
                        // whatever the last request for that level returned.
                        switch (tab.getIndex()) {
                            case 0:
                                selector.setCities(provinceList);
                                break;
                            case 1:
                                selector.setCities(cityList);
                                break;
                            case 2:
                                selector.setCities(areaList);
                                break;
                        }
                    }

                    @Override
                    public void onTabReselected(
                            AddressSelector selector,
                            AddressSelector.Tab tab) {
                    }

                });
        // A tap on the popup's outer container closes it and stops the entry animation.
        parent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                addrssSelectPop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        addrssSelectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
    //初始化省市区数据
    private void getAddressList(final int page, String parentId, final String cengji, final AddressSelector mAddressSelector, final String addressOrWtsd){
        // A new client and params object are made on each call and kept in fields. The request
        // posts parentid to MyConstants.GET_ADDRESS, and the reply must carry tag and msg.
        asyncHttpClient = new AsyncHttpClient();
        params = new RequestParams();
        params.put("parentid", parentId);
        asyncHttpClient.post(MyConstants.GET_ADDRESS, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The loading dialog is closed before parsing, so it goes away even if the JSON is
                // bad.
                dialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.getString("tag").equals("success")) {
                        Gson gson = new Gson();
                        // cengji picks which cached list the msg array replaces: "1" provinceList,
                        // "2" cityList, "3" areaList.
                        switch (cengji){
                            case "1":
                                provinceList = gson.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>(){}.getType());
                                // The popup opens only after the first level arrives, and only for
                                // the "wtsd" tag with page 1; with "address" the list is just
                                // cached.
                                if (page == 1 && addressOrWtsd.equals("wtsd")) {
                                    showAddressSelectPopUpWindow("wtsd");
                                }
                                break;
                            case "2":
                                cityList = gson.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>(){}.getType());
                                mAddressSelector.setCities(cityList);
                                mAddressSelector.setTabShow();
                                break;
                            case "3":
                                areaList = gson.fromJson(jsonObject.getString("msg"), new TypeToken<List<CommonBean>>(){}.getType());
                                // An empty third level means the picked city has no areas, so the
                                // pick ends here. The text becomes provinceName + cityName +
                                // areaName, and zzdm, set from the city, becomes sfdZzdm.
                                if (areaList.size() == 0) {
                                    sfdView__area.setText(provinceName + cityName
                                            + areaName);
                                    sfdZzdm = zzdm;
                                    addrssSelectPop.dismiss();
                                } else {
                                    mAddressSelector.setCities(areaList);
                                    mAddressSelector.setTabShow();
                                }
                                break;
                        }
                    }else {
                        Toast.makeText(activity, "获取地址失败", Toast.LENGTH_SHORT).show();
                        // Only levels 2 and 3 close the popup, because level 1 is requested before
                        // the popup is built on first open, when addrssSelectPop may not exist
                        // yet.
                        if (cengji.equals("2") || cengji.equals("3")) {
                            addrssSelectPop.dismiss();
                        }
                    }

                } catch (JSONException e) {
                    // A JSONException is logged and a message shown. The popup stays as it was.
                    e.printStackTrace();
                    Toast.makeText(activity, "获取地址失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                dialog.dismiss();
                // Same rule as the tag check above: a level-1 failure has no popup to close.
                if (cengji.equals("2") || cengji.equals("3")) {

                    addrssSelectPop.dismiss();
                }

                Toast.makeText(activity, "地址获取失败", Toast.LENGTH_SHORT).show();
                Log.e("appdev-sfdView", "获取地址，与服务器连接失败:" + error);
            }
        });
    }
    @Override
    public void onClick(View view) {
        // Handles the popup's cancel and confirm buttons, which are wired to this view each time
        // the popup is built, as well as the view's own sure button.
        switch (view.getId()){
            case R.id.select_address_cancle:
                addrssSelectPop.dismiss();
                break;
            case R.id.select_address_confirm:
                // Confirm writes whatever names were picked so far. A pick stopped at the second
                // level shows province and city with the city's code, and with nothing picked the
                // text becomes empty.
                sfdView__area.setText(provinceName + cityName + areaName);
                sfdZzdm = zzdm;
                addrssSelectPop.dismiss();
                provinceName = "";
                cityName = "";
                areaName = "";
                break;
            case R.id.sfdView_sure:
                if (sureBack != null) {
                    // Empty text means nothing has been picked, so the user is prompted instead of
                    // the callback running; with no callback set, the button does nothing.
                    if (sfdView__area.getText().toString().length() == 0) {
                        Toast.makeText(activity, "请选择事发地", Toast.LENGTH_LONG).show();
                    } else {
                        sureBack.sureStrEvent(sfdView__area.getText().toString(), sfdZzdm);
                    }
                }
                break;
            case R.id.xinfang_complain_address:
                // Same load-then-open check as the area text, but the request uses the "address"
                // tag, so the popup opens here only once provinceList is already cached.
                if (provinceList.size() == 0) {
                    dialog = LoadingDialog.getLoadingDialog(activity, "数据加载中...");
                    dialog.show();
                    dialog.setCancelable(false);
                    getAddressList(1, "0", "1", addressSelector,"address");
                } else {
                    showAddressSelectPopUpWindow("wtsd");
                }
                break;



        }
    }


}
