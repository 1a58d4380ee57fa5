/*
 * Numbered list of generated phone numbers; the label is position plus one, so the first row reads
 * 1.
 */
package app.aldetra.cn.ui.adapter

import android.view.View
import app.aldetra.cn.R
import kotlinx.android.synthetic.main.item_local_tourist.view.*

/**
 * 同城客源生成的号码列表
 */
class LocalTouristAdapter(list: ArrayList<String>) : BaseListAdapter<String>(list, R.layout.item_local_tourist) {

    override fun bind(v: View, entity: String, position: Int) {
        v.itemIndexTv.text = (position + 1).toString()
        v.itemPhoneTv.text = entity
    }
}
