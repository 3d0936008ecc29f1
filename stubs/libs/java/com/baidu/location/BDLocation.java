/*
 * Stand-in for com.baidu.location.BDLocation of the Baidu location SDK, which no registry here
 * serves. Only what the app reads.
 */
package com.baidu.location;

/**
 * One location fix: latitude, longitude and its address (never null, its fields may be).
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final Address address;

    BDLocation(double latitude, double longitude, Address address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Address getAddress() {
        return address;
    }
}
