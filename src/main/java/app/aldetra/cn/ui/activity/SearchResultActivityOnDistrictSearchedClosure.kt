/*
 * Turns a district search result's boundary strings into LatLonPoints in the activity's
 * mPointList, then seeds mTemporaryList with a range of them and starts activity.searchBound on a
 * coroutine. It writes several fields the activity also uses: mPointList, RANGECOUNT,
 * mCurrentEndRange and mTemporaryList.
 */
package app.aldetra.cn.ui.activity

import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.district.DistrictItem
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SearchResultActivityOnDistrictSearchedClosure(val activity: SearchResultActivity, val item: DistrictItem) : Runnable {
    override fun run() {
        val polyStr = item.districtBoundary()
        // A null or empty boundary leaves all activity state untouched and starts no search.
        if (polyStr != null && polyStr.isNotEmpty()) {
            activity.mPointList.clear()

            // each boundary is a ";"-separated list of "lon,lat" pairs
            for (point in polyStr) {
                val polyStrSplit = point.split(";".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                for (s in polyStrSplit) {
                    val lonLat = s.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Each pair is "lon,lat", but LatLonPoint takes latitude first, so the indices
                    // are swapped; "116.4,39.9" becomes LatLonPoint(39.9, 116.4).
                    activity.mPointList.add(LatLonPoint(lonLat[1].toDouble(), lonLat[0].toDouble()))
                }
            }
            val mPointListSize = activity.mPointList.size
            // Both branches give the point count divided by two, rounded down: 7 points give
            // RANGECOUNT 3, and 8 give 4.
            if (mPointListSize % 2 != 0) {
                activity.RANGECOUNT = (mPointListSize - 1) / 2
                activity.mCurrentEndRange = activity.RANGECOUNT
            } else {
                activity.RANGECOUNT = mPointListSize / 2
                activity.mCurrentEndRange = activity.RANGECOUNT
            }
            // addAll appends without clearing mTemporaryList. The range starts at the activity's
            // current mCurrentStartRange and ends, exclusive, at the new mCurrentEndRange.
            activity.mTemporaryList.addAll(activity.mPointList.subList(activity.mCurrentStartRange, activity.mCurrentEndRange))
            GlobalScope.launch {
                activity.searchBound()
            }

        }
    }

}
