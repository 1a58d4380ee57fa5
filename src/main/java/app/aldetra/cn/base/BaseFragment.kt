/*
 * Gives every support-library fragment the same lifecycle. onCreateView inflates the subclass
 * layout, then onViewCreated runs initAllViews, initViewsListener and loadFromServer in that order
 * and reports first visibility. Show and hide transactions reach visiableForUser or
 * invisiableForUser through onHiddenChanged. The picker helpers chain single-choice dialogs and
 * pass the chosen indices to onOptionsSelect. Dialogs and the status bar are delegated to the
 * hosting BaseActivity.
 */
package app.aldetra.cn.base

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 所有Fragment的基类
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Page number for paged loads: refresh resets it to 1 and load-more adds 1 before
     * loadFromServer reads it, so refresh, more, more asks for pages 1, 2, 3.
     */
    var mPageSize = 1
    var mOption1: ArrayList<String> = ArrayList()
    var mOption2: ArrayList<ArrayList<String>> = ArrayList()
    var mOption3: ArrayList<ArrayList<ArrayList<String>>> = ArrayList()

    abstract fun setLayoutResouceId(): Int

    abstract fun needLoading(): Boolean

    abstract fun initAllViews()

    abstract fun initViewsListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(setLayoutResouceId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAllViews()
        initViewsListener()
        loadFromServer()
        // A fragment added hidden gets its first visiableForUser only later, when
        // onHiddenChanged(false) arrives.
        if (!isHidden) visiableForUser()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) invisiableForUser() else visiableForUser()
    }

    /** 对用户可见 */
    open fun visiableForUser() {}

    /** 对用户不可见 */
    open fun invisiableForUser() {}

    open fun loadFromServer() {}

    override fun onClick(v: View) {}

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        mRefreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener {
            mPageSize = 1
            loadFromServer()
        }
        refreshLayout.setOnLoadMoreListener {
            mPageSize++
            loadFromServer()
        }
    }

    /** 三级地区选择，依次弹出每一级列表 */
    fun initArea(o1: ArrayList<String>, o2: ArrayList<ArrayList<String>>, o3: ArrayList<ArrayList<ArrayList<String>>>,
                 sel1: Int, sel2: Int, sel3: Int) {
        mOption1 = o1
        mOption2 = o2
        mOption3 = o3
        // Each level's dialog opens only after the previous choice, indexing o2 and o3 by earlier
        // picks; choosing 2, then 0, then 5 calls select(2, 0, 5, 1).
        pick(o1, sel1) { i -> pick(o2[i], sel2) { j -> pick(o3[i][j], sel3) { k -> select(i, j, k, 1) } } }
    }

    /** 两级地区选择 */
    fun initArea2(o1: ArrayList<String>, o2: ArrayList<ArrayList<String>>) {
        mOption1 = o1
        mOption2 = o2
        pick(o1, -1) { i -> pick(o2[i], -1) { j -> select(i, j, 0, 1) } }
    }

    /** 生成数量选择 */
    fun initSingleOneOptionPicker() {
        mOption1 = arrayListOf("100", "200", "500", "1000")
        pick(mOption1, -1) { select(it, 0, 0, 0) }
    }

    private fun pick(items: List<String>, checked: Int, next: (Int) -> Unit) {
        // An empty level skips its dialog and passes index 0 on; a preselection at or past the
        // list size becomes -1, so nothing is checked.
        if (items.isEmpty()) return next(0)
        AlertDialog.Builder(activity)
            .setSingleChoiceItems(items.toTypedArray(), if (checked < items.size) checked else -1) { dialog, which ->
                dialog.dismiss()
                next(which)
            }.show()
    }

    private fun select(o1: Int, o2: Int, o3: Int, tag: Int) {
        onOptionsSelect(o1, o2, o3, View(activity).apply { this.tag = tag })
    }

    /** 选择结果，v.tag：1 地区，0 数量 */
    open fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {}

    /** 状态栏、提示框、加载框交给所在的 BaseActivity */
    private val host get() = activity as BaseActivity

    fun setLightStatusBarForM(activity: Activity, dark: Boolean) = host.setLightStatusBarForM(activity, dark)

    fun showTipDialog(msg: String, type: Int = 0) = host.showQQTipDialog(msg, type)

    fun showLoadingDialog(msg: String) = host.showQQWaitDialog(msg)

    /** 关闭加载框后提示 msg */
    fun dismissLoadingDialog(msg: String) = host.dismissQQDialog(msg)
}
