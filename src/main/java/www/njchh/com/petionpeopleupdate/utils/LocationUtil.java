/*
 * Obtains the device's administrative area once through the Baidu location SDK. The constructor
 * configures and starts a LocationClient. On the first non-null fix, the registered listener joins
 * the province, city and district into one string, hands it to the CallBack and stops the client.
 * Creating the object is what starts locating, so the callback should be passed to the constructor
 * or set before the first fix.
 */
package www.njchh.com.petionpeopleupdate.utils;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位工具类
 */

public class LocationUtil {

    public Activity          activity;
    // 定位相关
    LocationClient mLocClient;
    public MyLocationListenner        myListener;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    BitmapDescriptor         mCurrentMarker;

    CallBack callBack;

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void getResult(String result);
    }

    public LocationUtil(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        myListener = new MyLocationListenner();
        mLocClient = new LocationClient(this.activity);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a fix every 1000 ms, but the client is stopped after the first fix reaches the
        // listener.
        option.setScanSpan(1000);
        // The address type all asks the SDK to include address fields, which the province, city
        // and district lookups rely on.
        option.setAddrType("all");
        mLocClient.setLocOption(option);
        mLocClient.start();
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // 未获取到位置时不处理
            if (location == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 方向固定为100
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();

            MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
            // The parts are concatenated with no separator, and a null part appears as the text
            // null.
            String result = location.getProvince() + location.getCity() + location.getDistrict();
            if (callBack != null) {
                callBack.getResult(result);
            }
            mLocClient.stop();
        }
    }
}
