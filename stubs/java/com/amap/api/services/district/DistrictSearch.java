// Stand-in for AMap's DistrictSearch: asks the server's amap/district for the keyword's districts and boundaries.
package com.amap.api.services.district;

import android.content.Context;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.ServiceCall;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {}

    public DistrictSearchQuery getQuery() { return query; }

    public void setQuery(DistrictSearchQuery q) { query = q; }

    public void setOnDistrictSearchListener(OnDistrictSearchListener l) { listener = l; }

    public void searchDistrictAsyn() {
        final OnDistrictSearchListener l = listener;
        ServiceCall.get(ServiceCall.url("amap/district").addQueryParameter("keywords", query.getKeywords()).build(), (json, code) -> {
            ArrayList<DistrictItem> items = new ArrayList<>();
            if (json != null && json.has("districts")) for (JsonElement e : json.getAsJsonArray("districts")) {
                JsonObject o = e.getAsJsonObject();
                JsonElement poly = o.get("polyline");
                items.add(new DistrictItem(o.get("name").getAsString(), o.get("adcode").getAsString(),
                        query.isShowBoundary() && poly != null && !poly.isJsonNull() ? poly.getAsString() : null));
            }
            if (l != null) l.onDistrictSearched(new DistrictResult(items, new AMapException(code, code == AMapException.CODE_AMAP_SUCCESS ? "success" : "error " + code)));
        });
    }
}
