/*
 * Shows a list of provinces, lets the user tick exactly five of them, and reports the choice to a
 * listener. The caller hands over the entities and the listener through setData before the dialog
 * is shown. The adapter draws mList, and the item touch listener flips isChecked on those same
 * entities, never letting more than five be ticked. The confirm button collects the ticked entries
 * and their comma-joined adcodes, passes them to the listener and closes. Since mList holds the
 * caller's own objects, the ticks stay on them after the dialog closes.
 */
package app.aldetra.cn.widget.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.aldetra.cn.R
import app.aldetra.cn.callback.OnRecyclerItemClickListener
import app.aldetra.cn.model.ProvinceEntity
import app.aldetra.cn.ui.adapter.ChoiceProvinceAdapter
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.dialog_choice_province.view.*

class ChoiceProvinceDialog : DialogFragment() {
    // Set only by setData; if it is still null, confirming just closes the dialog.
    private var mListener: ChoiceProvinceListener? = null
    private var mList = ArrayList<ProvinceEntity>()
    // Rebuilt from mList on every confirm; setData fills it first with entries that were already
    // ticked.
    private var mChoiceList = ArrayList<ProvinceEntity>()
    private var mAdapter: ChoiceProvinceAdapter? = null
    // Reused buffer for the joined adcodes; it is cleared at the start of each confirm.
    private var mProvinceAdCodes = StringBuffer()

    // Receives the five chosen entities and their adcodes joined by commas, with no trailing
    // comma.
    interface ChoiceProvinceListener {
        fun choiceProvince(list: ArrayList<ProvinceEntity>, adCodes: String)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //remove title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_choice_province, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 设置adapter
        mAdapter = ChoiceProvinceAdapter(mList)
        // The adapter wraps mList itself, so setData must run before the view is created; entries
        // added later are never announced to the adapter.
        requireView().dialogProvinceRv.adapter = mAdapter
        // 设置点击事件
        requireView().dialogChoiceBtn.setOnClickListener {
            // Confirm can be tapped again after a failed check, so the earlier results are thrown
            // away first.
            mChoiceList.clear()
            mProvinceAdCodes.setLength(0)
            var checkNumOrder = 0
            for (pro in mList) {
                if (pro.isChecked) {
                    mChoiceList.add(pro)
                    mProvinceAdCodes.append(pro.adcode).append(",")
                    checkNumOrder++
                }
            }
            // Only exactly five passes. With three ticked, a toast asks for five, and the trailing
            // comma left in the buffer is wiped on the next tap.
            if (checkNumOrder != 5) {
                ToastUtils.showShort("请选择5个省份")
                return@setOnClickListener
            }
            // 去掉多余的","
            mProvinceAdCodes.deleteCharAt(mProvinceAdCodes.length - 1)
            // 回调监听的方法
            mListener?.choiceProvince(mChoiceList, mProvinceAdCodes.toString())
            dismiss()
        }
        // recyclerView 设置点击监听事件
        requireView().dialogProvinceRv.addOnItemTouchListener(object :
            OnRecyclerItemClickListener(requireView().dialogProvinceRv, false) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // The tapped row's index in mList, which is also the index to redraw.
                val position = vh.adapterPosition
                val pro = mList[position]
                // Unticking is always allowed; only adding a tick is capped.
                if (pro.isChecked) {
                    pro.isChecked = false
                } else {
                    var checkProvinceNum = 0
                    for (pro in mList) {
                        if (pro.isChecked) {
                            checkProvinceNum++
                        }
                    }
                    // Counts the current ticks. With 4 ticked the new one makes 5; with 5 already
                    // ticked a toast refuses it.
                    if (checkProvinceNum > 4) {
                        ToastUtils.showShort("最多只能选择5个省份")
                    } else {
                        pro.isChecked = !pro.isChecked
                    }
                }
                // Redraws only the touched row so its checkbox matches the flag.
                mAdapter?.notifyItemChanged(position)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })
    }

    // Returns this so it can be chained before show. The list is appended, not replaced, so a
    // second call would duplicate entries.
    fun setData(list: ArrayList<ProvinceEntity>, listener: ChoiceProvinceListener): ChoiceProvinceDialog {
        this.mListener = listener
        this.mList.addAll(list)
        for (pro in mList){
            if (pro.isChecked){
                mChoiceList.add(pro)
            }
        }
        return this
    }
}
