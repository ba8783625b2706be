/*
 * Stand-in for the Baidu location SDK's BDLocationListener (the served SDK needs native libraries):
 * receives each fix LocationClient delivers, on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
