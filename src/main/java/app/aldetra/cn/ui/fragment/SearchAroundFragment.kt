/*
 * Finds businesses with phone numbers around the device's position using the AMap SDK, and shows
 * those numbers in a list that can be filtered by type, exported to Excel or added to contacts. A
 * search starts in onClick or after a distance change. Both call resetSearchOption, which sizes a
 * square around the center and restarts location. The location listener then fills mScopeList with
 * points along the square's edges and sends the first polygon through searchBound. From there
 * onPoiSearched and searchResult alternate: a polygon whose search fails or has too many pages is
 * shrunk, an accepted one is paged through 30 results at a time, and when its pages run out the
 * next polygon is cut from the remaining points. Every page passes through getBoth and
 * splitResultType into the category lists and the shown mList, and uploadData posts it to the
 * server, while the text of mCreateNumberTv and mStop act as the running state the callbacks
 * check.
 */
package app.aldetra.cn.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RadioButton

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.constant.Constant
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.model.ExportCountEntity
import app.aldetra.cn.model.SearchPhoneEntity
import app.aldetra.cn.model.TabEntity
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.adapter.SearchAroundAdapter
import app.aldetra.cn.util.Arith
import app.aldetra.cn.util.ExcelUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.CustomRadioGroup
import app.aldetra.cn.widget.dialog.EnsureDialog
import app.aldetra.cn.widget.dialog.SharedDialog

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.model.LatLng
import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.fragment_search_around.*

import java.io.File
import java.util.ArrayList
import java.util.Collections

/**
 * Implements PoiSearch.OnPoiSearchListener so that every searchPOIAsyn call made by searchBound or
 * searchResult reports back to onPoiSearched on this fragment.
 */
class SearchAroundFragment : BaseFragment(), PoiSearch.OnPoiSearchListener {
    override fun onPoiItemSearched(poiItem: PoiItem?, resultCode: Int) {

    }

    override fun setLayoutResouceId(): Int = R.layout.fragment_search_around

    override fun needLoading(): Boolean = false

    override fun initAllViews() {
        // Starts in the empty state; loading and content are shown only once a search runs.
        mMultipleStatusView.showEmpty()
        activity?.let { setLightStatusBarForM(it, false) }
        // The listener for this client is attached in initViewsListener, not here.
        mLocationClient = AMapLocationClient(activity?.applicationContext)
        mLocationOption = getDefaultOption()
        mLocationClient?.setLocationOption(mLocationOption)

        mAdapter = SearchAroundAdapter()
        mNumberRv.adapter = mAdapter

        // An empty query lets mPoiSearch be created now; onClick and the distance listener build a
        // query with the keyword and district code before any search.
        mQuery = PoiSearch.Query("", "", "")
        mPoiSearch = PoiSearch(context, mQuery)
        mPoiSearch?.setOnPoiSearchListener(this)

        // Tab order matters: index 0 is all numbers, 1 mobile numbers, 2 landlines, and the tab
        // listener and splitResultType use the same indices through mType.
        mFirstTabEntities.add(TabEntity("全部号码"))
        mFirstTabEntities.add(TabEntity("手机号"))
        mFirstTabEntities.add(TabEntity("座机"))

        mTl.setTabData(mFirstTabEntities)
        // Index 1 matches the initial mType of 1, so the first results show only mobile numbers.
        mTl.currentTab = 1//默认取手机号

        // Until a search is running, a location result only fills mLocationTv and mExcelName; the
        // search branch of the listener waits for the button to read "停止搜索".
        mLocationClient?.startLocation()
    }

    override fun initViewsListener() {
        mCreateNumberTv.setOnClickListener(this)
        mAddIntoMobileTv.setOnClickListener(this)
        mExportTv.setOnClickListener(this)
        mOpenVipIv.setOnClickListener(this)

        mTl.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Only logged-in VIP users can switch tabs; everyone else is put back on tab 1
                // with mType reset to 1, so the tab and the list stay in step.
                if (UserOperateUtil.isCurrentLogin(activity)) {
                    if (UserOperateUtil.isVip()) {
                        // mType also decides which category list splitResultType copies into mList
                        // on later pages.
                        mType = position
                        // Rebuilds mList from the stored category lists without searching again:
                        // position 0 takes mAllList, 1 mPhoneList and 2 mMobileList, with no
                        // duplicate removal here, unlike splitResultType.
                        mList.clear()
                        when (mType) {
                            0 -> {
                                mList.addAll(mAllList)
                            }
                            1 -> {
                                if (position == 2) {
                                    ToastUtils.showShort("当前结果不包含座机号")
                                    mTl.currentTab = 1
                                } else {
                                    mList.addAll(mPhoneList)
                                }
                            }
                            2 -> {
                                if (position == 1) {
                                    ToastUtils.showShort("当前结果不包含手机号")
                                    mTl.currentTab = 2
                                } else {
                                    mList.addAll(mMobileList)
                                }
                            }
                        }

                        mAdapter?.changeData(mList)
                        mTotalCountTv.text = mList.size.toString()
                        if (mList.size > 0) {
                            mMultipleStatusView.showContent()
                        } else {
                            mMultipleStatusView.showEmpty()
                        }
                    } else {
                        mTl.currentTab = 1
                        mType = 1
                        ToastUtils.showShort("非会员用户只能搜索手机号")
                    }
                } else {
                    mTl.currentTab = 1
                    mType = 1
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        mDistanceRg.setOnCheckedChangeListener(object : CustomRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: CustomRadioGroup, checkedId: Int, button: RadioButton) {
                // The button text doubles as the running flag. While it reads "停止搜索" a distance
                // change is refused, and the previous choice, kept in mDistanceRg.tag, is checked
                // again without firing this listener.
                if (mCreateNumberTv.text == "停止搜索") {
                    ToastUtils.showShort("正在搜索，请稍后重试")
                    when (mDistanceRg.tag) {
                        "3.0" -> {
                            mDistanceRg.setCheckWithoutNotif(R.id.m3KmTv)
                        }
                        "5.0" -> {
                            mDistanceRg.setCheckWithoutNotif(R.id.m5KmTv)
                        }
                        "8.0" -> {
                            mDistanceRg.setCheckWithoutNotif(R.id.m8KmTv)
                        }
                        "10.0" -> {
                            mDistanceRg.setCheckWithoutNotif(R.id.m10KmTv)
                        }
                    }
                } else {
                    // A new distance restarts the search only when the keyword box still holds the
                    // last searched text, mQuryStr; otherwise the new distance is just stored in
                    // the tag for the next search.
                    if (!TextUtils.isEmpty(mQuryStr) && mQuryStr == OtherUtil.getContent(mKeywordEt)) {
                        //在已经搜索过的情况下再次改变显示距离
                        mDistanceRg.tag = button.tag.toString()
                        if (UserOperateUtil.isVip()) {//是否是会员
                            // Same reset as the search button in onClick: clear every list, mark
                            // the search as running, and let resetSearchOption restart location so
                            // the listener builds fresh points at the new radius.
                            mMultipleStatusView.showLoading()
                            mList.clear()
                            mAllList.clear()
                            mPhoneList.clear()
                            mMobileList.clear()
                            mTemporaryList.clear()
                            mAdapter?.changeData(mList)
                            mTotalCountTv.text = "0"

                            mCreateNumberTv.text = "停止搜索"
                            mStop = false
                            mHaveNotSearchResult = true
                            mStartSearchResult = false

                            // mDistrictCode holds the adCode from the last location result that
                            // started a search.
                            mQuery = PoiSearch.Query(mKeywordEt.text.toString(), "", mDistrictCode)
                            resetSearchOption(mDistanceRg.tag.toString().toDouble())

                            //隐藏开通VIP按钮
                            mOpenVipIv.visibility = View.GONE
                        } else {
                            showOpenVIP()
                        }
                    } else {
                        mDistanceRg.tag = button.tag.toString()
                    }
                }
            }
        })

        mLocationClient?.setLocationListener(object : AMapLocationListener {
            override fun onLocationChanged(loc: AMapLocation?) {
                if (null != loc) {
                    // Only errorCode 0 counts as a usable position. The client is stopped after it
                    // because getDefaultOption leaves isOnceLocation false, so the client would
                    // otherwise keep reporting every 2000 ms.
                    if (0 == loc.errorCode) {
                        //解析定位结果
                        if (mLocationClient?.isStarted != null && mLocationClient?.isStarted!!) {
                            //默认只定位一次
                            mLocationClient?.stopLocation()
                        }

                        // mFirstLocation limits this to the first result; mExcelName
                        // (province>city>district) later prefixes every exported file name.
                        if (mFirstLocation) {
                            mExcelName = "${loc.province}>${loc.city}>${loc.district}"

                            mLocationTv.text = loc.poiName
                            mFirstLocation = false
                        }
                        // Starts the point search only while a search is running and the center is
                        // unset. resetSearchOption zeroes mCurrentLat and mCurrentLng, so each
                        // search takes the first result after it starts as its center and ignores
                        // later ones.
                        if (mCreateNumberTv.text == "停止搜索" && mCurrentLat == 0.0 && mCurrentLng == 0.0) {
                            mCurrentLat = loc.latitude
                            mCurrentLng = loc.longitude
                            mDistrictCode = loc.adCode

                            // Combines city, POI name, distance and keyword; uploadData sends it
                            // with every page.
                            mKeyWordEncode = "${loc.city}>${loc.poiName}方圆${mDistanceRg.tag.toString()}公里->${OtherUtil.getContent(mKeywordEt)}"

                            Constant.mCenter = LatLng(mCurrentLat, mCurrentLng)

                            mLocationClient?.stopLocation()

                            // getLeftPoint builds the whole ring of edge points and puts the first
                            // polygon in mTemporaryList, so it must run before searchBound.
                            getLeftPoint()
                            searchBound()
                        }
                    } else {
                        ToastUtils.showShort("${loc.locationDetail} , 错误码: ${loc.errorCode}")
                    }
                } else {
                    ToastUtils.showShort("定位失败，loc is null")//定位失败
                }
            }
        })
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mCreateNumberTv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    //检查有没有VIP特权
                    if (UserOperateUtil.isVip()) {
                        // Searching needs login, VIP and a non-empty keyword; non-VIP users get
                        // openVipDialog instead.
                        if (TextUtils.isEmpty(OtherUtil.getContent(mKeywordEt))) {
                            ToastUtils.showShort("请输入搜索的行业关键词")
                            return
                        }

                        // The same button starts and stops a search: while it reads "搜索" a click
                        // begins a new search, otherwise it stops the running one.
                        if (mCreateNumberTv.text == "搜索") {
                            // Clears every list including mTemporaryList, because mAllList,
                            // mPhoneList and mMobileList otherwise keep growing across pages and
                            // searches.
                            mMultipleStatusView.showLoading()
                            mList.clear()
                            mAllList.clear()
                            mPhoneList.clear()
                            mMobileList.clear()
                            mTemporaryList.clear()
                            mAdapter?.changeData(mList)
                            mTotalCountTv.text = "0"

                            mCreateNumberTv.text = "停止搜索"
                            // mStop false lets onPoiSearched react again, and mHaveNotSearchResult
                            // true with mStartSearchResult false puts it back into the
                            // polygon-sizing phase.
                            mStop = false
                            mHaveNotSearchResult = true
                            mStartSearchResult = false

                            mQuery = PoiSearch.Query(mKeywordEt.text.toString(), "", mDistrictCode)
                            // Does not search yet: it resizes the square for the chosen distance
                            // (the radio tag, e.g. "3.0") and restarts location, and the location
                            // listener starts the actual search.
                            resetSearchOption(mDistanceRg.tag.toString().toDouble())

                            //隐藏开通VIP按钮
                            mOpenVipIv.visibility = View.GONE

                            // Remembered so a later distance change can tell whether this keyword
                            // was already searched.
                            mQuryStr = mKeywordEt.text.toString()
                        } else {
                            mMultipleStatusView.showContent()

                            mCreateNumberTv.text = "搜索"
                            // With mStop true, onPoiSearched ignores any reply still in flight,
                            // and finishSearch sorts and shows what was collected so far.
                            mStop = true
                            finishSearch()
                        }
                    } else {
                        openVipDialog()
                    }
                }
            }
            R.id.mAddIntoMobileTv -> {
                if (UserOperateUtil.isCurrentLogin(activity)) {
                    if (!mList.isEmpty()) {
                        // Both contact permissions are requested; what follows is handled by
                        // SearchAroundFragmentOnClickClosure.
                        PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).callback(SearchAroundFragmentOnClickClosure(this)).request()
                    } else {
                        ToastUtils.showShort("添加到通讯录的数据不能为空")
                    }
                }
            }
            R.id.mExportTv -> {
                // The login and empty-list checks run inside onGranted, so the storage permission
                // prompt always comes first.
                PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(object : PermissionUtils.FullCallback {
                    override fun onGranted(permissionsGranted: List<String>) {
                        if (UserOperateUtil.isCurrentLogin(context)) {
                            if (!mList.isEmpty()) {
                                // Asks the server how many of the mList.size rows may be exported
                                // before anything is written.
                                exportNumberCount(mList.size)
                            } else {
                                ToastUtils.showShort("没有要导出的数据")
                            }
                        }
                    }

                    override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                        ToastUtils.showShort("缺少存储权限")
                    }
                }).request()
            }
            R.id.mOpenVipIv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    LaunchUtil.launch(context, OpenVipNewActivity::class.java)
                }
            }
        }
    }

    /**
     * 导出Excel的数量
     */
    private fun exportNumberCount(number: Int) {
        //导出上限
        OkGo.post<LzyResponse<ExportCountEntity>>(Urls.MOBILE)
                .params("way", "export")
                .params("number", number)
                .execute(object : JsonCallback<LzyResponse<ExportCountEntity>>(this, null, null, true) {
                    override fun onSuccess(response: Response<LzyResponse<ExportCountEntity>>) {
                        super.onSuccess(response)
                        // The server replies with the number of rows allowed. Any positive value
                        // becomes the row limit, and 0 or less only shows the daily-limit toast.
                        val canExportCount = response.body().data.number
                        if (canExportCount > 0) {
                            exportExcel(canExportCount)
                        } else {
                            ToastUtils.showShort("[个人版Vip] 每天限制导出1W条数据")
                        }
                    }
                })
    }

    /**
     * 导出Excel
     */
    private fun exportExcel(exportCount: Int) {
        // Column order must match the row order built in getRecordData: name, address, phone.
        val title = arrayOf("名字", "地址", "电话")
        ExcelUtil.makeDir(File(Constant.EXCEL_PATH))
        // Combines mExcelName from the first location result with the current keyword text, so the
        // same area and keyword always give the same path.
        val excelName = "$mExcelName>${OtherUtil.getContent(mKeywordEt)}.xls"
        ExcelUtil.initExcel(excelName, Constant.EXCEL_PATH + excelName, title)
        ExcelUtil.writeObjListToExcel(getRecordData(exportCount), Constant.EXCEL_PATH + excelName, context)
        // Shows SharedDialog with the full path of the written file.
        SharedDialog().shareType(1, Constant.EXCEL_PATH + excelName).show(fragmentManager, "share")
    }

    /**
     * 获取要导出的数据
     */
    private fun getRecordData(exportCount: Int): ArrayList<ArrayList<String>> {
        val data = ArrayList<ArrayList<String>>()
        val subList = ArrayList<SearchPhoneEntity>()
        // Caps the rows at the allowed count: with exportCount 50 and 120 rows in mList only the
        // first 50 are written; with exportCount 500 all 120 are.
        if (exportCount < mList.size) {
            subList.addAll(mList.subList(0, exportCount))
        } else {
            subList.addAll(mList)
        }
        subList.forEach() {
            val item = ArrayList<String>()
            item.add(it.name)
            item.add(it.address)
            item.add(it.mobile)
            data.add(item)
        }
        return data
    }

    /**
     * 设置边限制搜索
     */
    private fun searchBound() {
        if (!mTemporaryList.isEmpty()) {
            //添加第一个点作为最后一个闭合点
            mTemporaryList.add(mTemporaryList[0])
            // Appending mTemporaryList[0] closes the polygon, so a range of 8 scope points becomes
            // a 9-point bound. Each new bound restarts at page 1 with 30 per page, the same size
            // onPoiSearched multiplies pageCount by.
            mQuery?.pageNum = 1
            mQuery?.pageSize = 30
            mPoiSearch?.query = mQuery
            // SearchBound built from a point list is a polygon bound, so only POIs inside that
            // chain of points come back.
            mPoiSearch?.bound = PoiSearch.SearchBound(mTemporaryList)
            mPoiSearch?.searchPOIAsyn()
        }
    }

    private fun finishSearch() {
        // Sorted with SearchAroundFragmentFinishSearchComparatorClosure before the final display.
        Collections.sort(mList, SearchAroundFragmentFinishSearchComparatorClosure)
        mAdapter?.changeData(mList)
        mAdapter?.notifyDataSetChanged()
        // Leaves mScopeList, RANGECOUNT and mCurrentEndRange untouched; resetSearchOption and
        // getTopLine rebuild them for the next search.
        mTemporaryList.clear()
        mCurrentPage = 1
        mCreateNumberTv.text = "搜索"

        mMultipleStatusView.showContent()

        // Shows the empty view when nothing was collected, replacing the showContent just above.
        if (mList.size > 0) {
            mMultipleStatusView.showContent()
        } else {
            mMultipleStatusView.showEmpty()
        }
    }

    /**
     * 0.0 means no center yet: resetSearchOption sets both to 0.0, and the location listener
     * starts a search only while both are 0.0.
     */
    private var mCurrentLat: Double = 0.0
    private var mCurrentLng: Double = 0.0

    private val UNIT = 1000.0
    /**
     * Converts meters to a lat/lng offset: 3 km gives 3 * 1000 * 0.000009 = 0.027 degrees.
     */
    private val EACH_MITTER_LAT_LANG = 0.000009 // 每上下左右移动一米,经纬度+-0.000009
    private val mSquareKilometers = 0.5373956297743827

    internal var mLocationClient: AMapLocationClient? = null
    private var mLocationOption: AMapLocationClientOption? = null

    /**
     * The initial values repeat resetSearchOption's formula for 3 km. 3 * 3 * 3.14 = 28.26, and
     * times mSquareKilometers that is about 15.19, so mEachLineContainPoint = floor(15.19 / 4) = 3
     * and mRadius = 0.027.
     */
    private var mPointSize = (mSquareKilometers * 28.26)
    private var mEachLineContainPoint = Math.floor(mPointSize / 4.0).toInt()
    private var mRadius = 3 * UNIT * EACH_MITTER_LAT_LANG

    /**
     * Ordered ring of edge points not yet covered; each searched polygon is cut from its front.
     */
    private var mScopeList = ArrayList<LatLonPoint>()
    /**
     * Points of the polygon being searched: a copy of a range of mScopeList's references plus the
     * closing point that searchBound adds.
     */
    private val mTemporaryList = ArrayList<LatLonPoint>()
    /**
     * Number of scope points the current polygon takes. It is halved, rounding down, after a
     * failure or too many results, and set to half the scope size after each accepted polygon.
     */
    private var RANGECOUNT = 500
    /**
     * Stays 0, so every polygon starts at the front of mScopeList, where the shared anchor point
     * is kept.
     */
    private var mCurrentStartRange: Int = 0
    /**
     * Exclusive end index into mScopeList for the next polygon. It is set to RANGECOUNT on reset
     * and lowered by the halved RANGECOUNT on shrinking, so the two stay equal.
     */
    private var mCurrentEndRange = RANGECOUNT

    /**
     * mList is what the adapter shows. The other three lists accumulate every page's numbers by
     * category so the tabs can switch without a new search.
     */
    internal var mList = ArrayList<SearchPhoneEntity>()
    internal var mAllList = ArrayList<SearchPhoneEntity>()
    internal var mPhoneList = ArrayList<SearchPhoneEntity>()
    internal var mMobileList = ArrayList<SearchPhoneEntity>()

    /**
     * 是否已停止搜索
     */
    internal var mStop = false

    /**
     * 当前请求页
     */
    private var mCurrentPage = 1

    /**
     * 是否开始搜索结果
     */
    internal var mStartSearchResult: Boolean = false

    /**
     * 是否还未查到结果
     */
    internal var mHaveNotSearchResult = true
    /**
     * Selected tab index: 0 all, 1 mobile, 2 landline.
     */
    private var mType = 1
    /**
     * 存储所有的关键词与区域编号
     */
    private var mDistrictCode = ""
    internal var mKeyWordEncode = ""
    /**
     * 判断数量
     */
    private val mLargeCount = 900
    /**
     * Running sum of pageCount * 30 over accepted polygons; used only in the log below.
     */
    internal var mTotalCount = 0

    internal var mAdapter: SearchAroundAdapter? = null
    private var mPoiSearch: PoiSearch? = null
    internal var mQuery: PoiSearch.Query? = null
    private var mFirstTabEntities = ArrayList<CustomTabEntity>()

    /**
     * 主要用于判断是否是第一次进页面时去获取当前位置
     */
    private var mFirstLocation = true

    /**
     * Excel文件名
     */
    internal var mExcelName = ""

    /**
     * 记录当前搜索文本
     */
    internal var mQuryStr = ""

    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        // After a stop, late replies are dropped, so nothing more is added or requested.
        if (!mStop) {
            when {
                // Once a polygon is accepted, every reply is a page of it and goes straight to
                // searchResult, which keeps paging until a page comes back empty.
                mStartSearchResult -> //可以显示搜索结果了
                    searchResult(poiResult)//搜索范围不变，页数增加
                resultCode != AMapException.CODE_AMAP_SUCCESS -> //搜索失败
                {
                    // A failed polygon is shrunk: RANGECOUNT is halved rounding down (8 to 4, 5 to
                    // 2) and the end index pulled back by that amount, so the next try covers
                    // fewer points from the same start.
                    RANGECOUNT = if (RANGECOUNT % 2 != 0) {
                        (RANGECOUNT - 1) / 2
                    } else {
                        RANGECOUNT / 2
                    }
                    mCurrentEndRange -= RANGECOUNT
                    mTemporaryList.clear()
                    mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
                    // Ends the whole search once the range can no longer form more than 3 points,
                    // e.g. a range of 2 after 8 and 4.
                    if (RANGECOUNT > 0 && mTemporaryList.size > 3) {
                        searchBound()
                    } else {
                        finishSearch()
                    }
                }
                else -> {
                    val pageCount = poiResult?.pageCount
                    // Estimates the result count as pageCount * 30, since each page holds 30.
                    val totalCount = pageCount?.times(30)
                    if (totalCount != null) {
                        when {
                            // 900 or more (30 pages or more) is too much for one polygon, so it is
                            // shrunk like a failure; pageCount 31 gives 930 and the range halves.
                            totalCount >= mLargeCount -> {
                                RANGECOUNT = if (RANGECOUNT % 2 != 0) {
                                    (RANGECOUNT - 1) / 2
                                } else {
                                    RANGECOUNT / 2
                                }
                                mCurrentEndRange -= RANGECOUNT

                                mTemporaryList.clear()
                                mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
                                if (RANGECOUNT > 0 && mTemporaryList.size > 3) {
                                    searchBound()
                                } else {
                                    finishSearch()
                                }
                            }
                            else -> {
                                // This polygon is accepted, so from now on replies are its pages.
                                mStartSearchResult = true//可以搜索结果
                                mTotalCount += totalCount

                                Log.e("查出来啦", "一共有多少页 :   $pageCount    多少条：    $mTotalCount")
                                //获取范围内内容后，依据圆点来进行，注意：第一个圆点和最后一个圆点为同一个圆点，必须保留
                                //当前要进行搜索的圆点,保留最后一个圆点，并在它的头部添加一个圆点
                                mScopeList.removeAll(mTemporaryList)
                                // Drops the searched points from mScopeList, then puts two back at
                                // the front: the closing point (the original first point) at index
                                // 0 and the polygon's last edge point at index 1. The next polygon
                                // thus starts from the same anchor and continues where this one
                                // ended. On the first pass removeAll also drops the trailing
                                // closing point, which is the same object as mScopeList[0].
                                mScopeList.add(0, mTemporaryList[mTemporaryList.size - 2])
                                mScopeList.add(0, mTemporaryList[mTemporaryList.size - 1])

                                // With 17 points and a first range of 8: 17 - 8 - 1 trailing = 8,
                                // plus 2 re-added = 10, so RANGECOUNT and mCurrentEndRange become
                                // 5.
                                val scopeSize = mScopeList.size
                                if (scopeSize % 2 != 0) {
                                    RANGECOUNT = (scopeSize - 1) / 2
                                    mCurrentEndRange = RANGECOUNT
                                } else {
                                    RANGECOUNT = scopeSize / 2
                                    mCurrentEndRange = RANGECOUNT
                                }

                                // The first accepted polygon clears mHaveNotSearchResult; either
                                // way this reply is the first page and goes to searchResult, which
                                // asks for page 2.
                                if (mHaveNotSearchResult) {
                                    //未开始查圆点
                                    mHaveNotSearchResult = false
                                    searchResult(poiResult)
                                } else {
                                    if (mStartSearchResult) {
                                        searchResult(poiResult)
                                    } else {
                                        if (mTemporaryList.size > 3)//保留一个闭合点
                                        {
                                            //该界循环是否结束
                                            mTemporaryList.clear()
                                            mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
                                            searchBound()
                                        } else {
                                            finishSearch()//搜索结束
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getDefaultOption(): AMapLocationClientOption? {
        // Location options for initAllViews: high accuracy with address info, a 30 s network
        // timeout and a 2000 ms interval.
        val mOption: AMapLocationClientOption = AMapLocationClientOption()
        /**
         * 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
         */
        mOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        /**
         * 设置是否gps优先
         */
        mOption.isGpsFirst = false
        /**
         * 设置网络请求超时时间
         */
        mOption.httpTimeOut = 30000
        /**
         * 设置定位间隔,单位毫秒
         */
        mOption.interval = 2000
        /**
         * 设置是否只定位一次
         */
        mOption.isOnceLocation = true
        /**
         * 设置是否返回地址信息
         */
        mOption.isNeedAddress = true
        /**
         * 设置是否只定位一次
         */
        mOption.isOnceLocation = false
        // isOnceLocation is assigned twice and the later false is the one that applies, so the
        // client keeps locating until the listener calls stopLocation.
        mOption.isOnceLocationLatest = false
        /**
         * 设置网络请求使用http，还是https
         */
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP)
        /**
         * 设置是否使用传感器
         */
        mOption.isSensorEnable = false
        mOption.isWifiScan = true

        /**
         * 设置是否开启缓存
         */
        mOption.isLocationCacheEnable = true
        /**
         * 设置SDK返回地址信息的语言
         */
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)

        return mOption
    }

    /**
     * First of four chained methods (left, bottom, right, top) that walk the square of half-side
     * mRadius around the center counter-clockwise from the top-left corner. Each one adds its
     * corner, then mEachLineContainPoint points along its edge, into mScopeList, which
     * resetSearchOption empties beforehand.
     */
    private fun getLeftPoint() {
        val startPointLng = Arith.sub(mCurrentLng, mRadius)
        val startPointLat = Arith.add(mCurrentLat, mRadius)
        mScopeList.add(LatLonPoint(startPointLat, startPointLng))

        //获取左边竖线上的所有中心点,保证左边线上的都是从上往下加入进去
        val height = Arith.div(2 * mRadius, mEachLineContainPoint.toDouble(), 6)
        var centerLat: Double

        // i = 0 repeats the corner's latitude, and the last step stops short of the bottom corner:
        // with 3 points and radius 0.027 the step is 0.018, giving offsets 0, 0.018 and 0.036
        // below the top.
        for (i in 0 until mEachLineContainPoint) {
            centerLat = Arith.sub(startPointLat, Arith.mul(height, i.toDouble()))
            val centerPoint = LatLonPoint(centerLat, startPointLng)
            mScopeList.add(centerPoint)
        }

        //获取了左边的竖线后，接下来依据竖线的起点和终点获取下边的横线上的点
        getBottomLine()
    }

    //获取下边的横线上的点
    private fun getBottomLine() {
        //横线起点
        val centerPointLng = Arith.sub(mCurrentLng, mRadius)
        val startPointLat = Arith.sub(mCurrentLat, mRadius)
        mScopeList.add(LatLonPoint(startPointLat, centerPointLng))
        //获取下边横线上的所有中心点
        val width = Arith.div(2 * mRadius, mEachLineContainPoint.toDouble(), 6)
        var centerLng: Double
        // Moves east from the bottom-left corner in steps of 2 * mRadius / mEachLineContainPoint.
        for (i in 0 until mEachLineContainPoint) {
            centerLng = Arith.add(centerPointLng, Arith.mul(width, i.toDouble()))
            val centerPoint = LatLonPoint(startPointLat, centerLng)
            mScopeList.add(centerPoint)
        }
        //获取下边横线后，接下来依据横线的起点和终点获取右边的竖线上的点
        getRightLine()
    }

    /**
     * 获取右边的竖线上的点
     */
    private fun getRightLine() {
        val startPointLng = Arith.add(mCurrentLng, mRadius)
        val startPointLat = Arith.sub(mCurrentLat, mRadius)
        mScopeList.add(LatLonPoint(startPointLat, startPointLng))
        val height = Arith.div(2 * mRadius, mEachLineContainPoint.toDouble(), 6)
        var centerLat: Double
        // Moves north from the bottom-right corner in the same step size.
        for (i in 0 until mEachLineContainPoint) {
            centerLat = Arith.add(startPointLat, Arith.mul(height, i.toDouble()))
            val centerPoint = LatLonPoint(centerLat, startPointLng)
            mScopeList.add(centerPoint)
        }
        //获取上边横线上的点
        getTopLine()
    }

    private fun getTopLine() {
        val centerPointLng = Arith.add(mCurrentLng, mRadius)
        val centerPointLat = Arith.add(mCurrentLat, mRadius)
        mScopeList.add(LatLonPoint(centerPointLat, centerPointLng))
        // With 3 points and radius 0.027 the step here is 0.009, so these points lie 0, 0.009 and
        // 0.018 west of the top-right corner.
        val width = Arith.div(mRadius, mEachLineContainPoint.toDouble(), 6)
        var centerLng: Double
        for (i in 0 until mEachLineContainPoint) {
            centerLng = Arith.sub(centerPointLng, Arith.mul(width, i.toDouble()))
            val centerPoint = LatLonPoint(centerPointLat, centerLng)
            mScopeList.add(centerPoint)
        }
        //添加第一个点，作为最后一个闭合点
        mScopeList.add(mScopeList[0])

        // With n points per edge the ring holds 4 * (n + 1) + 1 points, e.g. 17 for n = 3. The
        // first polygon takes half rounded down, RANGECOUNT = 8, covering indices 0 to 7.
        val scopeSize = mScopeList.size
        if (scopeSize % 2 != 0) {
            RANGECOUNT = (scopeSize - 1) / 2
            mCurrentEndRange = RANGECOUNT
        } else {
            RANGECOUNT = scopeSize / 2
            mCurrentEndRange = RANGECOUNT
        }
        // Copies references, so removeAll in onPoiSearched later finds these same objects in
        // mScopeList.
        mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
    }

    private fun searchResult(poiResult: PoiResult?) {
        if (null != poiResult) {
            // A non-empty page is processed and the next page requested at once; an empty or null
            // page ends this polygon and moves on to the next range of mScopeList.
            if (poiResult.pois.size > 0) {
                val listSize = mList.size
                val tempList = ArrayList<PoiItem>()
                // Only POIs with a telephone value reach getBoth.
                for (poiItem in poiResult.pois) {
                    if (!TextUtils.isEmpty(poiItem.tel)) {
                        tempList.add(poiItem)
                    }
                }
                // getBoth also refreshes mList and the category lists through splitResultType, so
                // the adapter data is already updated when it returns.
                val resultList = getBoth(tempList)
                val resultSize = resultList.size
                if (resultList.isNotEmpty()) {
                    //可以列出结果
                    val mobiles = Gson().toJson(resultList)
                    uploadData(mobiles)
                }
                mAdapter?.notifyItemRangeInserted(listSize, resultSize)
                mTotalCountTv.text = mList.size.toString()

                Log.e("当前页码： ", mCurrentPage.toString())

                //准备开始搜索下一页
                mCurrentPage += 1
                // Keeps the same polygon bound and only advances pageNum; the reply returns to
                // onPoiSearched, where mStartSearchResult routes it back here.
                mQuery?.pageNum = mCurrentPage
                mQuery?.pageSize = 30
                mPoiSearch?.query = mQuery
                mPoiSearch?.searchPOIAsyn()
            } else {
                //本次搜索没有结果
                mCurrentPage = 1
                // Clearing this sends the next reply through the sizing branches of onPoiSearched.
                mStartSearchResult = false //准备查圆点

                // Checks the polygon just finished, closing point included: above 3 points, the
                // range that onPoiSearched set is searched next; otherwise the whole search ends.
                if (mTemporaryList.size > 3) {
                    mTemporaryList.clear()
                    mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
                    searchBound()
                } else
                {
                    finishSearch()
                }
            }
        } else {
            // A null result is handled like an empty page.
            mCurrentPage = 1
            mStartSearchResult = false
            if (mTemporaryList.size > 3) {
                mTemporaryList.clear()
                mTemporaryList.addAll(mScopeList.subList(mCurrentStartRange, mCurrentEndRange))
                searchBound()
            } else {
                finishSearch()
            }
        }
    }

    private fun getBoth(poiItems: ArrayList<PoiItem>): ArrayList<SearchPhoneEntity> {
        val mobileList = ArrayList<SearchPhoneEntity>()
        val splitMobiles = ArrayList<String>()

        // Distance is measured from the search center, so POIs inside the polygon but beyond the
        // chosen distance are dropped.
        val startLatLng = LatLng(mCurrentLat, mCurrentLng)
        for (poi in poiItems) {
            val searchPoiDistance = AMapUtils.calculateLineDistance(startLatLng, LatLng(poi.latLonPoint.latitude, poi.latLonPoint.longitude))
            // Tag "3.0" keeps POIs within 3000 m, as calculateLineDistance returns meters.
            if (searchPoiDistance <= (mDistanceRg.tag.toString().toFloat()) * 1000) {
                splitMobiles.clear()
                // A tel value holding several numbers separated by ';' yields one entity per
                // number, each sharing the POI's title, snippet and distance.
                splitMobiles.addAll(poi.tel.split(";"))

                splitMobiles.forEach() {
                    val searchPhoneEntity = SearchPhoneEntity()
                    searchPhoneEntity.mobile = it
                    searchPhoneEntity.name = poi.title
                    searchPhoneEntity.address = poi.snippet
                    searchPhoneEntity.distance = searchPoiDistance

                    mobileList.add(searchPhoneEntity)
                }
            }
        }

        // Runs before returning, so the category lists and mList already contain these entities
        // when searchResult uploads them.
        splitResultType(mobileList)
        return mobileList
    }

    /**
     * 根据结果进行拆分
     */
    private fun splitResultType(mobileItems: ArrayList<SearchPhoneEntity>) {
        // mAllList receives every entity, duplicates included.
        mAllList.addAll(mobileItems)

        mobileItems.forEach {
            // Numbers of exactly 11 characters starting with '1' go to mPhoneList; anything else,
            // such as a number with a dash or another length, goes to mMobileList.
            if (it.mobile.startsWith("1") && it.mobile.length == 11) {
                mPhoneList.add(it)
            } else {
                mMobileList.add(it)
            }
        }

        // mList is rebuilt from the accumulated list for mType on every page rather than appended
        // to, which is why searchResult reads mList.size for the total.
        mList.clear()
        when (mType) {
            0 -> {
                mList.addAll(mAllList)
            }
            1 -> {
                mList.addAll(mPhoneList)
            }
            2 -> {
                mList.addAll(mMobileList)
            }
        }

        // Keeps the first of each set of equal entries in order, using SearchPhoneEntity equality
        // through contains.
        val removeSameList = removeSameData(mList)
        mList.clear()
        mList.addAll(removeSameList)

        //判断用户有没有VIP特权
        if (!UserOperateUtil.isVip()) {
            // Non-VIP users see at most 20 numbers: above 20 the list is cut to indices 0 to 19,
            // showOpenVIP stops the search and finishSearch shows the result.
            if (mList.size > 20) {
                val exchangeList = ArrayList<SearchPhoneEntity>()
                for (index in 0..19) {
                    exchangeList.add(mList[index])
                }
                mList.clear()
                mList.addAll(exchangeList)

                showOpenVIP()
                mAdapter?.changeData(mList)
                finishSearch()
            }
        } else {
            mAdapter?.changeData(mList)
        }
        mTotalCountTv.text = mList.size.toString()
    }

    private fun removeSameData(arr: ArrayList<SearchPhoneEntity>): ArrayList<SearchPhoneEntity> {
        val arr2 = ArrayList<SearchPhoneEntity>()
        arr.forEach {
            if (!arr2.contains(it)) {
                arr2.add(it)
            }
        }
        return arr2
    }

    private fun uploadData(mobile: String) {
        // Posts with way=add, the user id, mKeyWordEncode and the JSON list; the callback body is
        // empty, so the reply does not change this screen.
        OkGo.post<String>(Urls.MOBILE)
                .params("way", "add")
                .params("member_id", UserOperateUtil.getUserId())
                .params("keyword_encode", mKeyWordEncode)
                .params("mobile_encode", mobile)
                .execute(object : StringCallback(this, false) {

                })
    }

    private fun resetSearchOption(distance: Double) {
        mMultipleStatusView.showLoading()
        // The point count grows with distance squared: 5 km gives 25 * 3.14 * mSquareKilometers ≈
        // 42.19, so 10 points per edge and mRadius = 0.045 degrees.
        mPointSize = (distance * distance * 3.14 * mSquareKilometers)
        mEachLineContainPoint = Math.floor(mPointSize / 4.0).toInt()
        mRadius = distance * UNIT * EACH_MITTER_LAT_LANG
        // Zeroing the center lets the location listener take the next result as the new search
        // center.
        mCurrentLat = 0.0
        mCurrentLng = 0.0
        // Must be emptied because getLeftPoint appends to it.
        mScopeList.clear()
        // The search continues asynchronously from the location listener.
        mLocationClient?.startLocation()
    }

    override fun visiableForUser() {
        super.visiableForUser()
        activity?.let { setLightStatusBarForM(it, false) }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the location client together with the fragment.
        mLocationClient?.onDestroy()
    }

    override fun invisiableForUser() {
        super.invisiableForUser()
        // Leaving the screen stops the search: mStop makes onPoiSearched ignore pending replies,
        // and finishSearch shows what was found.
        mStop = true
        finishSearch()
    }

    private fun showOpenVIP() {
        // Ends the search the way the stop button does (mStop true, button back to "搜索") and
        // reveals the VIP button, but does not call finishSearch itself.
        mCurrentPage = 1
        mMultipleStatusView.showContent()
        mCreateNumberTv.text = "搜索"
        mStop = true
        mOpenVipIv.visibility = View.VISIBLE
    }

    private fun openVipDialog() {
        // The negative button uses SearchAroundFragmentOpenVipDialogClosure; the positive one
        // opens OpenVipNewActivity.
        EnsureDialog(activity)
                .builder()
                .setGravity(Gravity.CENTER)
                .setTitle("本功能为VIP功能！")
                .setSubTitle("开通VIP才能继续使用哦！")
                .setNegativeButton("再想想", SearchAroundFragmentOpenVipDialogClosure)
                .setPositiveButton("去开通") {
                    LaunchUtil.launch(activity, OpenVipNewActivity::class.java)
                }
                .show()
    }
}
