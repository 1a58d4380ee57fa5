/*
 * Drives a membership purchase screen: it fetches price packages, draws one card per package,
 * tracks which card is selected, lets the user pick service provinces, and then creates a payment
 * order. getPrice fills mPriceList and mPriceViewList, and the two lists must stay aligned by
 * index because select reads both with the same index. Province choice goes through getTargetCity
 * into a dialog. The dialog's callback choiceProvince(list, adCodes) stores the picks in
 * mChoiceList and mAdCodes, and remove rebuilds both. onClick reads mSelectCardEntity and mAdCodes
 * to build either an Alipay or a WeChat order request.
 */
package app.aldetra.cn.ui.fragment

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.ProvinceEntity
import app.aldetra.cn.model.VipPriceEntity
import app.aldetra.cn.pay.AlipayUtil
import app.aldetra.cn.pay.WechatPayUtil
import app.aldetra.cn.pay.model.WechatPayEntity
import app.aldetra.cn.util.StringUtils
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.ChoiceProvinceView
import app.aldetra.cn.widget.VipPriceView
import app.aldetra.cn.widget.dialog.ChoiceProvinceDialog
import com.blankj.utilcode.util.ToastUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_open_vip.*
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * 开通会员界面
 */
class OpenVipFragment: BaseFragment(), ChoiceProvinceView.RemoveListener, ChoiceProvinceDialog.ChoiceProvinceListener,
    VipPriceView.OnPriceSelectListener{
    /**
     * When true, the shown price is 100 lower and each card calls showReduceMoney.
     */
    private var mAlreadyInvite = false//已经填写邀请码，立减一百块
    private var mPriceList = ArrayList<VipPriceEntity>()//套餐List
    /**
     * Holds a default entity until getPrice replaces it; onClick and both order builders read its
     * title and id.
     */
    private var mSelectCardEntity = VipPriceEntity()//选中的套餐
    private var mChoiceList = ArrayList<ProvinceEntity>() //选中的省份集合
    /**
     * Comma-joined adcodes of the chosen provinces, e.g. 110000 and 310000 give "110000,310000".
     * Empty means nothing is chosen, which blocks a 个人版 order.
     */
    private var mAdCodes = ""//城市编码集合
    /**
     * Card views in the same order as mPriceList; select pairs the two lists by index.
     */
    private var mPriceViewList = ArrayList<VipPriceView>()
    override fun setLayoutResouceId(): Int {
        return R.layout.fragment_open_vip
    }

    override fun needLoading(): Boolean {
        return false
    }

    override fun initAllViews() {
        // The cards are added to mPriceLayout only when the response arrives, after the province
        // placeholder below is already shown.
        getPrice()
        val choiceView = ChoiceProvinceView(context)
        // The same placeholder chip that remove appends after it rebuilds the chips.
        choiceView.setData("选择省份", this, 0, false)
        mFbl.addView(choiceView)
    }

    override fun initViewsListener() {
        mOpenVIPCommitLl.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mOpenVIPCommitLl -> {
                // Only a package titled 个人版 needs provinces, and this check passes as soon as
                // mAdCodes is non-empty, whatever number of codes it holds.
                if (mSelectCardEntity.title=="个人版"&&TextUtils.isEmpty(mAdCodes)){
                    ToastUtils.showShort("请选择5个服务地区")
                    return
                }
                // WeChat is used when its radio button is checked; any other state falls through
                // to Alipay.
                if (mOpenVIPWeChatPayRb.isChecked){
                    createWechatOrder()
                }else{
                    createAlipayOrder()
                }
            }
        }
    }

    /**
     * 获取会员价格列表
     */
    private fun getPrice(){
        OkGo.post<LzyResponse<ArrayList<VipPriceEntity>>>(Urls.PRICE)
            .params("way", "vip")
            .execute(object : JsonCallback<LzyResponse<ArrayList<VipPriceEntity>>>(this) {
                override fun onSuccess(response: Response<LzyResponse<ArrayList<VipPriceEntity>>>) {
                    super.onSuccess(response)
                    // Null data leaves mPriceList as it was; the entries are appended, not
                    // replaced.
                    val priceList = response.body()?.data
                    if (priceList != null) {
                        mPriceList.addAll(priceList)
                    }
                    // Index 1 is the default selection and the base for the shown price, so the
                    // response must hold at least two packages.
                    val firstPrice = mPriceList[1]
                    firstPrice.isSelect = true
                    mSelectCardEntity = firstPrice
                    for (i in 0 until mPriceList.size){
                        val priceBean = mPriceList[i]
                        // Null when the fragment has no context; the card calls below are then
                        // skipped.
                        val priceCard = context?.let { VipPriceView(it) }
                        // The card style comes from the position: the first is "left", the last is
                        // "right", the rest are "middle". With three packages this gives 0 left, 1
                        // middle and 2 right. With one package, index 0 takes the first branch.
                        when (i) {
                            0 -> // 最左深色卡片
                                priceCard?.setData(priceBean, i, "left", this@OpenVipFragment)
                            mPriceList.size - 1 -> //最右
                                priceCard?.setData(
                                    priceBean,
                                    i,
                                    "right",
                                    this@OpenVipFragment
                                )
                            else -> {//中间
                                // Every middle card is flagged selected; with three packages this
                                // is only index 1, which matches the default set above.
                                priceBean.isSelect = true
                                priceCard?.setData(
                                    priceBean,
                                    i,
                                    "middle",
                                    this@OpenVipFragment
                                )
                            }
                        }
                        if (mAlreadyInvite) {
                            priceCard?.showReduceMoney()
                        }
                        mPriceLayout.addView(priceCard)
                        priceCard?.let { mPriceViewList.add(it) }
                    }

                    // A second pass, run after all cards exist, so each flagged entry can call
                    // setPreselect on the card at the same index.
                    for (i in 0 until mPriceList.size){
                        if (mPriceList[i].isSelect) {
                            mPriceViewList[i].setPreselect(mPriceList[i], i)
                        }
                    }

                    // Subtracts 100 from the price parsed as a float, unlike select, which formats
                    // the result through DecimalFormat.
                    if (mAlreadyInvite) {
                        mOpenVIPPriceTv.text =
                            StringUtils.insertFront(firstPrice.price.toFloat() - 100, "¥")
                    } else {
                        mOpenVIPPriceTv.text = StringUtils.insertFront(firstPrice.price, "¥")
                    }
                }
            })
    }

    /**
     * 创建支付宝订单
     */
    private fun createAlipayOrder() {
        // The request is built without being sent, so adcode can be added to it afterwards when
        // needed.
        val priceRequest = OkGo.post<LzyResponse<String>>(Urls.INDENT)
            .params("way", "add")
            .params("member_id", UserOperateUtil.getUserId())
            .params("price_id", mSelectCardEntity.id)
            .params("payment", "appalipay")

        // adcode is sent only for 个人版; the other packages show mUnlimitedTv instead of province
        // chips in select.
        if (mSelectCardEntity.title == "个人版") {
            priceRequest.params("adcode", mAdCodes)
        }
        // Shows a loading dialog while the order is being created.
        priceRequest.execute(object : JsonCallback<LzyResponse<String>>(this, isShowLoadingDialog = true, msgLoading = "订单创建中，请稍后") {
            override fun onSuccess(response: Response<LzyResponse<String>>) {
                super.onSuccess(response)
                // A null body or data, or a missing activity, skips payment without any message.
                val info = response.body()?.data
                if (info != null) {
                    activity?.let {
                        AlipayUtil().init(it, info, 0)
                    }
                }
            }
        })
    }

    /**
     * 创建微信订单
     */
    private fun createWechatOrder(){
        // Same as the Alipay order, except payment is "appwxpay" and the data is parsed as a
        // WechatPayEntity.
        val priceRequest = OkGo.post<LzyResponse<WechatPayEntity>>(Urls.INDENT)
            .params("way", "add")
            .params("member_id", UserOperateUtil.getUserId())
            .params("price_id", mSelectCardEntity.id)
            .params("payment", "appwxpay")

        if (mSelectCardEntity.title == "个人版") {
            priceRequest.params("adcode", mAdCodes)
        }
        priceRequest.execute(object : JsonCallback<LzyResponse<WechatPayEntity>>(this, isShowLoadingDialog = true, msgLoading = "订单创建中，请稍后") {
            override fun onSuccess(response: Response<LzyResponse<WechatPayEntity>>) {
                super.onSuccess(response)
                val data = response.body()?.data
                if (data != null) {
                    activity?.let {
                        WechatPayUtil().init(it, data)
                    }
                }
            }
        })
    }

    /**
     * 获取目标城市列表
     */
    private fun getTargetCity() {
        OkGo.post<LzyResponse<ArrayList<ProvinceEntity>>>(Urls.AMAP)
            .params("way", "city3")
            .execute(object :JsonCallback<LzyResponse<ArrayList<ProvinceEntity>>>(this){
                override fun onSuccess(response: Response<LzyResponse<ArrayList<ProvinceEntity>>>) {
                    super.onSuccess(response)
                    // Unlike the other callbacks, body() is used here without a null-safe call.
                    val list = response.body().data
                    // Both branches open the same dialog. When a selection exists, each fetched
                    // province whose adcode matches a chosen one is marked checked first, so the
                    // dialog reopens with the earlier picks.
                    if(mChoiceList.size<=0){
                        ChoiceProvinceDialog().setData(list,this@OpenVipFragment).show(fragmentManager,"province")
                    }else{
                        for (provinceBean in list){
                            for (bean in mChoiceList) {
                                if (provinceBean.adcode == bean.adcode) {
                                    provinceBean.isChecked = true
                                }
                            }
                        }
                        ChoiceProvinceDialog().setData(list,this@OpenVipFragment).show(fragmentManager,"province")
                    }
                }
            })
    }

    /**
     * The dialog callback replaces the whole selection. adCodes is stored as the dialog gives it,
     * not rebuilt from the list.
     */
    override fun choiceProvince(list: ArrayList<ProvinceEntity>, adCodes: String) {
        mChoiceList.clear()
        mChoiceList.addAll(list)
        mAdCodes = adCodes
        // Every chip is rebuilt, and the index each one gets is the position that remove will
        // later receive. Unlike remove, no 选择省份 placeholder is appended afterwards.
        mFbl.removeAllViews()
        for (provinceBean in mChoiceList) {
            val choiceView = ChoiceProvinceView(context)
            choiceView.setData(provinceBean.name, this, mChoiceList.indexOf(provinceBean), true)
            mFbl.addView(choiceView)
        }
    }

    /**
     * 弹窗选择省
     */
    override fun choiceProvince() {
        // Fetches the list again each time the dialog is asked for.
        getTargetCity()
    }

    override fun remove(position: Int) {
        // position comes from a chip and must be a valid index of mChoiceList.
        mChoiceList.removeAt(position)
        mFbl.removeAllViews()
        // Rebuilds mAdCodes from the provinces that remain, e.g. A,B,C with B removed gives "A,C,"
        // and then "A,C" once the trailing comma is dropped.
        val builder = StringBuffer()
        for (bean in mChoiceList) {
            builder.append(bean.adcode).append(",")
            val choiceView = ChoiceProvinceView(context)
            choiceView.setData(bean.name, this, mChoiceList.indexOf(bean), true)
            mFbl.addView(choiceView)
        }
        // An empty list leaves mAdCodes empty, which blocks a 个人版 order in onClick.
        if (builder.isNotEmpty()) { //去掉最后的逗号
            builder.deleteCharAt(builder.length - 1)
            mAdCodes = builder.toString()
        } else {
            mAdCodes = builder.toString()
        }
        // Relies on setData returning the view. The placeholder is added last, so it stays after
        // the chips.
        mFbl.addView(ChoiceProvinceView(context).setData("选择省份", this, 0, false))
    }

    /**
     * Called by a card; position indexes both mPriceList and mPriceViewList.
     */
    override fun select(position: Int,vipEntity: VipPriceEntity) {
        for (i in 0 until mPriceList.size) {
            val databean = mPriceList[i]
            val priceView = mPriceViewList[i]
            // After the loop exactly one entry is flagged, which clears the extra flags set in
            // getPrice.
            databean.isSelect = i == position
            when (i) {
                0 -> {//最左深色卡片
                    priceView.selectPrice(databean, "left")
                }
                mPriceList.size - 1 -> {//最右
                    priceView.selectPrice(databean, "right")
                }
                else -> {
                    priceView.selectPrice(databean, "middle")
                }
            }
            // Runs for every card, not only the selected one.
            priceView.setSignVisible()
        }
        // Taken from the argument, not from mPriceList[position].
        mSelectCardEntity = vipEntity
        // The detail panel is chosen by position, not by title. Position 0 shows the province
        // chips. Positions 1 and 2 show mUnlimitedTv, and 2 also shows mVipQiyeDuoduanIv. Any
        // other position leaves the panel unchanged.
        when (position) {
            0 -> {//个人版
                mVipQiyeDuoduanIv.visibility = View.GONE
                mGeren1Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(it,
                            R.drawable.vip_rignt_5privince
                        )
                    }
                )
                mGeren3Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_xianxiahuodong_wu
                        )
                    }
                )
                mGeren7Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_shujudaochu_geren
                        )
                    }
                )
                mGerenServerTv.text = "请选择服务地区（限选5个）"
                mFbl.visibility = View.VISIBLE
                mUnlimitedTv.visibility = View.GONE
                mVipPriceTv.text = "个人版-会员权益"
            }
            1 -> {//旗舰版
                mVipQiyeDuoduanIv.visibility = View.GONE
                mGeren1Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(it,
                            R.drawable.vip_right_chaojikeyuan
                        )
                    }
                )
                mGeren3Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_xianxiahuodong_mianfeiyaoqing
                        )
                    }
                )
                mGeren7Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_shujudaochu
                        )
                    }
                )
                mGerenServerTv.text = "套餐服务地区"
                mFbl.visibility = View.GONE
                mUnlimitedTv.visibility = View.VISIBLE
                mVipPriceTv.text = "旗舰版-会员权益"
            }
            2 -> {//企业版
                mVipQiyeDuoduanIv.visibility = View.VISIBLE
                mGeren1Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(it,
                            R.drawable.vip_right_chaojikeyuan
                        )
                    }
                )
                mGeren3Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_xianxiahuodong_mianfeiyaoqing
                        )
                    }
                )
                mGeren7Iv.setImageDrawable(
                    context?.let {
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.vip_right_shujudaochu
                        )
                    }
                )
                mGerenServerTv.text = "套餐服务地区"
                mFbl.visibility = View.GONE
                mUnlimitedTv.visibility = View.VISIBLE
                mVipPriceTv.text = "企业版-会员权益"
            }
        }
        // Shows the plain price first and overwrites it with the discount when an invite applies.
        // For example, "298" becomes 198.0, which "#.##" formats as "198", and "298.5" gives
        // "198.5".
        mOpenVIPPriceTv.text = StringUtils.insertFront(vipEntity.price, "¥")
        if (mAlreadyInvite) {
            mOpenVIPPriceTv.text =
                StringUtils.insertFront(DecimalFormat("#.##").format((vipEntity.price.toFloat() - 100)), "¥")
        }
    }
}
