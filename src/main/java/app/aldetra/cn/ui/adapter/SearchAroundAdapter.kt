package app.aldetra.cn.ui.adapter

import android.view.View
import kotlinx.android.synthetic.main.item_search_phone.view.*

/**
 * 搜索周边结果列表：超级客源的列表再加上距离
 */
class SearchAroundAdapter : SearchResultAdapter() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val entity = mList[position]
        holder.itemView.itemDistanceTv.visibility = View.VISIBLE
        holder.itemView.itemDistanceTv.text =
            if (entity.distance < 1000) "${entity.distance.toInt()}m" else String.format("%.1fkm", entity.distance / 1000)
    }
}
