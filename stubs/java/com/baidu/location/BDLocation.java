/*
 * Stand-in for the Baidu location SDK's BDLocation: one fix built by the LocationClient stand-in from
 * a platform Location and, when an address was asked for, the Geocoder's Address for it.
 */
package com.baidu.location;

import android.location.Address;
import android.location.Location;
import android.location.LocationManager;

public class BDLocation {
    /** Fix from the satellite receiver. */
    private static final int TypeGpsLocation = 61;
    /** Fix from the network (cell/Wi-Fi) provider. */
    public static final int TypeNetWorkLocation = 161;

    private final Location fix;
    private final Address address;

    BDLocation(Location fix, Address address) {
        this.fix = fix;
        this.address = address;
    }

    public int getLocType() {
        return LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? TypeGpsLocation : TypeNetWorkLocation;
    }

    public double getLatitude() {
        return fix.getLatitude();
    }

    public double getLongitude() {
        return fix.getLongitude();
    }

    public boolean hasRadius() {
        return fix.hasAccuracy();
    }

    /** Accuracy radius in metres. */
    public float getRadius() {
        return fix.getAccuracy();
    }

    /** Heading in degrees, from the fix's bearing. */
    public float getDirection() {
        return fix.getBearing();
    }

    public String getAddrStr() {
        return address == null ? null : address.getAddressLine(0);
    }

    public String getProvince() {
        return address == null ? null : address.getAdminArea();
    }

    public String getCity() {
        return address == null ? null : address.getLocality();
    }

    public String getDistrict() {
        return address == null ? null : address.getSubLocality();
    }
}
