// Stand-in for AMap's AMapLocation: a fix (errorCode 0) or a failure.
package com.amap.api.location;

public class AMapLocation {
    private int errorCode;
    private String locationDetail = "";
    private double latitude, longitude;
    private String province = "", city = "", district = "", adCode = "", poiName = "";

    /** From "lat,lon,province,city,district,adcode,poiName"; null → error 12. */
    static AMapLocation of(String setting) {
        // In this stub a fix comes only from the seven-part setting, not device positioning; split
        // limit 7 keeps commas in poiName.
        AMapLocation l = new AMapLocation();
        String[] p = setting == null ? new String[0] : setting.split(",", 7);
        if (p.length < 7) {
            l.errorCode = 12;
            l.locationDetail = "定位失败：没有可用的定位 (amap.location 未设置)";
            return l;
        }
        l.latitude = Double.parseDouble(p[0].trim());
        l.longitude = Double.parseDouble(p[1].trim());
        l.province = p[2];
        l.city = p[3];
        l.district = p[4];
        l.adCode = p[5];
        l.poiName = p[6];
        return l;
    }

    public int getErrorCode() { return errorCode; }

    public String getLocationDetail() { return locationDetail; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }

    public String getProvince() { return province; }

    public String getCity() { return city; }

    public String getDistrict() { return district; }

    public String getAdCode() { return adCode; }

    public String getPoiName() { return poiName; }
}
