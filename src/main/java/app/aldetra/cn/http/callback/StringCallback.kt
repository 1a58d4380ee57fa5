/*
 * An OkGo string callback that adds a uid header to each request, shows a loading tip dialog while
 * it runs and replaces it with a success or error tip. The loading dialog made in onStart is kept
 * in mQQDialog and closed later by dismissQQDialog from onSuccess or onError. That method then
 * shows a short-lived tip and can finish the host Activity. Dialogs are built from the Activity
 * when one was given, otherwise from the Fragment's context.
 */
package app.aldetra.cn.http.callback

import android.app.Activity
import android.support.v4.app.Fragment
import android.text.TextUtils
import app.aldetra.cn.util.UserOperateUtil
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.convert.StringConvert
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class StringCallback : AbsCallback<String> {

    private var mQQDialog: QMUITipDialog? = null
    private var mIsShowLoadingDialog: Boolean = true
    private var convert: StringConvert? = StringConvert()
    private var mActivity: Activity? = null
    private var mMsgLoading: String? = null
    private var mMsgSuccess: String? = null
    private var mNeedFinish: Boolean = false
    private var mFragment: Fragment? = null

    /**
     * With this constructor mMsgLoading and mMsgSuccess stay null, so no loading dialog or success
     * tip is ever shown.
     */
    constructor() {
    }

    constructor(context: Activity, isShowLoadingDialog: Boolean = true, msgLoading: String = "请稍后", msgSuccess: String = ""
                , needFinish: Boolean = false) {
        mActivity = context
        mIsShowLoadingDialog = isShowLoadingDialog
        mMsgLoading = msgLoading
        mMsgSuccess = msgSuccess
        mNeedFinish = needFinish
    }

    constructor(fragment: Fragment?, isShowLoadingDialog: Boolean = true, msgLoading: String = "请稍后", msgSuccess: String = ""
                , needFinish: Boolean = false) {
        mFragment = fragment
        mIsShowLoadingDialog = isShowLoadingDialog
        mMsgLoading = msgLoading
        mMsgSuccess = msgSuccess
        mNeedFinish = needFinish
    }

    /*
    * 拓展
    * 添加 等待对话框 和 请求头
    * */
    override fun onStart(request: Request<String, out Request<*, *>>) {
        super.onStart(request)
        // Runs before the request is sent, so every request made through this callback carries the
        // current user id.
        request.headers("uid",UserOperateUtil.getUserId())
        // The non-null check matters only for the no-argument constructor, where mMsgLoading is
        // never set.
        if (mIsShowLoadingDialog && mMsgLoading != null) showQQWaitDialog(mMsgLoading!!)
    }

    /*
    * 拓展
    *   销毁 等待对话框
    * */
    override fun onSuccess(response: Response<String>) {
        super.onSuccess(response)
        if (mActivity != null && !mActivity!!.isFinishing) {
            if (mMsgSuccess != null) {dismissQQDialog(mMsgSuccess!!)}
        }
        // With an Activity this always returns, so the tip is shown only by the block above; with
        // a Fragment it returns only when the host activity is finishing.
        if (mActivity != null || mFragment != null && (mFragment!!.activity != null && mFragment!!.activity!!.isFinishing)) return
        if (mMsgSuccess != null) {dismissQQDialog(mMsgSuccess!!)}
    }

    /*
    * 拓展
    * 提示
    * */
    override fun onError(response: Response<String>) {
        super.onError(response)
        // This exact message text is handled the same as any other error message, but without the
        // finishing checks that follow.
        if (response.exception.message == "登录信息过期，请重新登录"){
            dismissQQDialog("登录信息过期，请重新登录",1)
        } else {
            if (mActivity != null && !mActivity!!.isFinishing) {
                if (response.exception.message != null) {dismissQQDialog(response.exception.message!!,1)}
            }
            if (mActivity != null || mFragment != null && (mFragment!!.activity != null && mFragment!!.activity!!.isFinishing)) return
            if (response.exception.message != null) {dismissQQDialog(response.exception.message!!,1)}
        }
    }

    /***
     * 这个方法是子线程中，不能做UI操作
     * @param response 服务器响应
     * */
    override fun convertResponse(response: okhttp3.Response): String? {
        // StringConvert reads the body, which can be consumed only once, so the response is closed
        // afterwards.
        val value = convert?.convertResponse(response)//数据只能获取一次
        response.close()
        return value
    }

    /**
     * 显示等待对话框
     * */
    private fun showQQWaitDialog(msg: String = "请稍后") {

        mQQDialog = (
                if (mActivity != null) QMUITipDialog.Builder(mActivity)
                else QMUITipDialog.Builder(mFragment?.context))
                .setIconType(1)
                .setTipWord(msg)
                .create()//设置对话框样式
        mQQDialog?.show()//显示对话框
    }

    /**
     * 显示信息对话框
     * */
    private fun dismissQQDialog(msg: String, type: Int = 0) {

        // The loading dialog is closed only while the Activity or the Fragment's host activity is
        // not finishing.
        if (mQQDialog != null) {
            if (mActivity != null && !mActivity!!.isFinishing) mQQDialog?.dismiss()
            if (mFragment != null && (mFragment!!.activity != null && !mFragment!!.activity!!.isFinishing)) mQQDialog?.dismiss()
        }

        // An empty message, such as the default msgSuccess, closes the loading dialog but shows no
        // tip.
        if (TextUtils.isEmpty(msg)) return
        
        val builder = if (mActivity != null) QMUITipDialog.Builder(mActivity).setTipWord(msg) else QMUITipDialog.Builder(mFragment?.context).setTipWord(msg)
        
        // Type 0, used for success, picks icon type 2; any other type, such as the 1 used for
        // errors, picks icon type 3.
        val dialog = if (type == 0) builder.setIconType(2).create() else builder.setIconType(3).create()
        
        dialog.show()

        // After 1500 ms the tip is closed, and if needFinish is set an Activity that is not
        // already finishing is closed too; a Fragment's host is never finished.
        GlobalScope.launch {
            kotlinx.coroutines.delay(1500)
            dialog.dismiss()
            if (mNeedFinish) {
                if (mActivity != null && !mActivity!!.isFinishing) mActivity?.finish()
            }
        }
    }

}
