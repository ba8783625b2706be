/*
 * Shows the user's position on a Baidu map and lists up to ten nearby places matching the keyword
 * "信访", with numbered markers on the map and an option to start turn-by-turn routing in an
 * installed map app. onCreate sets up the views and calls initLocation, which starts the location
 * client. Each fix reaches MyLocationListener, which stores the coordinates, rebuilds the origin
 * PoiInfo and the list adapter, wires the item listeners, recentres the map and starts a nearby
 * search. onGetPoiResult refills the shared dataList and posts message 0 to the handler. The
 * handler sorts the list by distance from the origin, draws one numbered marker per entry and
 * refreshes the list. The lifecycle methods pass pause, resume and destroy on to the MapView.
 */
package www.njchh.com.petionpeopleupdate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import www.njchh.com.petionpeopleupdate.adapter.LocationListAdapter;

public class NearByDepActivity extends BaseActivity implements View.OnClickListener, OnGetPoiSearchResultListener {

    public LocationClient mLocationClient = null;// 声明LocationClient类
    public BDLocationListener myListener = new MyLocationListener();// 注册监听函数
    private MapView mMapView = null; // 地图View
    /**
     * These fields are overwritten on every location callback; latitude and longitude also serve
     * as the centre of the next nearby search.
     */
    private int locType;
    private double latitude;
    private double longitude;
    private float radius;
    private String addrStr;// 定位点的地址信息
    private float direction;// 手机方向信息
    private String province;// 定位点的省份
    private String city;// 定位点的城市
    private String district;// 区县
    private PoiSearch mPoiSearch = null;// 查询类
    private SuggestionSearch mSuggestionSearch = null;
    private BaiduMap mBaiduMap;  // 地图总管理类
    private BitmapDescriptor mCurrentMarker;// 标记图标
    private Context mContext;
    /**
     * Rebuilt on each fix and used as the origin for both the distance sort and the navigation
     * intents, so it must be set before either runs.
     */
    private PoiInfo myLocationPoiInfo;  // 定位的PoiInfo
    /**
     * The same list object is handed to every LocationListAdapter, so it is cleared and refilled
     * in place rather than replaced; a new list would leave the adapter showing stale data.
     */
    private List<PoiInfo> dataList;  // Listview Data集合
    private ListView mListView;
    private LocationListAdapter adapter;
    private View nearByNavigation;
    private TextView nearByNavigationTitle;
    private ImageView nearByNavigationLeftIV;
    /**
     * A single inflated view is reused for every marker: its number is changed and it is then
     * snapshotted into a bitmap.
     */
    private View overlayView;  // 在地图上的覆盖View
    private TextView overlayViewTag;  // 序号标记
    private BitmapDescriptor mBitmapDescriptor;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 0){
                // 集合排序
                for(int i = 0;i<dataList.size();i++){
                    // Each element is compared with every later one, and the two are swapped when
                    // the earlier one is farther away. Distances are recomputed on each step
                    // because a swap changes what sits at i. For example, 300 m, 100 m, 200 m
                    // becomes 100, 300, 200 at i=0, then 100, 200, 300 at i=1.
                    for(int j = i+1;j<dataList.size();j++){
                        LatLng p1 = new LatLng(dataList.get(i).location.latitude,dataList.get(i).location.longitude);
                        Double d1 = DistanceUtil.getDistance(new LatLng(myLocationPoiInfo.location.latitude , myLocationPoiInfo.location.longitude), p1);
                        LatLng p2 = new LatLng(dataList.get(j).location.latitude,dataList.get(j).location.longitude);
                        Double d2 = DistanceUtil.getDistance(new LatLng(myLocationPoiInfo.location.latitude , myLocationPoiInfo.location.longitude), p2);
                        if(d1>d2){
                            // 交换位置
                            Collections.swap(dataList,i,j);
                        }
                    }
                }
                // 生成各个点圆形气泡
                for (int i = 0; i < dataList.size(); i++) {
                    PoiInfo info = dataList.get(i);
                    LatLng latLng = new LatLng(info.location.latitude,info.location.longitude);
                    // The marker label is the 1-based position after sorting, so it matches the
                    // row order the adapter shows.
                    overlayViewTag.setText((i+1)+"");
                    // fromView copies the view's current look, so each marker keeps the number set
                    // just before the copy even though the view is reused.
                    mBitmapDescriptor = BitmapDescriptorFactory.fromView(overlayView);
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(mBitmapDescriptor);
                    mBaiduMap.addOverlay(markerOptions);
                }

                // 通知adapter更新数据
                adapter.notifyDataSetChanged();

            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the layout is set, because the Baidu SDK must be initialised before a
        // MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        baseSetContentView(R.layout.activity_near_by_dep);
        // 初始化自定义气泡
        overlayView = LayoutInflater.from(this).inflate(R.layout.location_overlay,null);
        overlayViewTag = (TextView) overlayView.findViewById(R.id.location_overlay_tag);
        // 初始化导航
        nearByNavigation = findViewById(R.id.near_by_navigation);
        nearByNavigationLeftIV = (ImageView) nearByNavigation.findViewById(R.id.navigation_left_iv);
        nearByNavigationLeftIV.setOnClickListener(this);
        nearByNavigationTitle = (TextView) nearByNavigation.findViewById(R.id.navigation_tv);
        nearByNavigationTitle.setText("附近机构");
        dataList = new ArrayList<>();
        mMapView = (MapView) findViewById(R.id.near_by_map_view);
        mListView = (ListView) findViewById(R.id.near_by_location);
        // The views above must already exist, because the location callbacks use mMapView and
        // mListView.
        initLocation();
    }
    // 百度地图初始化
    private void initLocation() {
        // The zoom level of 13 set here applies until a list item is tapped, which sets 13.5.
        mBaiduMap = mMapView.getMap();  // 获取地图控制器
        mBaiduMap.clear();//清空地图上原有的覆盖物
        mBaiduMap.setMyLocationEnabled(true);  // 打开定位图层
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13).build()));  // 设置地图缩放级别
        //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        //注册监听函数
        mLocationClient.registerLocationListener(myListener);
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
        option.setNeedDeviceDirect(true);//可选，默认false，设置是否需要设备方向结果
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setAddrType("all");//设置返回的地址信息类型
        // bd09ll coordinates match the Baidu map and POI search, so fixes can be used without
        // conversion.
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，
        option.setIsNeedAddress(true);//可选，设置是否需要地址信息，默认不需要
        mLocationClient.setLocOption(option);
        //开始Loication
        mLocationClient.start();
    }

    /**
     * Called from the location callback instead of onCreate, because it registers a listener on
     * the adapter, which exists only after the first fix.
     */
    private void initEvent() {
        // listView Item事件监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Zooms in slightly and then pans with animation to the tapped place.
                PoiInfo info = (PoiInfo) adapter.getItem(position);
                // 地图放大
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(13.5f).build()));
                // 定位点击的位置
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(info.location);
                mBaiduMap.animateMapStatus(status);
            }
        });
        // 调用第三方地图地图导航
        adapter.setOnLocationClickListener(new LocationListAdapter.LocationOnClickListener() {
            @Override
            public void onClickListener(View view, int position) {
                Intent intent = new Intent();
                String startLat = myLocationPoiInfo.location.latitude+"";
                String startLon = myLocationPoiInfo.location.longitude+"";
                String startName = myLocationPoiInfo.name;

                String endLat = dataList.get(position).location.latitude+"";
                String endLon = dataList.get(position).location.longitude+"";
                String endName = dataList.get(position).name;
                // Apps are tried in a fixed order: Baidu Map, then Amap, then Tencent Map. Only
                // the first one installed is launched, with driving directions from the user's
                // position to the chosen place.
                if(isAvilible(NearByDepActivity.this,"com.baidu.BaiduMap")){//传入指定应用包名
                    // Names and coordinates are joined into the URI as plain strings, and the
                    // origin name is the address string taken from the location fix.
                    intent.setData(Uri.parse("baidumap://map/direction?origin=latlng:"+startLat+","+startLon+"|name:"+startName+     //起点名称不可缺
                            "&destination=latlng:"+endLat+","+endLon+"|name:"+endName+"&mode=driving"));     //终点
                    startActivity(intent); //启动调用
                }else if(isAvilible(NearByDepActivity.this,"com.autonavi.minimap")){
                    // This route URI uses the slat, slon, dlat and dlon parameters for start and
                    // destination, plus the start and destination names.
                    String url ="androidamap://route?slat=" + startLat +
                                "&slon=" + startLon +
                                "&sname=" + startName +
                                "&dlat=" + endLat + "&dlon=" + endLon + "&dname=" +  endName +
                                "&dev=0&t=2";
                    Intent intent1 = new Intent("android.intent.action.VIEW", android.net.Uri.parse(url));
                    startActivity(intent1); //启动调用
                }else if(isAvilible(NearByDepActivity.this,"com.tencent.map")){
                    String url="qqmap://map/routeplan?type=drive&from="+startName+"&fromcoord="+startLat+","+
                            startLon+"&to="+endName+"&tocoord="+endLat+","+endLon+"&referer=YOUR_QQMAP_KEY";
                    Intent intent1 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    startActivity(intent1); //启动调用
                }else {
                    // Shown when none of the three packages is found among the installed packages.
                    Toast.makeText(NearByDepActivity.this, "您没有安装相关地图导航应用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 开始检索
    private void searchNeayBy() {
        // A new PoiSearch is created on every fix; onDestroy releases only the last one created.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);
        // 执行检索
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        option.keyword("信访");  // 检索关键字
        // The centre comes from the fields set by the latest location callback.
        option.location(new LatLng(latitude,longitude));  // 中心点
        option.radius(10000);  // 检索半径，单位：米
        option.pageCapacity(10);  // 返回10条POI结果
        option.sortType(PoiSortType.distance_from_near_to_far);  // 排序规则
        // Results arrive asynchronously in onGetPoiResult.
        mPoiSearch.searchNearby(option);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // 如果搜索结果为null或者未找到，提示未找到结果
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            Toast.makeText(NearByDepActivity.this, "未找到结果", Toast.LENGTH_LONG).show();
            return;
        }
        // Error codes other than no error and not found fall through without any message, and an
        // empty result also leaves the current list unchanged.
        if(poiResult.error == SearchResult.ERRORNO.NO_ERROR){
            if(poiResult!= null && poiResult.getAllPoi()!=null &&  poiResult.getAllPoi().size()>0) {
                // Refilled in place so the adapter bound to this list sees the new entries once it
                // is notified.
                dataList.clear();
                dataList.addAll(poiResult.getAllPoi());
                // 通知Handler更新ListView数据
                Message message = new Message();
                message.what = 0;
                // Sorting and marker drawing are left to the handler; the list itself is already
                // updated at this point.
                handler.sendMessage(message);
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    @Override
    public void onClick(View v) {
        // The back arrow in the navigation bar is the only view registered here.
        switch (v.getId()){
            case R.id.navigation_left_iv:
                finish();
                break;
        }
    }

    /**
     * 百度地图封装方法 * 实现 定位结果回调 函数 接收定位结果
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不再处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            // A null location or a destroyed map ends the callback before any state changes.
            locType = location.getLocType();
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            if (location.hasRadius()) {// 判断是否有定位精度半径
                radius = location.getRadius();
            }
            // The address string is stored only for network fixes, but the origin PoiInfo below
            // reads it straight from the location every time.
            if (locType == BDLocation.TypeNetWorkLocation) {// 通过网络定位
                addrStr = location.getAddrStr();
            }
            direction = location.getDirection();// 手机方向信息
            province = location.getProvince();
            city = location.getCity();
            district = location.getDistrict();

            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The origin's name is the address string, so it becomes the start name in the
            // navigation URIs.
            myLocationPoiInfo = new PoiInfo();
            myLocationPoiInfo.address = location.getAddrStr();
            myLocationPoiInfo.city = location.getCity();
            myLocationPoiInfo.location = latLng;
            myLocationPoiInfo.name = location.getAddrStr();

            // A fresh adapter is created on every fix, sharing dataList and the new origin, and
            // replaces the previous one on the list.
            adapter = new LocationListAdapter(NearByDepActivity.this,dataList,myLocationPoiInfo);
            mListView.setAdapter(adapter);

            // Runs after the adapter is set, because it attaches the navigation listener to that
            // adapter.
            initEvent();

            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);

            // 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            MyLocationConfiguration configuration = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.FOLLOWING, true,
                    mCurrentMarker);
            // FOLLOWING mode keeps the map centred on the user's location marker as new data
            // arrives.
            mBaiduMap.setMyLocationConfigeration(configuration);

            // 更新地图状态
            MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(latLng);
            mBaiduMap.animateMapStatus(status);//动画的方式到中间

            // The search is started last, after the origin and adapter exist, so the result
            // handling finds both already in place.
            mMapView.showZoomControls(false); // 隐藏放大缩小按钮
            // 开始检索周围POI
            searchNeayBy();
        }

        public void onReceivePoi(BDLocation arg0) {

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // mLocationClient is created in initLocation, which runs from onCreate, so it is normally
        // non-null here.
        if (mLocationClient != null)
            mLocationClient.stop(); // 取消定位
        // mBaiduMap is also set in initLocation, so this call relies on onCreate having completed.
        mBaiduMap.setMyLocationEnabled(false);// 关闭定位图层
        // 定位结果返回前退出时检索类尚未创建
        if (mPoiSearch != null)
            mPoiSearch.destroy();
        super.onDestroy();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
    }

    /**
     * Copies the names of all installed packages and checks for an exact match. A null package
     * list gives an empty name list, and therefore false.
     */
    private boolean isAvilible(Context context, String packageName){
        final PackageManager packageManager = context.getPackageManager();//获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);//获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();//用于存储所有已安装程序的包名
        //从pinfo中将包名字逐一取出，压入pName list中
        if(pinfo != null){
            for(int i = 0; i < pinfo.size(); i++){
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);//判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }
}
