/*
 * Lets the user pick a province and district, request a batch of phone numbers for that area from
 * the server, list them, and then export or hand them on. The picker callback and radio group
 * store the city, count and class in fields, and createNumber sends them together in one POST.
 * Returned numbers pile up in mList, which backs the RecyclerView adapter, and both export buttons
 * read that same list. Generating numbers and changing the count need login plus VIP; otherwise
 * the VIP dialog is shown. A separate button runs ContactUtil.batchDelContact after a confirmation
 * dialog.
 */
package app.aldetra.cn.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.CreateNumberEntity
import app.aldetra.cn.model.ExportCountEntity
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.adapter.LocalTouristAdapter
import app.aldetra.cn.util.ContactUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.StringUtils
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.dialog.EnsureDialog

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.coorchice.library.SuperTextView
import com.kongzue.dialog.v3.CustomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.LzyResponse2
import com.lzy.okgo.model.Response

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LocalTouristFragment : BaseFragment() {
    internal var mAdapter: LocalTouristAdapter? = null
    /**
     * Numbers returned by createNumber; it is cleared before each new request, so it only ever
     * holds the latest batch, and export takes its entries from the front.
     */
    internal var mList: ArrayList<String> = ArrayList()
    /**
     * Province name mapped to its district list, as returned by getTargetCity.
     */
    private var mCityMap: Map<String, ArrayList<String>> = mapOf()
    /**
     * Both this and mDistrice stay empty until the user picks a city in the picker (tag 1), and
     * createNumber refuses to send while either is empty.
     */
    private var mProvince: String = ""
    private var mDistrice: String = ""

    /**
     * 生成数量
     */
    private var mCount = "100"

    /**
     * 分类
     */
    internal var mClassify = "0"

    override fun needLoading(): Boolean {
        return false
    }

    override fun setLayoutResouceId(): Int {
        return R.layout.fragment_local_tourist
    }

    override fun initAllViews() {
        activity?.let { setLightStatusBarForM(it, false) }
        // The adapter is given mList, and later code changes mList and then calls
        // notifyDataSetChanged to redraw the list.
        mAdapter = LocalTouristAdapter(mList)
        view!!.findViewById<RecyclerView>(R.id.mLocalTouristPhoneRv)
            .adapter = mAdapter
    }

    override fun initViewsListener() {
        view!!.run {
            findViewById<TextView>(R.id.mLocalTouristTargetCityTv).setOnClickListener(this@LocalTouristFragment)
            findViewById<TextView>(R.id.mLocalTouristCountTv).setOnClickListener(this@LocalTouristFragment)
            findViewById<TextView>(R.id.mCreateNumberTv).setOnClickListener(this@LocalTouristFragment)
            findViewById<TextView>(R.id.mLocalTourist1Tv).setOnClickListener(this@LocalTouristFragment)
            findViewById<TextView>(R.id.mLocalTourist2Tv).setOnClickListener(this@LocalTouristFragment)
            findViewById<SuperTextView>(R.id.mCleanContactStv).setOnClickListener(this@LocalTouristFragment)
            // A checked button only changes mClassify when its guard passes; a non-VIP choosing
            // level 2 keeps the earlier value, e.g. still "0", even though the radio button shows
            // as checked.
            findViewById<RadioGroup>(R.id.mLocalTouristRg).setOnCheckedChangeListener { group, checkedId ->
                when (checkedId) {
                    R.id.mLocalTouristLevel1Rb -> {
                        if (UserOperateUtil.isCurrentLogin(this@LocalTouristFragment.context)) {
                            mClassify = "0"
                        }
                    }
                    R.id.mLocalTouristLevel2Rb -> {
                        if (UserOperateUtil.isCurrentLogin(this@LocalTouristFragment.context)
                                && UserOperateUtil.isVip()) {
                            mClassify = "1"
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mLocalTouristTargetCityTv -> {
                getTargetCity()
            }
            R.id.mLocalTouristCountTv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    if (UserOperateUtil.isVip()) {
                        initSingleOneOptionPicker()
                    } else {
                        openVipDialog()
                    }
                }
            }
            R.id.mCleanContactStv -> {
                // Deleting contacts needs both read and write permission; if either is refused,
                // only a toast is shown.
                PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                    .callback(object : PermissionUtils.FullCallback {
                        override fun onGranted(permissionsGranted: List<String>) {
                            CustomDialog.build(activity as AppCompatActivity, R.layout.dialog_clean_contact
                            ) { dialog, view ->
                                view.findViewById<TextView>(R.id.mSureTv).setOnClickListener {
                                    dialog.doDismiss()
                                    showLoadingDialog("删除中")
                                    // The deletion runs in a GlobalScope coroutine, off the main
                                    // thread, after a one-second pause; the loading dialog is
                                    // dismissed back on the UI thread, and that step is skipped if
                                    // the fragment has lost its activity.
                                    GlobalScope.launch {
                                        delay(1000)
                                        ContactUtil.batchDelContact(context)
                                        activity?.runOnUiThread {
                                            dismissLoadingDialog(
                                                "删除记录成功"
                                            )
                                        }
                                    }
                                }
                                view.findViewById<TextView>(R.id.mCancelTv).setOnClickListener {
                                    dialog.doDismiss()
                                }
                            }
                                .setCancelable(true)
                                .show()
                        }

                        override fun onDenied(
                            permissionsDeniedForever: List<String>,
                            permissionsDenied: List<String>
                        ) {
                            ToastUtils.showShort("缺少通讯录的读写权限")
                        }
                    })
                    .request()
            }
            R.id.mCreateNumberTv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    if (UserOperateUtil.isVip()) {
                        // The old batch is cleared and the view redrawn before the request, so a
                        // failed request leaves an empty list rather than stale numbers.
                        mList.clear()
                        mAdapter?.notifyDataSetChanged()
                        createNumber()
                    } else {
                        openVipDialog()
                    }
                }
            }
            R.id.mLocalTourist1Tv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    // Export needs at least one generated number; the server then decides how many
                    // of them may be taken.
                    if (mList.size <= 0) {
                        showTipDialog("您还没有生成手机号", 1)
                        return
                    }
                    getNumbers(mList.size)
                }
            }
            R.id.mLocalTourist2Tv -> {
                if (mList.size <= 0) {
                    showTipDialog("您还没有生成手机号", 1)
                    return
                }
                if (UserOperateUtil.isCurrentLogin(activity)) {
                    if (mList.isNotEmpty()) {
                        PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS)
                            .callback(LocalTouristFragmentOnClickClosure(this))
                            .request()
                    } else {
                        ToastUtils.showShort("添加数据不能为空")
                    }
                }
            }
        }
    }

    private fun getTargetCity() {
        OkGo.post<LzyResponse2>(Urls.PARAGRAPH)
            .params("way", "city")
            .execute(object : JsonCallback<LzyResponse2>(this@LocalTouristFragment) {
                override fun onSuccess(response: Response<LzyResponse2>) {
                    super.onSuccess(response)
                    // The response data is cast to a province-to-districts map. The loop builds
                    // two parallel lists in the map's iteration order, so options2Items[i] holds
                    // the districts of options1Items[i]. The picker selection later relies on that
                    // index pairing.
                    mCityMap = response.body()?.data as Map<String, ArrayList<String>>
                    val options1Items = ArrayList<String>()
                    val options2Items = ArrayList<ArrayList<String>>()
                    mCityMap.forEach {
                        options1Items.add(it.key)
                        options2Items.add(it.value)
                    }
                    initArea2(options1Items, options2Items)
                }
            })
    }

    private fun createNumber() {
        // Both parts of the target city must be picked first.
        if (TextUtils.isEmpty(mProvince) || TextUtils.isEmpty(mDistrice)) {
            showTipDialog("请选择目标城市", 1)
            return
        }
        OkGo.post<LzyResponse<CreateNumberEntity>>(Urls.PARAGRAPH)
            .params("way", "mobile")
            .params("province_encode", mProvince)
            .params("district_encode", mDistrice)
            .params("number", mCount)
            .params("classify", mClassify)
            .execute(object :
            JsonCallback<LzyResponse<CreateNumberEntity>>(
                this@LocalTouristFragment,
                null, null, true
            ) {
            override fun onSuccess(response: Response<LzyResponse<CreateNumberEntity>>) {
                super.onSuccess(response)
                // Numbers are appended to mList; if the body, data or mobile list is null, nothing
                // is added, but the adapter and counter still refresh.
                response.body()?.data?.mobile?.let { mList.addAll(it) }
                mAdapter?.notifyDataSetChanged()
                // The counter shows mList.size with the two labels around it, e.g. 100 numbers
                // gives the labels around 100.
                this@LocalTouristFragment.view!!.findViewById<TextView>(R.id.mCreateCountTv).text = StringUtils.insertFrontAndBack(
                    mList.size, "已生成",
                    "个"
                )
            }
        })
    }

    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        super.onOptionsSelect(options1, options2, options3, v)
        // The picker's view tag tells which picker fired: 0 is the count picker, 1 is the city
        // picker. Any other tag is ignored.
        when (v?.tag) {
            0 -> {
                view!!.findViewById<TextView>(R.id.mLocalTouristCountTv)
                    .text = mOption1[options1]
                mCount = mOption1[options1]
            }
            1 -> {
                mProvince = mOption1[options1]
                // The city is read as the options1-th province and the options2-th district of
                // that province, from mOption1 and mOption2.
                mDistrice = mOption2[options1][options2]
                view!!.findViewById<TextView>(R.id.mLocalTouristTargetCityTv)
                    .text = "$mProvince $mDistrice"
            }
        }
    }

    /**
     * Asks the server how many of count numbers may be exported. The answer may be lower than
     * count, and only that many entries from the front of mList are joined and copied. A result of
     * zero or less shows the daily-limit toast and copies nothing.
     */
    private fun getNumbers(count: Int) {
        OkGo.post<LzyResponse<ExportCountEntity>>(Urls.MOBILE)
            .params("way", "export")
            .params("number", count)
            .execute(object :
            JsonCallback<LzyResponse<ExportCountEntity>>(
                this@LocalTouristFragment,
                null, null, true
            ) {
            override fun onSuccess(response: Response<LzyResponse<ExportCountEntity>>) {
                super.onSuccess(response)
                val canCount = response.body().data.number
                if (canCount <= 0) {
                    ToastUtils.showShort("[个人版Vip] 每天限制导出1W条数据")
                    return
                }
                OtherUtil.copy(
                    activity,
                    listToString(mList, ',', canCount)
                )
                ToastUtils.showShort("成功复制到粘贴板")
            }
        })
    }

    /**
     * Joins the first count items with separator and then drops the trailing separator. For
     * example, ["a","b","c"], ',' and 2 build "a,b," and return "a,b".
     */
    private fun listToString(list: List<*>, separator: Char, count: Int): String {
        val builder = StringBuilder()
        for (i in 0 until count) {
            builder.append(list[i])
            builder.append(separator)
        }
        return builder.toString().substring(0, builder.toString().length - 1)
    }

    /**
     * Applies the same status bar setting as initAllViews each time the fragment becomes visible
     * again.
     */
    override fun visiableForUser() {
        super.visiableForUser()
        activity?.let { setLightStatusBarForM(it, false) }
    }

    /**
     * 打开VIP弹窗
     */
    private fun openVipDialog() {
        // Centered confirmation dialog. The negative button is handled by
        // LocalTouristFragmentOpenVipDialogClosure, and the positive button opens
        // OpenVipNewActivity.
        EnsureDialog(activity).builder()
            .setGravity(Gravity.CENTER)
            .setTitle("本功能为VIP功能！")
            .setSubTitle("开通VIP才能继续使用哦！")
            .setNegativeButton("再想想", LocalTouristFragmentOpenVipDialogClosure)
            .setPositiveButton("去开通") {
                LaunchUtil.launch(activity, OpenVipNewActivity::class.java)
            }.show()
    }
}
