/*
 * Searches the map service for places matching a keyword inside a district's boundary, collects
 * their phone numbers into shared lists, and lets the user call, export or add them to contacts.
 * getAttribute builds the POI query, and getLocation asks for the district with its boundary.
 * onDistrictSearched hands the district to a background task, and from then on searchBound and
 * onPoiSearched alternate: a slice of the boundary points is shrunk until it yields fewer than 900
 * estimated results, then searchResult pages through it 30 items at a time. Each non-empty page
 * goes through getBoth and splitResultType, which refresh the lists, adapter and count. mPause
 * gates every POI callback, so pausing, finishing or destroying stops the loop.
 */
package app.aldetra.cn.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.util.Log
import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.callback.OnRecyclerItemClickListener
import app.aldetra.cn.constant.Constant
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.model.ExportCountEntity
import app.aldetra.cn.model.SearchPhoneEntity
import app.aldetra.cn.model.TabEntity
import app.aldetra.cn.ui.adapter.SearchResultAdapter
import app.aldetra.cn.util.ExcelUtil
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.ThreadUtil
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.dialog.SharedDialog

import com.amap.api.services.core.AMapException
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.district.DistrictResult
import com.amap.api.services.district.DistrictSearch
import com.amap.api.services.district.DistrictSearchQuery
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

import kotlinx.android.synthetic.main.activity_search_result.*

import java.io.File

/**
 * The activity is its own listener for both the district lookup and the POI search. The two
 * searches run asynchronously and report back through the overrides below.
 */
class SearchResultActivity : BaseInternetActivity(), DistrictSearch.OnDistrictSearchListener, PoiSearch.OnPoiSearchListener {

    /**
     * The single-item POI callback is part of the listener interface but does nothing here.
     */
    override fun onPoiItemSearched(poiResult: PoiItem?, resultCode: Int) {
    }

    /**
     * Selected category: 0 for all numbers, 1 for mPhoneList, 2 for mMobileList. It decides which
     * list is copied into mList.
     */
    private var mType = 0
    /**
     * mList is what the adapter shows and what clicks, export and the counter read. The other
     * three lists only grow as pages arrive.
     */
    internal var mList = ArrayList<SearchPhoneEntity>()
    internal var mAllList = ArrayList<SearchPhoneEntity>()
    internal var mPhoneList = ArrayList<SearchPhoneEntity>()
    internal var mMobileList = ArrayList<SearchPhoneEntity>()
    internal var mAdapter: SearchResultAdapter? = null
    private var mKeyWord = ""
    private var mQuery: PoiSearch.Query? = null
    private var mPoiSearch: PoiSearch? = null
    /**
     * Set back to true on resume. It makes the first small-enough slice go straight to
     * searchResult.
     */
    private var mHaveNotSearchResult = true
    private val mLargeCount = 900//多于900条提示缩小范围再搜
    private val mResultPoiList = ArrayList<SearchPhoneEntity>()
    /**
     * Boundary points still to be searched. Slices of it are copied into mTemporaryList as search
     * polygons.
     */
    internal val mPointList = ArrayList<LatLonPoint>()
    internal val mTemporaryList = ArrayList<LatLonPoint>()
    internal var mCurrentStartRange = 0 //循环的起始值
    internal var RANGECOUNT = 500//二分法二维数组的一条边的长度
    internal var mCurrentEndRange = RANGECOUNT
    /**
     * True while paging through an accepted slice, so onPoiSearched forwards results to
     * searchResult instead of judging the slice size again.
     */
    private var mStartSearchResult = false
    private var mTotalCount = 0
    private var mCurrentPage = 1
    private var mDistrictCode = ""
    private var mPause = false//暂停搜索
    private var mAlreadyLocated = false
    private var mSearchFinish = false
    private var mFirstTabEntities = ArrayList<CustomTabEntity>()
    /**
     * Tab order must match mType: all, then 11-digit numbers starting with 1, then the rest.
     */
    override fun initAllViews() {
        mFirstTabEntities.add(TabEntity("全部号码"))
        mFirstTabEntities.add(TabEntity("手机号"))
        mFirstTabEntities.add(TabEntity("座机"))
        mTl.setTabData(mFirstTabEntities)
        if (!UserOperateUtil.isVip()) {
            mNotVipTitleTv.text = "非会员最多搜索"
        }
    }

    override fun initViewsListener() {
        // The position is used as an index into mList, so the adapter must be showing mList.
        mResultRv.addOnItemTouchListener(object : OnRecyclerItemClickListener(mResultRv, false) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val pos = vh.adapterPosition
                val data = mList[pos]
                makeACall(data.mobile)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })

        mExportTv.setOnClickListener(this)
        mAddIntoMobileTv.setOnClickListener(this)
        mSearchTv.setOnClickListener(this)
        mFinishIv.setOnClickListener(this)
        mOpenVipIv.setOnClickListener(this)
        mTl.setOnTabSelectListener(object : OnTabSelectListener {
            // Only VIP users may switch. Others are forced back to tab 1 and mType stays 1.
            override fun onTabSelect(position: Int) {
                if (UserOperateUtil.isVip()) {
                    mType = position
                    mList.clear()
                    // mList is rebuilt from the matching category list, and the empty or content
                    // view follows its size.
                    when (mType) {
                        0 -> mList.addAll(mAllList)
                        1 -> {
                            if (position == 2) {
                                showToast("当前结果不包含座机号")
                                mTl.currentTab = 1
                            } else {
                                mList.addAll(mPhoneList)
                            }
                        }
                        2 -> {//座机
                            if (position == 1) {
                                showToast("当前结果不包含手机号")
                                mTl.currentTab = 2
                            } else
                                mList.addAll(mMobileList)
                        }
                    }
                    mAdapter?.changeData(mList)
                    mAdapter?.notifyDataSetChanged()
                    mTotalCountTv.text = mList.size.toString()
                    if (mList.size > 0)
                        mMultipleStatusView.showContent()
                    else
                        mMultipleStatusView.showEmpty()
                } else {
                    mTl.currentTab = 1//设置显示手机号
                    mType = 1
                    ToastUtils.showShort("非会员用户只能搜索手机号")
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

    /**
     * Reads the keyword, district code and export name from the intent and builds the POI query
     * for the keyword in that district. It then starts the boundary lookup that drives the whole
     * search.
     */
    override fun getAttribute(intent: Intent) {
        super.getAttribute(intent)
        mExcelName = intent.getStringExtra("excelName")
        mType = intent.getIntExtra("type", 0)
        mKeyWord = intent.getStringExtra("keyword")
        mDistrictCode = intent.getStringExtra("adcode")
        mAdapter = SearchResultAdapter()
        mResultRv.adapter = mAdapter
        mQuery = PoiSearch.Query(mKeyWord, "", mDistrictCode)
        mPoiSearch = PoiSearch(this, mQuery)
        mPoiSearch?.setOnPoiSearchListener(this)
        when (mType) {
            0 -> mTl.currentTab = 0
            1 -> mTl.currentTab = 1
            2 -> mTl.currentTab = 2
        }
        mMultipleStatusView.showLoading()
        getLocation()
    }

    private var mExcelName = ""
    /**
     * The file is named from the export name and keyword and written under Constant.EXCEL_PATH,
     * which is created first. It is then offered through the share dialog.
     */
    private fun exportExcel(length: Int) {
        val title = arrayOf("名字", "地址", "电话")
        ExcelUtil.makeDir(File(Constant.EXCEL_PATH))
        val excelName = "$mExcelName>$mKeyWord.xls"
        ExcelUtil.initExcel(excelName, Constant.EXCEL_PATH + excelName, title)
        ExcelUtil.writeObjListToExcel(getRecordData(length), Constant.EXCEL_PATH + excelName, this)
        SharedDialog().shareType(1, Constant.EXCEL_PATH + excelName).show(supportFragmentManager, "share")
    }

    /**
     * Takes the first length entries of mList, or all of them when length is larger. Each entry
     * becomes one row ordered name, address, phone, matching the title array in exportExcel.
     */
    private fun getRecordData(length: Int): ArrayList<ArrayList<String>> {
        val listData = ArrayList<ArrayList<String>>()
        val listTemp = ArrayList<SearchPhoneEntity>()
        if (length < mList.size) {
            listTemp.addAll(mList.subList(0, length))
        } else {
            listTemp.addAll(mList)
        }
        listTemp.forEach { bean ->
            val beanList = ArrayList<String>()
            beanList.add(bean.name)
            beanList.add(bean.address)
            beanList.add(bean.mobile)
            listData.add(beanList)
        }
        return listData
    }

    @SuppressLint("WrongConstant")
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            // Exporting needs storage permission and a logged-in user. Only then is the server
            // asked how many rows may be exported.
            R.id.mExportTv -> PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: List<String>) {
                    if (UserOperateUtil.isCurrentLogin(this@SearchResultActivity)) {
                        if (mList.isNotEmpty()) {
                            getNumbers(mList.size)
                        } else
                            ToastUtils.showShort("没有要导出的数据")
                    }
                }

                override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                    ToastUtils.showShort("缺少存储权限")
                }
            }).request()
            R.id.mAddIntoMobileTv -> {
                // Adding to contacts needs at least one result, plus the contacts permissions
                // checked through the closure.
                if (mList.size <= 0)
                    showQQTipDialog("您还没有生成手机号", 1)
                else
                    PermissionUtils.permission(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS).callback(SearchResultActivityOnClickClosure(this)).request()
            }
            R.id.mFinishIv -> finish()
            R.id.mOpenVipIv -> {
                if (UserOperateUtil.isCurrentLogin(this)) {
                    LaunchUtil.launch(this, OpenVipNewActivity::class.java)
                }
            }
            R.id.mSearchTv -> {
                if (UserOperateUtil.isCurrentLogin(this)) {
                    // The button label doubles as the search state. "Search finished" ignores
                    // taps, "continue" resumes, and any other label pauses.
                    if (mSearchTv.text == "搜索完成")
                        return
                    if (mSearchTv.text == "继续") {
                        //当前已经是暂停状态
                        //重新搜索
                        mMultipleStatusView.showLoading()
                        mSearchTv.text = "暂停"
                        // Resuming clears the pause flag and goes back to slice mode, then
                        // searches mTemporaryList again, which still holds the slice in progress.
                        mPause = false
                        mHaveNotSearchResult = true
                        mStartSearchResult = false
                        mOpenVipIv.visibility = View.GONE
                        searchBound()
                    } else {
                        //当前是搜索状态
                        //停止搜索
                        mMultipleStatusView.showContent()
                        mSearchTv.text = "继续"
                        mPause = true
                        // Paging restarts at page 1 on resume. Because mPause is now true,
                        // callbacks still in flight are dropped in onPoiSearched.
                        mCurrentPage = 1
                        pauseSearch()
                    }
                }
            }
        }
    }

    /**
     * Asks the server for the caller's remaining export quota for length rows. The returned number
     * caps how many rows exportExcel writes, so 120 results with a quota of 50 export 50 rows.
     */
    private fun getNumbers(length: Int) {
        OkGo.post<LzyResponse<ExportCountEntity>>(Urls.MOBILE)
                .params("way", "export")
                .params("number", length)
                .execute(object : JsonCallback<LzyResponse<ExportCountEntity>>(this, null, null, true) {
                    override fun onSuccess(response: Response<LzyResponse<ExportCountEntity>>) {
                        super.onSuccess(response)
                        val remainCount = response.body().data.number
                        if (remainCount <= 0) {
                            ToastUtils.showShort("[个人版Vip] 每天限制导出1W条数据")
                        } else {
                            exportExcel(remainCount)
                        }
                    }
                })
    }

    /**
     * Joins the first length entries as "mobile - name", each followed by separator and a newline,
     * then drops the final newline. length must be between 1 and list.size.
     */
    private fun listToString(list: List<SearchPhoneEntity>, separator: Char, length: Int): String {
        val sb = StringBuilder()
        for (i in 0 until length) {
            val data = list[i]
            sb.append(data.mobile).append(" - ").append(data.name).append(separator).append("\n")
        }
        return sb.substring(0, sb.toString().length - 1)
    }

    override fun onDistrictSearched(districtResult: DistrictResult?) {
        if (districtResult == null || districtResult.district == null) {
            return
        }
        // Only a success code counts as located. The first returned district, with its boundary,
        // goes to a background task, and any other error code is shown as a toast.
        if (districtResult.aMapException != null && districtResult.aMapException.errorCode == AMapException.CODE_AMAP_SUCCESS) {
            //区域编号获取成功

            mAlreadyLocated = true
            val district = districtResult.district[0]
            if (district != null) {
                ThreadUtil.getInstance().execute(SearchResultActivityOnDistrictSearchedClosure(this, district))
            }
        } else if (districtResult.aMapException != null) {
            ToastUtils.showShort(districtResult.aMapException.errorCode.toString())
        }
    }

    override fun onPoiSearched(poiResult: PoiResult?, resultCode: Int) {
        // Callbacks arriving while paused are ignored, so the slice loop stops until searchBound
        // is called again.
        if (!mPause) {
            if (mStartSearchResult)
                searchResult(poiResult)
            else if (resultCode != AMapException.CODE_AMAP_SUCCESS) {
                // On failure the slice is halved. For example, RANGECOUNT 500 with end 500 becomes
                // 250 with end 250, and then 125 with end 125. Odd counts round down, so 125
                // becomes 62.
                if (RANGECOUNT % 2 != 0) {
                    RANGECOUNT = (RANGECOUNT - 1) / 2
                } else {
                    RANGECOUNT /= 2
                }
                mCurrentEndRange -= RANGECOUNT
                mTemporaryList.clear()
                mTemporaryList.addAll(mPointList.subList(mCurrentStartRange, mCurrentEndRange))
                // The slice must still have more than three points to form a polygon. Otherwise
                // the search ends.
                if (RANGECOUNT > 0 && mTemporaryList.size > 3)
                    searchBound()
                else
                    finishSearch()
            } else {
                // The result count is estimated from the page count at 30 items per page. So 31
                // pages give 930, which is over the 900 limit and shrinks the slice.
                val total = poiResult?.pageCount?.times(30)       //按每页最多30条计算
                if (total != null) {
                    if (total >= mLargeCount) {
                        //结果缩缩小搜索范围
                        if (RANGECOUNT % 2 != 0) {
                            RANGECOUNT = (RANGECOUNT - 1) / 2
                        } else {
                            RANGECOUNT /= 2
                        }
                        mCurrentEndRange -= RANGECOUNT
                        mTemporaryList.clear()
                        mTemporaryList.addAll(mPointList.subList(mCurrentStartRange, mCurrentEndRange))
                        if (RANGECOUNT > 0 && mTemporaryList.size > 3)
                            searchBound()
                        else
                            finishSearch()
                    } else {
                        // The slice is small enough, so its estimate is added to the running total
                        // and paging through it begins.
                        mStartSearchResult = true
                        mTotalCount += total
                        Log.e("查出来啦", "一共有多少页 :   " + poiResult?.pageCount + "    多少条：    " + mTotalCount)
                        // The searched points leave mPointList. searchBound appended the slice's
                        // first point, so the last two entries are the slice's last point and that
                        // first point. Both go to the front, and the remaining region is bounded
                        // by the cut edge.
                        mPointList.removeAll(mTemporaryList)
                        mPointList.add(0, mTemporaryList[mTemporaryList.size - 2])
                        mPointList.add(0, mTemporaryList[mTemporaryList.size - 1])
                        // The next slice is the lower half of what is left. For example, 301
                        // points give RANGECOUNT and end 150.
                        val size = mPointList.size
                        if (size % 2 != 0) {
                            RANGECOUNT = (size - 1) / 2
                            mCurrentEndRange = RANGECOUNT
                        } else {
                            RANGECOUNT = size / 2
                            mCurrentEndRange = RANGECOUNT
                        }
                        if (mHaveNotSearchResult) {
                            mHaveNotSearchResult = false
                            searchResult(poiResult)
                        } else if (mStartSearchResult) {
                            searchResult(poiResult)
                        } else {
                            if (mTemporaryList.size > 3) {
                                mTemporaryList.clear()
                                mTemporaryList.addAll(mPointList.subList(mCurrentStartRange, mCurrentEndRange))
                                searchBound()
                            } else
                                finishSearch()
                        }
                    }
                }
            }
        }
    }

    /**
     * Searches the district by its code with the boundary included. The answer arrives in
     * onDistrictSearched.
     */
    private fun getLocation() {
        val districtSearch = DistrictSearch(applicationContext)
        val query = DistrictSearchQuery()
        query.keywords = mDistrictCode
        query.setShowBoundary(true)
        districtSearch.query = query
        districtSearch.setOnDistrictSearchListener(this)
        districtSearch.searchDistrictAsyn()
    }

    private fun showOpenVIP() {
        mCurrentPage = 1
        mMultipleStatusView.showContent()
        mSearchTv.text = "继续"
        mPause = true
        mOpenVipIv.visibility = View.VISIBLE
    }

    /**
     * Pages through the current bound. Entries without a phone are dropped, the rest are expanded
     * and uploaded, and the next page of 30 is requested.
     */
    private fun searchResult(poiResult: PoiResult?) {
        if (poiResult != null) {
            if (poiResult.pois.size > 0) {
                val dataList = ArrayList<PoiItem>()
                poiResult.pois.forEach {
                    if (!TextUtils.isEmpty(it.tel)) {
                        dataList.add(it)
                    }
                }
                val resultList = getBoth(dataList)
                if (resultList.isNotEmpty()) {
                    uploadData(Gson().toJson(resultList))
                }
                mCurrentPage++
                mQuery?.pageNum = mCurrentPage
                mQuery?.pageSize = 30
                mPoiSearch?.query = mQuery
                mPoiSearch?.searchPOIAsyn()
            } else {
                // An empty page ends this slice. The size check uses the slice just searched,
                // including its closing point, before mTemporaryList is refilled with the next
                // range.
                mCurrentPage = 1
                mStartSearchResult = false
                if (mTemporaryList.size > 3) {
                    mTemporaryList.clear()
                    mTemporaryList.addAll(mPointList.subList(mCurrentStartRange, mCurrentEndRange))
                    searchBound()
                } else
                    finishSearch()
            }
        } else {
            mCurrentPage = 1
            mStartSearchResult = false

            if (mTemporaryList.size > 3) {
                mTemporaryList.clear()
                mTemporaryList.addAll(mPointList.subList(mCurrentStartRange, mCurrentEndRange))
                searchBound()
            } else
                finishSearch()
        }
    }

    /**
     * Splits each tel field on ";" into one entity per number, carrying the place title as name
     * and its snippet as address. For example, "0101;138" yields two entities.
     */
    private fun getBoth(list: ArrayList<PoiItem>): ArrayList<SearchPhoneEntity> {
        val resultList = ArrayList<SearchPhoneEntity>()
        val phoneList = ArrayList<String>()
        list.forEach {
            phoneList.clear()
            phoneList.addAll(it.tel.split(";"))
            phoneList.forEach { phone ->
                val entity = SearchPhoneEntity()
                entity.mobile = phone
                entity.name = it.title
                entity.address = it.snippet
                resultList.add(entity)
            }
        }
        splitResultType(resultList)
        return resultList
    }

    /**
     * New entries are appended to mAllList and sorted by one rule: 11 characters starting with 1
     * go to mPhoneList, everything else to mMobileList.
     */
    private fun splitResultType(arr: ArrayList<SearchPhoneEntity>) {
        mAllList.addAll(arr)
        arr.forEach {
            if (it.mobile.startsWith("1") && it.mobile.length == 11) {
                mPhoneList.add(it)
            } else
                mMobileList.add(it)
        }
        mList.clear()
        when (mType) {
            0 -> mList.addAll(mAllList)
            1 -> mList.addAll(mPhoneList)
            2 -> mList.addAll(mMobileList)
        }
        //去除重复电话
        val finalResultList = removeSameData(mList)
        mList.clear()
        mList.addAll(finalResultList)
        // Non-VIP users see at most 10 entries. Going past 10 pauses the search, shows the VIP
        // button and ends the search.
        if (!UserOperateUtil.isVip()) {
            mNotVipTitleTv.text = "非会员最多搜索"
            mTotalCountTv.text = "10"
            if (mList.size > 10) {
                mPause = true
                val temp = ArrayList<SearchPhoneEntity>(mList.subList(0, 10))
                mList.clear()
                mList.addAll(temp)
                mAdapter?.changeData(mList)
                mOpenVipIv.visibility = View.VISIBLE
                finishSearch()
            } else
                mAdapter?.changeData(mList)
        } else
            mAdapter?.changeData(mList)
        mAdapter?.changeData(mList)
        mTotalCountTv.text = mList.size.toString()
    }

    /**
     * Keeps insertion order and the first of each equal entry. Each contains check scans the kept
     * list, so the cost grows with the square of the size.
     */
    private fun removeSameData(arr: ArrayList<SearchPhoneEntity>): ArrayList<SearchPhoneEntity> {
        val tempList = ArrayList<SearchPhoneEntity>()
        arr.forEach {
            if (!tempList.contains(it)) {
                tempList.add(it)
            }
        }
        return tempList
    }

    override fun needLoadingView(): Boolean {
        return false
    }

    /**
     * Only updates the view and button label. Stopping comes from mPause, which the caller sets.
     */
    private fun pauseSearch() {
        mMultipleStatusView.showContent()
        mSearchTv.text = "继续"
        if (mList.size <= 0) {
            mMultipleStatusView.showEmpty()
        } else
            mMultipleStatusView.showContent()
    }

    /**
     * Setting the label to "search finished" makes later taps on the search button do nothing.
     * mTemporaryList is also cleared.
     */
    private fun finishSearch() {
        mSearchFinish = true
        mMultipleStatusView.showContent()
        mSearchTv.text = "搜索完成"
        mTemporaryList.clear()
        if (mList.size <= 0) {
            mMultipleStatusView.showEmpty()
        } else
            mMultipleStatusView.showContent()
        mList.forEach {
            if (it.mobile.startsWith("1") && it.mobile.length == 11)
                Log.e("手机号", "名字：  ${it.name}地址： ${it.address} 电话：${it.mobile}")
        }
    }

    /**
     * Sends the JSON of one page's entries together with the user id and keyword. The callback is
     * silent, so failures are not shown.
     */
    private fun uploadData(mobile: String) {
        OkGo.post<String>(Urls.MOBILE)
                .params("way", "add")
                .params("member_id", UserOperateUtil.getUserId())
                .params("keyword_encode", mKeyWord)
                .params("mobile_encode", mobile)
                .execute(object : StringCallback(this, false) {})
    }

    override fun setLayoutResourceId(): Int {
        return R.layout.activity_search_result
    }

    /**
     * 以当前点集（首点重复以闭合多边形）为范围，从第一页开始搜索
     */
    internal fun searchBound() {
        // Appending changes mTemporaryList itself, so callers refill it before calling. The added
        // point is what onPoiSearched later reinserts into mPointList.
        mTemporaryList.add(mTemporaryList[0])
        mQuery?.pageNum = 1
        mQuery?.pageSize = 30
        mPoiSearch?.query = mQuery
        mPoiSearch?.bound = PoiSearch.SearchBound(mTemporaryList)
        mPoiSearch?.searchPOIAsyn()
    }

    override fun onResume() {
        super.onResume()
        // Hides the VIP button when the user has become VIP while away, for example after visiting
        // the VIP screen.
        if (mOpenVipIv.visibility == View.VISIBLE && UserOperateUtil.isVip()) {
            mOpenVipIv.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pausing first makes any POI callback that arrives after destruction return without
        // touching the views or lists.
        mPause = true
        finishSearch()
    }
}
