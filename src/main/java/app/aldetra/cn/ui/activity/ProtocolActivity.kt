/*
 * Shows one of two agreement texts chosen by the intent's "type" extra. A value of 0, also the
 * default when the extra is absent, shows the service agreement, and 1 shows the privacy
 * statement.
 */
package app.aldetra.cn.ui.activity

import android.content.Intent

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity

import kotlinx.android.synthetic.main.activity_protocol.*

/**
 * 协议
 */

class ProtocolActivity : BaseActivity() {
    override fun setLayoutResourceId(): Int = R.layout.activity_protocol

    override fun needLoadingView(): Boolean = false

    override fun initAllViews() {
    }

    override fun initViewsListener() {
    }

    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        // Any other type value leaves the title and content unset.
        when(intent.getIntExtra("type",0)){
            0-> {
                setTopTitle("服务协议")
                mContentTv.text = resources.getString(R.string.fuwuxieyi)
            }
            1->{
                setTopTitle("隐私声明")
                mContentTv.text = resources.getString(R.string.yinsishengming)
            }
        }
    }
}
