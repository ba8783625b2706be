/*
 * Stand-in for the Baidu map SDK's MapView (its renderer is native): a plain view that holds one
 * BaiduMap. It draws no tiles, so the zoom-control switch and the lifecycle calls only have to be
 * callable.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void showZoomControls(boolean show) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
