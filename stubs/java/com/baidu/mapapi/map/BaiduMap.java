/*
 * Stand-in for the Baidu map SDK's BaiduMap (the map engine is native): it keeps what it is given,
 * the markers, the map status (centre and zoom; animations apply at once), and the location layer's
 * switch, data and configuration. Nothing is drawn.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<MarkerOptions> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private MyLocationConfiguration configuration;

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
    }

    public List<MarkerOptions> getOverlays() {
        return overlays;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.applyTo(status);
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        this.configuration = configuration;
    }

    public MyLocationConfiguration getLocationConfigeration() {
        return configuration;
    }
}
