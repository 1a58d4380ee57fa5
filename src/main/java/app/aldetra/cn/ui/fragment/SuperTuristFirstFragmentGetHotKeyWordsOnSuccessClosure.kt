/*
 * Click listener for a hot keyword view: it copies that view's text into the owning fragment's
 * keyword field, which it reaches through the callback's fragment.
 */
package app.aldetra.cn.ui.fragment

import android.view.View
import android.widget.TextView

import kotlinx.android.synthetic.main.fragment_super_turist_first.*

internal class SuperTuristFirstFragmentGetHotKeyWordsOnSuccessClosure(private val callback: SuperTuristFirstFragmentGetHotKeyWordsClosure, private val keywordTv: TextView) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.fragment.mKeyWordEt.setText(keywordTv.text.toString())
    }

}
