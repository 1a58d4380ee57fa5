/*
 * Extends the search result row with a distance label that is made visible on each bind.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.model.SearchPhoneEntity
import kotlinx.android.synthetic.main.item_search_phone.view.*

/**
 * 搜索周边结果列表：超级客源的列表再加上距离
 */
class SearchAroundAdapter : SearchResultAdapter() {

    override fun bind(v: View, entity: SearchPhoneEntity, position: Int) {
        super.bind(v, entity, position)
        v.itemDistanceTv.visibility = View.VISIBLE
        // Below 1000 the value shows as whole meters, e.g. 850.7f becomes 850m; otherwise 1534f
        // becomes 1.5km.
        v.itemDistanceTv.text =
            if (entity.distance < 1000) "${entity.distance.toInt()}m" else String.format("%.1fkm", entity.distance / 1000)
    }
}
