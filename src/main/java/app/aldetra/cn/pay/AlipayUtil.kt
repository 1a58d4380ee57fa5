/*
 * Runs the Alipay SDK's blocking payV2 on a pool thread, then reports on the UI thread with a
 * toast and, on success, a sticky event.
 */
package app.aldetra.cn.pay

import android.app.Activity
import app.aldetra.cn.util.EventBusUtil
import app.aldetra.cn.util.ThreadUtil
import app.aldetra.cn.util.ToastUtils
import com.alipay.sdk.app.PayTask

/**
 * 支付宝支付
 */
class AlipayUtil {
    /** type：0 会员卡，1 短信充值 */
    fun init(activity: Activity, orderInfo: String, type: Int) {
        ThreadUtil.getInstance().execute(Runnable {
            val result = PayTask(activity).payV2(orderInfo, true)
            activity.runOnUiThread {
                // resultStatus 9000 is treated as success and 6001 as cancellation; anything else,
                // including a missing key, counts as failure.
                when (result["resultStatus"]) {
                    "9000" -> {
                        val msg = if (type == 0) "购买会员卡成功" else "短信充值成功"
                        EventBusUtil.postSticky(msg)
                        ToastUtils.showShort(activity, msg)
                    }
                    "6001" -> ToastUtils.showShort(activity, "取消支付")
                    else -> ToastUtils.showShort(activity, "支付失败")
                }
            }
        })
    }
}
