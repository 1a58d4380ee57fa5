// Stand-in for AMap's PoiItem.
package com.amap.api.services.core;

public class PoiItem {
    private final String title, snippet, tel;
    private final LatLonPoint latLonPoint;

    public PoiItem(String title, String snippet, String tel, LatLonPoint point) {
        this.title = title;
        this.snippet = snippet;
        this.tel = tel;
        this.latLonPoint = point;
    }

    public String getTitle() { return title; }

    public String getSnippet() { return snippet; }

    public String getTel() { return tel; }

    public LatLonPoint getLatLonPoint() { return latLonPoint; }
}
