/*
 * Holds app-wide values: an export folder under external files (or the cache directory when that
 * is null), recomputed on each read, and a mutable search centre.
 */
package app.aldetra.cn.constant

import app.aldetra.cn.util.SharedPreferencesUtils
import com.amap.api.maps.model.LatLng

object Constant {
    /** 导出Excel的目录 */
    val EXCEL_PATH: String
        get() = SharedPreferencesUtils.context.let { (it.getExternalFilesDir(null) ?: it.cacheDir).path } + "/excel/"

    /** 周边搜索的中心点 */
    var mCenter: LatLng? = null
}
