/*
 * Search result rows with name, address and mobile; the adapter starts empty and receives its list
 * later through changeData.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.model.SearchPhoneEntity
import kotlinx.android.synthetic.main.item_search_phone.view.*

/**
 * 超级客源搜索结果列表（名称、地址、号码）
 */
open class SearchResultAdapter : BaseListAdapter<SearchPhoneEntity>(ArrayList(), R.layout.item_search_phone) {

    /**
     * 使用传入的集合（保持同一引用）并刷新
     */
    fun changeData(list: ArrayList<SearchPhoneEntity>) {
        // Adopts the caller's list object itself, so later changes the caller makes to it show
        // after the next notify.
        mList = list
        notifyDataSetChanged()
    }

    override fun bind(v: View, entity: SearchPhoneEntity, position: Int) {
        v.itemNameTv.text = entity.name
        v.itemAddressTv.text = entity.address
        v.itemMobileTv.text = entity.mobile
    }
}
