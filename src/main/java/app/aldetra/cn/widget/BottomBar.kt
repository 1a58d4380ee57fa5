/*
 * Builds a bottom tab bar and the fragments behind it. Callers chain setContainer,
 * setTitleBeforeAndAfterColor and one addItem per tab, then call build once. build creates an
 * equal-width icon-and-title cell for each tab and creates each fragment by reflection. It adds
 * all fragments to the container in one transaction with every fragment but the first hidden, then
 * highlights tab 0. Tapping a cell shows its fragment, hides the rest and recolors the icons and
 * titles.
 */
package app.aldetra.cn.widget

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 首页底部导航栏：每个tab对应一个Fragment，点击时显示对应的Fragment并隐藏其它
 */
class BottomBar : LinearLayout {
    /**
     * Must be set before build, because every fragment is added to this container id.
     */
    private var mContainerId = 0
    private var mColorBefore = Color.GRAY
    private var mColorAfter = Color.BLUE
    /**
     * addItem fills these four lists in step, so index i in each describes the same tab.
     */
    private val mClasses = ArrayList<Class<*>>()
    private val mTitles = ArrayList<String>()
    private val mIconsBefore = ArrayList<Int>()
    private val mIconsAfter = ArrayList<Int>()
    private val mFragments = ArrayList<Fragment>()
    private val mIcons = ArrayList<ImageView>()
    private val mTitleTvs = ArrayList<TextView>()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setContainer(containerId: Int): BottomBar {
        mContainerId = containerId
        return this
    }

    /**
     * 未选中、选中时的标题颜色
     */
    fun setTitleBeforeAndAfterColor(before: String, after: String): BottomBar {
        mColorBefore = Color.parseColor(before)
        mColorAfter = Color.parseColor(after)
        return this
    }

    fun addItem(fragmentClass: Class<*>, title: String, iconBefore: Int, iconAfter: Int): BottomBar {
        mClasses.add(fragmentClass)
        mTitles.add(title)
        mIconsBefore.add(iconBefore)
        mIconsAfter.add(iconAfter)
        return this
    }

    fun build() {
        orientation = HORIZONTAL
        val density = resources.displayMetrics.density
        // Needs the view's context to be an Activity; it uses the framework fragment manager.
        val transaction = (context as Activity).fragmentManager.beginTransaction()
        for (i in mClasses.indices) {
            val item = LinearLayout(context)
            item.orientation = VERTICAL
            item.gravity = Gravity.CENTER
            val icon = ImageView(context)
            item.addView(icon, LayoutParams((24 * density).toInt(), (24 * density).toInt()))
            val titleTv = TextView(context)
            titleTv.text = mTitles[i]
            titleTv.textSize = 11f
            item.addView(titleTv)
            item.setOnClickListener { select(i) }
            addView(item, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
            mIcons.add(icon)
            mTitleTvs.add(titleTv)
            // Each class needs a public no-argument constructor and must be an
            // android.app.Fragment.
            val fragment = mClasses[i].newInstance() as Fragment
            mFragments.add(fragment)
            transaction.add(mContainerId, fragment, mTitles[i])
            // Only the first fragment starts visible, matching changeTab(0) below.
            if (i > 0) transaction.hide(fragment)
        }
        transaction.commit()
        changeTab(0)
    }

    /**
     * 切换到第position个tab
     */
    private fun select(position: Int) {
        val transaction = (context as Activity).fragmentManager.beginTransaction()
        for (i in mFragments.indices) {
            // Hiding rather than removing keeps each fragment and its state alive between tab
            // switches.
            if (i == position) transaction.show(mFragments[i]) else transaction.hide(mFragments[i])
        }
        transaction.commit()
        changeTab(position)
    }

    private fun changeTab(position: Int) {
        for (i in mIcons.indices) {
            mIcons[i].setImageResource(if (i == position) mIconsAfter[i] else mIconsBefore[i])
            mTitleTvs[i].setTextColor(if (i == position) mColorAfter else mColorBefore)
        }
    }
}
