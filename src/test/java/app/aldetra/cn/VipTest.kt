/*
 * Tests OpenVipNewActivity's plans and payments for a logged-in member without VIP: the three
 * price cards, the five-province choice the personal plan needs, WeChat payment answers, and
 * Alipay failures. The payment libraries' next answers are set through WXAPIFactory.nextErrCode
 * and PayTask.nextResultStatus and reset to a cancel after each test. ReplacementServer records
 * orders and marks them paid.
 */
package app.aldetra.cn

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.wxapi.WXPayEntryActivity
import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import server.ReplacementServer

class VipTest : AppTest() {

    @After
    fun unpaid() {
        // Resetting both to cancel means no later test pays by accident.
        WXAPIFactory.nextErrCode = BaseResp.ErrCode.ERR_USER_CANCEL
        PayTask.nextResultStatus = "6001"
    }

    /**
     * Opens the page and checks that the default card is the flagship plan at ¥3980 for a member
     * without VIP.
     */
    fun open(): OpenVipNewActivity {
        login()
        val a = Robolectric.buildActivity(OpenVipNewActivity::class.java).setup().get()
        settle()
        assertEquals("您未购买VIP", a.text(R.id.mNotVipTv))
        assertEquals("旗舰版-会员权益", a.text(R.id.mVipPriceTv))
        assertEquals("¥3980", a.text(R.id.mOpenVIPPriceTv))
        return a
    }

    /** 点支付，微信答复 errCode 后的提示 */
    fun wxPay(a: Activity, code: Int, paid: Boolean = false): String {
        // Orders before the tap are noted so the single order this tap adds can be picked out;
        // single() fails unless exactly one was added.
        val before = ReplacementServer.orders(UserOperateUtil.getUserId())
        WXAPIFactory.nextErrCode = code
        a.click(R.id.mOpenVIPCommitLl)
        settle()
        if (paid) ReplacementServer.payOrder((ReplacementServer.orders(UserOperateUtil.getUserId()) - before).single())
        // The pay result page is built from the intent the VIP page started, and its dialog text,
        // which follows the errCode set above, is returned.
        Robolectric.buildActivity(WXPayEntryActivity::class.java, shadowOf(a).nextStartedActivity).setup()
        settle()
        return dialog()
    }

    @Test
    fun personalNeedsFiveProvincesThenWechatPay() {
        val a = open()
        val cards = a.findViewById<ViewGroup>(R.id.mPriceLayout)
        assertEquals(3, cards.childCount)
        cards.getChildAt(0).performClick()
        assertEquals("个人版-会员权益", a.text(R.id.mVipPriceTv))
        assertEquals("¥1980", a.text(R.id.mOpenVIPPriceTv))
        val fbl = a.findViewById<ViewGroup>(R.id.mFbl)
        assertEquals(View.VISIBLE, fbl.visibility)
        a.click(R.id.mOpenVIPCommitLl)
        assertEquals("请选择5个服务地区", toast())
        (fbl.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        settle()
        val dv = a.fragmentManager.findFragmentByTag("province").view!!
        val rv = dv.findViewById<RecyclerView>(R.id.dialogProvinceRv)
        // Of six taps, five select provinces and the sixth is refused; tapping index 4 again
        // unselects it, leaving four, so confirming is refused until index 6 makes five.
        for (i in 0..5) rv.tap(i)
        assertEquals("最多只能选择5个省份", toast())
        rv.tap(4)
        dv.findViewById<View>(R.id.dialogChoiceBtn).performClick()
        assertEquals("请选择5个省份", toast())
        rv.tap(6)
        dv.findViewById<View>(R.id.dialogChoiceBtn).performClick()
        settle()
        // With five chosen there is no add chip, so there are five children, whereas after one is
        // removed below there are four provinces plus the add chip.
        assertEquals(5, fbl.childCount)
        assertTrue(wxPay(a, BaseResp.ErrCode.ERR_USER_CANCEL).contains("取消支付"))
        assertTrue(wxPay(a, BaseResp.ErrCode.ERR_COMM).contains("支付失败"))
        assertEquals("您未购买VIP", a.text(R.id.mNotVipTv))
        assertTrue(wxPay(a, BaseResp.ErrCode.ERR_OK, true).contains("购买会员卡成功"))
        assertEquals("个人版", a.text(R.id.mVipStatusTv))
        assertTrue(a.text(R.id.mVipTimeTv).endsWith("到期"))
        // The five adcodes are stored in the order of the chips.
        assertEquals("440000,110000,310000,330000,420000", ReplacementServer.member(UserOperateUtil.getUserId())!!.adcode)
        // 点第三个省份的 × 只去掉它
        (fbl.getChildAt(2) as ViewGroup).getChildAt(0).performClick()
        assertEquals(listOf("广东省  ×", "北京市  ×", "浙江省  ×", "湖北省  ×", "+ 选择省份"),
            (0 until fbl.childCount).map { ((fbl.getChildAt(it) as ViewGroup).getChildAt(0) as android.widget.TextView).text.toString() })
    }

    @Test
    fun alipayUnpaidAnswers() {
        val a = open()
        a.findViewById<ViewGroup>(R.id.mPriceLayout).getChildAt(2).performClick()
        assertEquals("企业版-会员权益", a.text(R.id.mVipPriceTv))
        // The enterprise plan needs no provinces, so the province row is hidden.
        assertEquals(View.GONE, a.findViewById<View>(R.id.mFbl).visibility)
        a.findViewById<RadioButton>(R.id.mOpenVIPAliPayRb).isChecked = true
        for ((s, t) in listOf("6001" to "取消支付", "4000" to "支付失败")) {
            PayTask.nextResultStatus = s
            a.click(R.id.mOpenVIPCommitLl)
            waitUntil { toast() == t }
        }
        // Each attempt leaves an order, two in all, and neither makes the member paid: status
        // stays 0.
        assertEquals(2, ReplacementServer.orders(UserOperateUtil.getUserId()).size)
        assertEquals(0L, ReplacementServer.member(UserOperateUtil.getUserId())!!.status.value)
    }
}
