// Stand-in for AMap's DistrictResult.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;
import java.util.ArrayList;

public class DistrictResult {
    private final ArrayList<DistrictItem> district;
    private final AMapException aMapException;

    DistrictResult(ArrayList<DistrictItem> district, AMapException e) {
        this.district = district;
        this.aMapException = e;
    }

    public ArrayList<DistrictItem> getDistrict() { return district; }

    public AMapException getAMapException() { return aMapException; }
}
