// Stand-in for AMap's DistrictSearchQuery.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    private boolean showBoundary;

    public String getKeywords() { return keywords; }

    public void setKeywords(String k) { keywords = k; }

    public boolean isShowBoundary() { return showBoundary; }

    public void setShowBoundary(boolean b) { showBoundary = b; }
}
