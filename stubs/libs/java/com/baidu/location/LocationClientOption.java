/*
 * Stand-in for com.baidu.location.LocationClientOption of the Baidu location SDK, which no registry
 * here serves. Only what the app sets.
 */
package com.baidu.location;

/**
 * Settings of a LocationClient. This stand-in uses openGps, scanSpan and isNeedAddress; the
 * coordinate type, altitude and description flags are kept but change nothing (fixes are plain
 * WGS84 latitude/longitude).
 */
public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAltitude;
    boolean isNeedLocationDescribe;
    boolean isNeedAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Ms between fixes; below 1000 a single fix is taken.
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
        this.isNeedAltitude = isNeedAltitude;
    }

    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
        this.isNeedLocationDescribe = isNeedLocationDescribe;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
