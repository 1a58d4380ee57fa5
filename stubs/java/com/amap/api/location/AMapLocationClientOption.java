// Stand-in for AMap's AMapLocationClientOption (settings only).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }

    public enum AMapLocationProtocol { HTTP }

    public enum GeoLanguage { DEFAULT }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst, onceLocation, needAddress = true, onceLocationLatest, sensorEnable, wifiScan = true, locationCacheEnable = true;
    private long httpTimeOut = 30000, interval = 2000;

    /**
     * Empty here, as is setGeoLanguage; AMap's option keeps both the request protocol and the
     * language of returned addresses.
     */
    public static void setLocationProtocol(AMapLocationProtocol p) {}

    public AMapLocationMode getLocationMode() { return locationMode; }

    public void setLocationMode(AMapLocationMode m) { locationMode = m; }

    public void setGeoLanguage(GeoLanguage g) {}

    public boolean isGpsFirst() { return gpsFirst; }

    public void setGpsFirst(boolean b) { gpsFirst = b; }

    public long getHttpTimeOut() { return httpTimeOut; }

    public void setHttpTimeOut(long t) { httpTimeOut = t; }

    public long getInterval() { return interval; }

    public void setInterval(long t) { interval = t; }

    public boolean isOnceLocation() { return onceLocation; }

    public void setOnceLocation(boolean b) { onceLocation = b; }

    public boolean isNeedAddress() { return needAddress; }

    public void setNeedAddress(boolean b) { needAddress = b; }

    public boolean isOnceLocationLatest() { return onceLocationLatest; }

    public void setOnceLocationLatest(boolean b) { onceLocationLatest = b; }

    public boolean isSensorEnable() { return sensorEnable; }

    public void setSensorEnable(boolean b) { sensorEnable = b; }

    public boolean isWifiScan() { return wifiScan; }

    public void setWifiScan(boolean b) { wifiScan = b; }

    public boolean isLocationCacheEnable() { return locationCacheEnable; }

    public void setLocationCacheEnable(boolean b) { locationCacheEnable = b; }
}
