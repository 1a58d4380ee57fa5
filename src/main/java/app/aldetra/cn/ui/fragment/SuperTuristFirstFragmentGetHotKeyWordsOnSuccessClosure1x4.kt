package app.aldetra.cn.ui.fragment

import android.view.View
import android.widget.TextView

import kotlinx.android.synthetic.main.fragment_super_turist_first.*

import java.util.concurrent.atomic.AtomicReference

internal class SuperTuristFirstFragmentGetHotKeyWordsOnSuccessClosure1x4(private val callback: SuperTuristFirstFragmentGetHotKeyWordsClosure, private val keywordTv: AtomicReference<TextView?>) : View.OnClickListener {
    override fun onClick(v: View?) {
        callback.fragment.mKeyWordEt.setText(keywordTv.get()!!.text.toString())
    }

}
