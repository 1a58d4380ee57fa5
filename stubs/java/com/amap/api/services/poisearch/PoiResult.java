// Stand-in for AMap's PoiResult: one page of POIs and the page count.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;
import java.util.ArrayList;

public class PoiResult {
    private final PoiSearch.Query query;
    private final ArrayList<PoiItem> pois;
    private final int count;

    PoiResult(PoiSearch.Query query, ArrayList<PoiItem> pois, int count) {
        this.query = query;
        this.pois = pois;
        this.count = count;
    }

    public int getPageCount() {
        int size = Math.max(1, query.getPageSize());
        return (count + size - 1) / size;
    }

    public ArrayList<PoiItem> getPois() { return pois; }
}
