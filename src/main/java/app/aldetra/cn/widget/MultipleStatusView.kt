/*
 * Lays a centred ProgressBar and message TextView over the content children from XML; every show
 * call walks all children and leaves only the chosen status view, or only the content, visible.
 */
package app.aldetra.cn.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

/**
 * 多状态布局：XML中的子View为内容，加载中/空/错误时显示对应状态并隐藏内容
 */
class MultipleStatusView : RelativeLayout {
    private val mLoadingView = ProgressBar(context)
    private val mStatusTv = TextView(context)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    private fun init() {
        mStatusTv.setTextColor(Color.parseColor("#999999"))
        // Both are added in the constructor and start GONE, so the content shows until a show
        // method is called.
        for (view in arrayOf(mLoadingView, mStatusTv)) {
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            params.addRule(CENTER_IN_PARENT)
            view.visibility = View.GONE
            addView(view, params)
        }
    }

    fun showLoading() = show(mLoadingView)

    fun showEmpty() {
        mStatusTv.text = "暂无数据"
        show(mStatusTv)
    }

    fun showError() {
        mStatusTv.text = "加载失败，请稍后重试"
        show(mStatusTv)
    }

    fun showContent() = show(null)

    /**
     * status为null时显示内容
     */
    private fun show(status: View?) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Content children are told apart by identity, so showContent makes every other child
            // VISIBLE, including one the XML had set GONE.
            val visible = if (status == null) child !== mLoadingView && child !== mStatusTv else child === status
            child.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}
