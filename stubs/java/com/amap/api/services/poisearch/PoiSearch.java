// Stand-in for AMap's PoiSearch: asks the server's amap/poi (keywords, city, polygon, page from 1, offset).
package com.amap.api.services.poisearch;

import android.content.Context;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceCall;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import okhttp3.HttpUrl;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        private final String keyword, city;
        private int pageNum = 1, pageSize = 20;

        /**
         * category is dropped here, while AMap's Query uses it to filter by POI type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public int getPageNum() { return pageNum; }

        public void setPageNum(int n) { pageNum = n; }

        public int getPageSize() { return pageSize; }

        public void setPageSize(int n) { pageSize = n; }
    }

    public static class SearchBound {
        private final List<LatLonPoint> polygon;

        /**
         * Only the polygon form exists here; AMap's SearchBound also takes a centre with a radius,
         * or a rectangle.
         */
        public SearchBound(List<LatLonPoint> polygon) { this.polygon = new ArrayList<>(polygon); }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) { this.query = query; }

    public void setOnPoiSearchListener(OnPoiSearchListener l) { listener = l; }

    public Query getQuery() { return query; }

    public void setQuery(Query q) { query = q; }

    public SearchBound getBound() { return bound; }

    public void setBound(SearchBound b) { bound = b; }

    /**
     * There is no search by POI id here, so onPoiItemSearched is never called, unlike AMap's
     * searchPOIIdAsyn.
     */
    public void searchPOIAsyn() {
        final Query q = query;
        final OnPoiSearchListener l = listener;
        HttpUrl.Builder u = ServiceCall.url("amap/poi").addQueryParameter("keywords", q.keyword);
        if (q.city != null && !q.city.isEmpty()) u.addQueryParameter("city", q.city);
        if (bound != null) {
            StringBuilder sb = new StringBuilder();
            for (LatLonPoint p : bound.polygon) sb.append(sb.length() > 0 ? ";" : "").append(p.getLongitude()).append(',').append(p.getLatitude());
            u.addQueryParameter("polygon", sb.toString());
        }
        u.addQueryParameter("page", String.valueOf(q.pageNum)).addQueryParameter("offset", String.valueOf(q.pageSize));
        ServiceCall.get(u.build(), (json, code) -> {
            if (l == null) return;
            if (json == null) { l.onPoiSearched(null, code); return; }
            ArrayList<PoiItem> pois = new ArrayList<>();
            if (json.has("pois")) for (JsonElement e : json.getAsJsonArray("pois")) {
                JsonObject o = e.getAsJsonObject();
                pois.add(new PoiItem(str(o, "title"), str(o, "address"), str(o, "tel"),
                        new LatLonPoint(o.get("lat").getAsDouble(), o.get("lon").getAsDouble())));
            }
            l.onPoiSearched(new PoiResult(q, pois, json.has("count") ? json.get("count").getAsInt() : pois.size()), code);
        });
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
