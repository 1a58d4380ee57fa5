/*
 * A padded tag holding one TextView; setData switches it between a chosen province (blue, trailing
 * ×, a tap calls remove with its position) and a prompt (grey, leading +, a tap calls
 * choiceProvince). It returns the view itself so the caller can add it straight into a parent.
 */
package app.aldetra.cn.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * 开通会员时已选省份的标签；未选时显示"选择省份"，点击弹出省份选择
 */
class ChoiceProvinceView : FrameLayout {
    private val mTextView = TextView(context)

    interface RemoveListener {
        fun remove(position: Int)
        fun choiceProvince()
    }

    constructor(context: Context?) : super(context!!) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        // dp values become pixels by density: at 2.0 the outer padding is 8 px and the text
        // padding 20 px sideways and 10 px vertically.
        val dp = resources.displayMetrics.density
        setPadding((4 * dp).toInt(), (4 * dp).toInt(), (4 * dp).toInt(), (4 * dp).toInt())
        mTextView.setPadding((10 * dp).toInt(), (5 * dp).toInt(), (10 * dp).toInt(), (5 * dp).toInt())
        mTextView.textSize = 13f
        addView(mTextView)
    }

    /**
     * @param chosen true：已选省份，点击移除；false：点击选择省份
     */
    fun setData(name: String, listener: RemoveListener, position: Int, chosen: Boolean): View {
        if (chosen) {
            mTextView.text = "$name  ×"
            mTextView.setTextColor(Color.parseColor("#3B5DF2"))
            mTextView.setBackgroundColor(Color.parseColor("#EEF2FE"))
            mTextView.setOnClickListener { listener.remove(position) }
        } else {
            mTextView.text = "+ $name"
            mTextView.setTextColor(Color.parseColor("#999999"))
            mTextView.setBackgroundColor(Color.parseColor("#F5F5F5"))
            mTextView.setOnClickListener { listener.choiceProvince() }
        }
        return this
    }
}
