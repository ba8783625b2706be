/*
 * Stand-in for the Baidu map SDK's MyLocationConfiguration: how the map's location layer shows the
 * device (mode, whether it shows the heading, a custom icon or null for the default one). The
 * stand-in map draws no location layer, so nothing is kept.
 */
package com.baidu.mapapi.map;

public class MyLocationConfiguration {
    public enum LocationMode { FOLLOWING }

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
    }
}
