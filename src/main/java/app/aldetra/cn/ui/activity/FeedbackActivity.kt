/*
 * Collects feedback text and optional WeChat and QQ contacts, and posts them to Urls.GUESTBOOK
 * when the top bar's right title is tapped. report checks that the text is not blank before
 * sending. The StringCallback is given a thank-you success message and needFinish set.
 */
package app.aldetra.cn.ui.activity

import android.text.TextUtils
import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseActivity
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.UserOperateUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls

import kotlinx.android.synthetic.main.activity_feedback.*

class FeedbackActivity : BaseActivity(), View.OnClickListener {

    override fun initAllViews() {
        setTopTitle("问题反馈", rightTitle = "提交", rightTitleColor = R.color.blue)
    }

    override fun initViewsListener() {
    }

    override fun isBaseOnWidth(): Boolean {
        return false
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_feedback
    }

    override fun onClick(v: View) {
        when (v.id) {
            // mBaseRightTitleTv is the "提交" title added by setTopTitle in initAllViews.
            R.id.mBaseRightTitleTv -> report()
        }
    }

    private fun report() {
        // Blank feedback stops here with a toast, and no request is sent.
        if (TextUtils.isEmpty(OtherUtil.getContent(mFeedbackIdeaEt))) {
            showToast("请输入您的意见或建议")
            return
        }
        // The wx and qq values are posted even when empty.
        OkGo.post<String>(Urls.GUESTBOOK)
                .params("way", "add")
                .params("content_encode", OtherUtil.getContent(mFeedbackIdeaEt))
                .params("member_id", UserOperateUtil.getUserId())
                .params("content_encode=", UserOperateUtil.getUserId())
                .params("wx", OtherUtil.getContent(mWxEt))
                .params("qq", OtherUtil.getContent(mQQEt))
                .execute(object : StringCallback(this@FeedbackActivity, msgSuccess = "感谢您的反馈", needFinish = true) {

                })
    }
}
