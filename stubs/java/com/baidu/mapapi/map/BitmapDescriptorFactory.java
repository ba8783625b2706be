/*
 * Stand-in for the Baidu map SDK's BitmapDescriptorFactory: the stand-in map draws no marker icons,
 * so fromView only hands back a descriptor for MarkerOptions.icon.
 */
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromView(View view) {
        return new BitmapDescriptor();
    }
}
