// Stand-in for AMap's DistrictItem: name, adcode and boundary rings ("lon,lat;lon,lat...").
package com.amap.api.services.district;

public class DistrictItem {
    private final String name, adcode, polyline;

    DistrictItem(String name, String adcode, String polyline) {
        this.name = name;
        this.adcode = adcode;
        this.polyline = polyline;
    }

    public String getName() { return name; }

    public String getAdcode() { return adcode; }

    public String[] districtBoundary() { return polyline == null || polyline.isEmpty() ? new String[0] : polyline.split("\\|"); }
}
