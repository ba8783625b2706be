/*
 * Stand-in for the Baidu location SDK's LocationClientOption: the settings LocationClient reads
 * (GPS, address, scan span). Mode, device direction and coordinate type are not applied: fixes, the
 * map stand-in and the nearby search all use the device's own latitude/longitude.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    boolean needAddress;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setNeedDeviceDirect(boolean needDirect) {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" asks for the address, as setIsNeedAddress(true) does. */
    public void setAddrType(String addrType) {
        needAddress = needAddress || "all".equals(addrType);
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** Milliseconds between fixes; below 1000 one fix is delivered per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
