/*
 * Turns the server's hot-keyword response into tappable labels on the first fragment. On success
 * it replaces the fragment's shared mHotKeyWordList with the returned items. It then rebuilds the
 * FlexboxLayout mFl with one fixed-width, single-line label per keyword, each given a
 * SuperTuristFirstFragmentGetHotKeyWordsOnSuccessClosure click listener built from this callback
 * and the label. The fragment's view and the response's inner data list must both be non-null when
 * the response arrives, because both are force-unwrapped.
 */
package app.aldetra.cn.ui.fragment

import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.HotEntity

import com.google.android.flexbox.FlexboxLayout
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

class SuperTuristFirstFragmentGetHotKeyWordsClosure(val fragment: SuperTuristFirstFragment, private val eachWidth: Int, host: Fragment) : JsonCallback<LzyResponse<BaseListEntity<ArrayList<HotEntity>>>>(host) {

    override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<HotEntity>>>>) {
        super.onSuccess(response)

        //添加热门关键词
        fragment.mHotKeyWordList.clear()
        // The list is cleared just before this, so a second response replaces the keywords instead
        // of appending to them.
        fragment.mHotKeyWordList.addAll(response.body().data.data!!)
        // Old labels are removed so that each response rebuilds the layout from scratch rather
        // than duplicating labels.
        fragment.view!!.findViewById<FlexboxLayout>(R.id.mFl).removeAllViews()

        for (entity in fragment.mHotKeyWordList) {
            val tvLabel = TextView(fragment.activity)
            // Every label has the same width, eachWidth, and wraps its height, so labels of
            // different text length take equal slots in the flex layout.
            tvLabel.layoutParams = LinearLayout.LayoutParams(eachWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            tvLabel.gravity = Gravity.CENTER
            tvLabel.text = entity.word
            tvLabel.maxLines = 1
            tvLabel.ellipsize = TextUtils.TruncateAt.END
            // context is null once the fragment is detached, and then the background stays null
            // instead of crashing.
            tvLabel.background = fragment.context?.let { ContextCompat.getDrawable(it, R.drawable.gray_et3) }
            tvLabel.textSize = 10f
            fragment.context?.let {
                tvLabel.setTextColor(ContextCompat.getColor(it, R.color.grayDark))
            }

            tvLabel.setOnClickListener(SuperTuristFirstFragmentGetHotKeyWordsOnSuccessClosure(this, tvLabel))

            //设置外间距
            val layoutParams = tvLabel.layoutParams as LinearLayout.LayoutParams
            // The margins are in pixels: 20 on the right and 10 on the bottom, which gaps labels
            // horizontally and between wrapped rows.
            layoutParams.setMargins(0, 0,20,10)
            tvLabel.layoutParams = layoutParams

            //添加到 flex 布局
            fragment.view!!.findViewById<FlexboxLayout>(R.id.mFl).addView(tvLabel)
        }

    }

    /**
     * Nothing is cleared here, so an empty response leaves the previous keywords and labels on
     * screen.
     */
    override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<HotEntity>>>>) {
        super.onEmpty(response)
    }

}
