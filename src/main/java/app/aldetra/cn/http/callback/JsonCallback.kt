/*
 * Connects an OkGo request's lifecycle to the screen that started it, which is either an Activity
 * or a Fragment; each constructor sets only one of the two. onStart adds the uid header, finds the
 * status view, records the page number and may show a progress dialog. convertResponse runs off
 * the UI thread and hands the body to JsonConvert along with that page. The outcome callbacks then
 * do three things: switch the MultipleStatusView, end the SmartRefreshLayout's refresh or
 * load-more state, and close the dialog through dismissQQDialog. dismissQQDialog may also show a
 * toast or finish the activity.
 */
package app.aldetra.cn.http.callback

import android.accounts.NetworkErrorException
import android.app.Activity
import android.support.v4.app.Fragment
import android.text.TextUtils
import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.util.AppInfoUtil
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.MultipleStatusView
import app.aldetra.cn.widget.ProgressUtils
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.exception.HttpException
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.base.Request
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

/**
 * 事件回调函数
 */
abstract class JsonCallback<T> : AbsCallback<T> {

    /**
     * Set only in onStart when mControlLoading is true; otherwise it stays null and every
     * status-view call below is skipped.
     */
    private var mLoadingView: MultipleStatusView? = null
    private var msgLoading: String = ""
    private var msgSuccess: String = ""
    /**
     * onError may overwrite this with the network-error text, and that text then stays for any
     * later onError on the same instance.
     */
    private var mMsgError: String = ""

    //当前请求的页码，从请求参数 page 中读取
    private var mCurrentPage: String = "-1"
    private var mShowErrorMsg = true   //是否显示错误信息
    var mActivity: Activity? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mIsShowLoadingDialog = false
    /**
     * Resolved lazily in convertResponse and cached here once found.
     */
    private var type: Type? = null
    private var clazz: Class<T>? = null
    /**
     * Honoured only by dismissQQDialog when canFinish is true, which only onSuccess passes.
     */
    private var needFinish = false
    private var mControlLoading = false
    private var mFragment: Fragment? = null

    constructor(
            context: Activity?,
            type: Type? = null,
            clazz: Class<T>? = null,
            isShowLoadingDialog: Boolean = false,
            msgLoading: String = "请稍后",
            msgSuccess: String = "",
            msgError: String = "",
            showErrorMsg: Boolean = true,
            controlLoading: Boolean = false,
            needFinish: Boolean = false,
            refreshLayout: SmartRefreshLayout? = null
    ) {
        mActivity = context
        mRefreshLayout = refreshLayout
        // An explicitly passed layout wins; otherwise the one held by a BaseInternetActivity host
        // is used.
        if (mRefreshLayout == null && context is BaseInternetActivity) {
            mRefreshLayout = context.mRefreshLayout
        }
        mIsShowLoadingDialog = isShowLoadingDialog
        this.type = type
        this.clazz = clazz
        this.msgLoading = msgLoading
        this.msgSuccess = msgSuccess
        this.mMsgError = msgError
        this.needFinish = needFinish
        mShowErrorMsg = showErrorMsg
        mControlLoading = controlLoading

    }

    constructor(
            fragment: Fragment?,
            type: Type? = null,
            clazz: Class<T>? = null,
            isShowLoadingDialog: Boolean = false,
            msgLoading: String = "请稍后",
            msgSuccess: String = "",
            msgError: String = "",
            showErrorMsg: Boolean = true,
            controlLoading: Boolean = false,
            needFinish: Boolean = false
    ) {
        mFragment = fragment
        // This constructor takes no refreshLayout, so only BaseFragment hosts get one.
        if (fragment is BaseFragment) {
            mRefreshLayout = fragment.mRefreshLayout
        }
        mIsShowLoadingDialog = isShowLoadingDialog
        this.type = type
        this.clazz = clazz
        this.msgLoading = msgLoading
        this.msgSuccess = msgSuccess
        this.mMsgError = msgError
        this.needFinish = needFinish
        mShowErrorMsg = showErrorMsg
        mControlLoading = controlLoading
    }

    override fun onStart(request: Request<T, out Request<Any, Request<*, *>>>?) {
        super.onStart(request)

        // The header value is read at start time, so it reflects the user at the moment the
        // request is sent.
        request?.headers("uid", UserOperateUtil.getUserId())

        // The host must contain a view with id mMultipleStatusView; for a fragment host its view
        // must already exist, or the !! calls throw.
        if (mControlLoading) {
            mLoadingView = if (mActivity == null) {
                mFragment!!.view!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            } else {
                mActivity!!.findViewById<MultipleStatusView>(R.id.mMultipleStatusView)
            }
        }

        val parameterMap: LinkedHashMap<String, List<String>>? = request?.params?.urlParamsMap
        parameterMap?.let {
            // The page is recorded only when both page and limit are present, and the first value
            // is taken. For page=3&limit=20 it becomes "3"; otherwise it stays "-1" and that is
            // what JsonConvert receives.
            if (it.containsKey("page") && it.containsKey("limit")) {
                mCurrentPage = it.getValue("page")[0]
            }
        }

        if (mIsShowLoadingDialog) showQQWaitDialog(msgLoading)
    }

    /**
     * 请求失败或者解析异常的时候调用
     *
     * @param response
     */
    override fun onError(response: Response<T>) {
        super.onError(response)

        mLoadingView?.showError()

        // An exception carrying exactly this message sends the user to re-login instead of showing
        // a toast.
        if (response.exception?.message == "请重新登陆") {
            if (mActivity == null) {

                AppInfoUtil.reLogin(mFragment?.activity)
            } else {
                AppInfoUtil.reLogin(mActivity)
            }
        } else {
            if (mShowErrorMsg) {
                // Connection, timeout, unknown-host and HTTP failures all get one generic network
                // message in place of the exception text.
                if (response.exception is ConnectException
                        || response.exception is TimeoutException
                        || response.exception is SocketTimeoutException
                        || response.exception is NetworkErrorException
                        || response.exception is UnknownHostException
                        || response.exception is HttpException) {
                    mMsgError = "网络错误，请检查网络"
                }
                if (mFragment == null
                        || mFragment?.activity == null || !mFragment?.activity?.isFinishing!!) {
                    // With no configured error text, the exception's own message is shown, and
                    // only if it has one.
                    if (TextUtils.isEmpty(mMsgError)) {
                        response.exception?.message?.let { dismissQQDialog(it) }
                    } else {
                        dismissQQDialog(mMsgError)
                    }
                } else if (mActivity == null || !mActivity?.isFinishing!!) {
                    if (TextUtils.isEmpty(mMsgError)) {
                        response.exception?.message?.let { dismissQQDialog(it) }
                    } else {
                        dismissQQDialog(mMsgError)
                    }
                }
            }
        }

        // These run on every error path, including re-login, so pull-to-refresh and load-more
        // never stay spinning.
        mRefreshLayout?.finishLoadMore()
        mRefreshLayout?.finishRefresh()
    }

    /**
     * 请求成功，但是数据为空的时候调用
     *
     * @param response
     */
    override fun onEmpty(response: Response<T>) {
        super.onEmpty(response)
        mLoadingView?.showEmpty()
        // An empty page also marks the list as having no more data, so the footer stops offering
        // load-more.
        mRefreshLayout?.finishLoadMoreWithNoMoreData()
        mRefreshLayout?.finishRefresh()
        if (mFragment == null
                || mFragment?.activity == null || !mFragment?.activity?.isFinishing!!) {
            if (response.exception?.message != null) {
                dismissQQDialog()
            }
        }
        if (mActivity == null || !mActivity?.isFinishing!!) {
            if (response.exception?.message != null) {
                dismissQQDialog()
            }
        }

        // The dialog is closed at the end whatever the checks above decided, with no toast.
        dismissQQDialog()
    }

    /**
     * 请求成功的时候调用
     *
     * @param response
     */
    override fun onSuccess(response: Response<T>) {
        super.onSuccess(response)

        mLoadingView?.showContent()

        mRefreshLayout?.finishRefresh()
        mRefreshLayout?.finishLoadMore()

        // msgSuccess is toasted only if non-empty; canFinish=true lets needFinish close an
        // activity host.
        if (mFragment == null || mFragment?.activity == null || !mFragment?.activity?.isFinishing!!) {
            dismissQQDialog(msgSuccess, true)
        } else if (mActivity == null || !mActivity?.isFinishing!!) {
            dismissQQDialog(msgSuccess, true)
        }
    }

    override fun onNoMoreData(response: Response<T>) {
        super.onNoMoreData(response)
        // Once there is no more data, the footer follows the end of the content rather than
        // staying pinned.
        mRefreshLayout?.setEnableFooterFollowWhenLoadFinished(true)
        mRefreshLayout?.finishLoadMoreWithNoMoreData()
        mRefreshLayout?.finishRefresh()

        if (mFragment == null || mFragment?.activity == null || !mFragment?.activity?.isFinishing!!) {
            dismissQQDialog()
        }
        if (mActivity == null || !mActivity?.isFinishing!!) {
            dismissQQDialog()
        }
    }

    /**
     * 该方法是子线程处理，不能做ui相关的工作,主要作用是解析网络返回的 response 对象,生产onSuccess回调中需要的数据对象
     */

    override fun convertResponse(response: okhttp3.Response): T? {
        // Resolution order is type, then clazz, then the subclass's generic argument. For example,
        // `object : JsonCallback<Foo>(...)` with neither passed parses as Foo. The cast expects a
        // direct subclass that declares a concrete type argument.
        if (type == null) {
            if (clazz == null) {
                val genType = javaClass.genericSuperclass
                if (genType != null) {
                    type = (genType as ParameterizedType).actualTypeArguments[0]
                }
            } else {
                //传了 clazz 时直接按 clazz 解析
                return JsonConvert(clazz, mCurrentPage).convertResponse(response)
            }
        }
        //没有 clazz 时按 type 解析，type 未传则取子类声明的泛型参数
        return JsonConvert(type, mCurrentPage).convertResponse(response)
    }

    /**
     * The activity falls back to the fragment's activity, and the dialog is shown only while
     * neither host is finishing.
     */
    private fun showQQWaitDialog(msg: String = "请稍后") {
        var activity = mActivity
        if (activity == null) {
            activity = mFragment?.activity
        }
        if (mActivity == null || !mActivity?.isFinishing!!) {
            if (mFragment == null
                    || mFragment?.activity == null || !mFragment?.activity?.isFinishing!!) {
                ProgressUtils.showProgressDialog(msg, activity,false)
            }
        }
    }

    fun dismissQQDialog(msg: String = "", canFinish: Boolean = false) {
        // The progress dialog is cancelled first in every case. If the host is finishing, the
        // method returns before any toast or finish.
        ProgressUtils.cancleProgressDialog()
        if (mFragment == null) {
            if (mActivity != null && mActivity?.isFinishing!!) {
                return
            }
        } else {
            if (mFragment?.activity != null && mFragment?.activity?.isFinishing!!) {
                return
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(msg)
        }
        // Only activity hosts can be finished here, because the fragment constructor leaves
        // mActivity null.
        if (canFinish && needFinish
                && mActivity != null && !mActivity?.isDestroyed!!
                && mActivity != null && !mActivity?.isFinishing!!) {
            mActivity?.finish()
        }
    }
}
