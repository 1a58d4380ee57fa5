/*
 * Province rows show the name, plus a check mark and highlight color when isChecked is true.
 */
package app.aldetra.cn.ui.adapter

import android.graphics.Color
import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.model.ProvinceEntity
import kotlinx.android.synthetic.main.item_choice_province.view.*

/**
 * 选择省份列表
 */
class ChoiceProvinceAdapter(list: ArrayList<ProvinceEntity>) : BaseListAdapter<ProvinceEntity>(list, R.layout.item_choice_province) {

    override fun bind(v: View, entity: ProvinceEntity, position: Int) {
        v.itemProvinceNameTv.text = entity.name
        v.itemProvinceNameTv.setTextColor(Color.parseColor(if (entity.isChecked) "#3B5DF2" else "#333333"))
        // INVISIBLE rather than GONE keeps the check view's space, so row layout is the same
        // whether checked or not.
        v.itemProvinceCheckTv.visibility = if (entity.isChecked) View.VISIBLE else View.INVISIBLE
    }
}
