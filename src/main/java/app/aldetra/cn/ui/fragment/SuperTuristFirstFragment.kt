/*
 * Runs a search screen: the user picks a province, city and area from a three-level picker built
 * from a server region list, types a keyword, chooses a number-type tab, and then opens a search
 * result screen. The chosen region is held in mProvince, mDistrice, mArea, mProvinceCode and
 * mDistrictCode. These start at defaults and are replaced only in onOptionsSelect, and the search
 * click reads them together with mType and the keyword box. getTargetCity must fetch the region
 * data before the picker can open, and the picker reports its choice back through onOptionsSelect.
 * A paged article list and four hot keywords load from the server alongside, and the VIP button
 * and number-type tabs depend on login and VIP state.
 */
package app.aldetra.cn.ui.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseFragment
import app.aldetra.cn.callback.OnRecyclerItemClickListener
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.model.HotEntity
import app.aldetra.cn.model.JobEntity
import app.aldetra.cn.model.ProvinceEntity
import app.aldetra.cn.model.TabEntity
import app.aldetra.cn.ui.activity.OpenVipNewActivity
import app.aldetra.cn.ui.adapter.YingxiaoAdapter
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.OtherUtil
import app.aldetra.cn.util.UserOperateUtil
import app.aldetra.cn.widget.dialog.EnsureDialog

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jaeger.library.StatusBarUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response

import kotlinx.android.synthetic.main.fragment_super_turist_first.*

import java.util.ArrayList

class SuperTuristFirstFragment : BaseFragment() {

    /**
     * Tab labels in index order: 0 is all numbers, 1 is mobile and 2 is landline. The selected
     * index becomes mType.
     */
    private var mFirstTabEntities: ArrayList<CustomTabEntity> = ArrayList()     //第一个布局的页签
    /**
     * Region tree from the last getTargetCity response. onOptionsSelect indexes it by picker
     * positions, so it must be the same data the picker lists were built from.
     */
    private var mTargetCityList = arrayListOf<ProvinceEntity>()
    /**
     * Picker positions preselected when the picker opens. Each accepted selection overwrites them,
     * so reopening the picker shows the last choice.
     */
    internal var mOption1Position = 12
    internal var mOption2Position = 3
    internal var mOption3Position = 0

    /**
     * Default region shown and searched until the user picks one. mProvinceCode is what the
     * personal-edition check matches, and mDistrictCode is what the search sends.
     */
    private var mProvince = "江苏省"
    private var mProvinceCode = "320000"
    private var mDistrice = "南京市"
    private var mArea = "全市"
    private var mDistrictCode = "320100"
    internal var mHotKeyWordList = arrayListOf<HotEntity>()
    override fun setLayoutResouceId(): Int {
        return R.layout.fragment_super_turist_first
    }

    override fun needLoading(): Boolean {
        return false
    }

    /**
     * Index of the number-type tab sent with the search. It starts at 1 to match the tab
     * preselected in initAllViews.
     */
    internal var mType = 1
    /**
     * Read from the edit box at each search click, not while the user types.
     */
    private var mKeyWord = ""

    override fun initAllViews() {
        // Makes the status bar fully transparent over the fragment's content, with no offset view.
        StatusBarUtil.setTranslucentForImageViewInFragment(activity, 0, null)
        activity?.let { setLightStatusBarForM(it, false) }

        setRefreshLayout(mArticleSrl)
        mAdapter = YingxiaoAdapter(mList)
        mArticleRv.adapter = mAdapter
        mFirstTabEntities.add(TabEntity("全部号码"))
        mFirstTabEntities.add(TabEntity("手机号"))
        mFirstTabEntities.add(TabEntity("座机"))
        mResultLayout.setTabData(mFirstTabEntities)
        // Preselects the mobile tab to match mType's default, because that is the only tab non-VIP
        // users may keep.
        mResultLayout.currentTab = 1
        getHotKeyWords()
    }

    internal var mAdapter: YingxiaoAdapter? = null
    override fun initViewsListener() {
        // Clicks map back to mList through the holder's adapter position, so mList must stay in
        // step with what the adapter shows.
        mArticleRv.addOnItemTouchListener(object : OnRecyclerItemClickListener(mArticleRv, false, android.R.color.transparent) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val entity = mList[vh.adapterPosition]
                LaunchUtil.startWebViewActivity(context, entity.title, "http://app.example/index/Article?id=${entity.id}")
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })
        mPrivinceTv.setOnClickListener(this)
        mSearchTv.setOnClickListener(this)
        mOpenVipIv.setOnClickListener(this)
        mResultLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            // Only a logged-in VIP keeps the tapped tab. Everyone else is snapped back to tab 1
            // with mType reset to 1, and only logged-in non-VIPs get the toast.
            override fun onTabSelect(position: Int) {
                if (UserOperateUtil.isCurrentLogin(activity)) {
                    if (UserOperateUtil.isVip()) {
                        mType = position
                    } else {
                        mResultLayout.currentTab = 1
                        mType = 1
                        ToastUtils.showShort("非会员用户只能搜索手机号")
                    }
                } else {
                    mResultLayout.currentTab = 1
                    mType = 1
                }
            }

        })
    }

    /**
     * Articles shown in the list: page 1 replaces the contents and later pages append to them.
     */
    internal var mList: ArrayList<ArticleEntity> = arrayListOf()
    /**
     * Requests ten articles per page and sends mPageSize as the page number. Page 1 clears the
     * list first so a refresh replaces it, while later pages append. An empty response clears the
     * list whatever the page.
     */
    override fun loadFromServer() {
        OkGo.post<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>(Urls.ARTICLE)
                .params("way", "lists")
                .params("classify", "2")
                .params("page", mPageSize)
                .params("limit", 10)
                .execute(object : JsonCallback<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>) {
                        super.onSuccess(response)
                        if (mPageSize == 1) {
                            mList.clear()
                        }
                        mList.addAll(response.body().data.data)
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>) {
                        super.onEmpty(response)
                        mList.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                })

    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.mOpenVipIv -> {
                if (UserOperateUtil.isCurrentLogin(activity))
                    LaunchUtil.launch(context, OpenVipNewActivity::class.java)
            }
            R.id.mPrivinceTv -> {
                getTargetCity()
            }
            // Checks run in order, and each failure stops the search with a toast or dialog: login
            // first, then a district code, then a non-empty keyword, then the purchased-region
            // check for personal-edition users.
            R.id.mSearchTv -> {
                if (UserOperateUtil.isCurrentLogin(context)) {
                    if (TextUtils.isEmpty(mDistrictCode)) {
                        ToastUtils.showShort("请选择目标城市")
                        return
                    }

                    mKeyWord = OtherUtil.getContent(mKeyWordEt)
                    if (TextUtils.isEmpty(mKeyWord)) {
                        ToastUtils.showShort("请填写要搜索的关键词")
                        return
                    }

                    val gradeName = UserOperateUtil.getUserInfo()?.status?.text
                    if (gradeName == "个人版") {
                        // For a personal-edition user, the purchased adcode string must contain
                        // the selected province code. If it holds only other provinces' codes, an
                        // upgrade dialog appears and no search starts.
                        val userAdcode = UserOperateUtil.getAdcode()
                        if (!userAdcode.contains(mProvinceCode)) {
                            EnsureDialog(context).builder().setTitle("[ $mProvince ]不在您购买的权益范围内")
                                    .setSubTitle("是否前往升级VIP")
                                    .setNegativeButton("下次吧", SuperTuristFirstFragmentOnClickClosure)
                                    .setPositiveButton("去升级", View.OnClickListener {
                                        LaunchUtil.launch(activity, OpenVipNewActivity::class.java)
                                    }).show()
                            return
                        }
                    }


                    // The last argument is a display path built from the current selection as
                    // province>city>area.
                    LaunchUtil.startSearchResultActivity(activity, mType, mKeyWord, mDistrictCode, "$mProvince>$mDistrice>$mArea")
                }
            }

        }
    }

    /**
     * Fetches the region tree and flattens it into three parallel lists for the picker.
     * options1Items holds province names, options2Items[i] the city names of province i, and
     * options3Items[i][j] the area names of city j in province i. initArea then receives them with
     * the saved positions.
     */
    private fun getTargetCity() {
        OkGo.post<LzyResponse<ArrayList<ProvinceEntity>>>(Urls.AMAP)
                .params("way", "city2")
                .execute(object : JsonCallback<LzyResponse<ArrayList<ProvinceEntity>>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<ArrayList<ProvinceEntity>>>) {
                        super.onSuccess(response)
                        val options1Items = arrayListOf<String>()
                        val options2Items = arrayListOf<ArrayList<String>>()
                        val options3Items = arrayListOf<ArrayList<ArrayList<String>>>()
                        // Kept so onOptionsSelect can look up adcodes and child lists by the same
                        // indices the picker returns.
                        mTargetCityList = response.body().data

                        for (i in mTargetCityList.indices) {
                            val cityEntity = mTargetCityList[i]
                            options1Items.add(cityEntity.name)

                            val tempList = arrayListOf<String>()
                            val tempThirdList = arrayListOf<ArrayList<String>>()
                            for (j in cityEntity._child.indices) {
                                val districtEntity = cityEntity._child[j]
                                tempList.add(districtEntity.name)

                                val tempFourthList = arrayListOf<String>()
                                for (k in districtEntity._child.indices) {
                                    val areaEntity = districtEntity._child[k]
                                    tempFourthList.add(areaEntity.name)
                                }
                                tempThirdList.add(tempFourthList)
                            }
                            options2Items.add(tempList)
                            options3Items.add(tempThirdList)
                        }

                        initArea(options1Items, options2Items, options3Items, mOption1Position, mOption2Position, mOption3Position)
                    }

                })
    }

    /**
     * Requests four hot keywords from page 1 and hands their display width to the callback.
     */
    private fun getHotKeyWords() {
        //每个热门关键词的宽度
        val width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)) / 4
        OkGo.post<LzyResponse<BaseListEntity<ArrayList<HotEntity>>>>(Urls.KEYWORD)
                .params("way", "hot")
                .params("limit", 4)
                .params("page", 1)
                .execute(SuperTuristFirstFragmentGetHotKeyWordsClosure(this, width, this))
    }

    /**
     * Acts only for the picker tagged 1. The province code and name are assigned before the
     * personal-edition check, so they keep the new value even when that check returns early, while
     * positions, city, area and district code stay as they were.
     */
    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
        super.onOptionsSelect(options1, options2, options3, v)
        if (v?.tag == 1) {
            mProvinceCode = mTargetCityList[options1].adcode
            mProvince = mTargetCityList[options1].name
            val gradeName = UserOperateUtil.getUserInfo()?.status?.text
            if (gradeName == "个人版") {
                val userAdcode = UserOperateUtil.getAdcode()
                if (!userAdcode.contains(mProvinceCode)) {
                    EnsureDialog(context).builder().setTitle("[ $mProvince ]不在您购买的权益范围内")
                            .setSubTitle("是否前往升级VIP")
                            .setNegativeButton("下次吧", SuperTuristFirstFragmentOnOptionsSelectClosure)
                            .setPositiveButton("去升级", View.OnClickListener {
                                LaunchUtil.launch(activity, OpenVipNewActivity::class.java)
                            }).show()
                    return
                }
            }
            // Saves the positions only after the region check passes, so the next getTargetCity
            // preselects this choice.
            mOption1Position = options1
            mOption2Position = options2
            mOption3Position = options3
            // Display names come from mOption1, mOption2 and mOption3, indexed with the same
            // positions as mTargetCityList.
            mProvince = mOption1[options1]
            mDistrice = mOption2[options1][options2]
            mArea = mOption3[options1][options2][options3]
            mPrivinceTv.text = "$mProvince  $mDistrice  $mArea"
            // The district code becomes the adcode of the area whose name equals mArea. If no name
            // matches, mDistrictCode keeps its earlier value, and if several match, the last one
            // wins.
            val areaEntityList = mTargetCityList[options1]._child[options2]._child
            for (areaEntity in areaEntityList) {
                if (areaEntity.name == mArea) {
                    mDistrictCode = areaEntity.adcode
                }
            }

        }
    }

    /**
     * Visibility changes only for a logged-in user. When logged out, the VIP button keeps whatever
     * state it already had.
     */
    override fun onResume() {
        super.onResume()
        if (UserOperateUtil.isCurrentLoginNoDialog()) {
            if (UserOperateUtil.isVip()) {
                mOpenVipIv.visibility = View.GONE
            } else {
                mOpenVipIv.visibility = View.VISIBLE
            }
        }
    }

    override fun visiableForUser() {
        super.visiableForUser()
        // Reapplies the same status bar setting as initAllViews each time the fragment becomes
        // visible.
        activity?.let { setLightStatusBarForM(it, false) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request 105 that carries a JobEntity under "jobType" fills the keyword box
        // with its word. The search itself still waits for the search click.
        if (requestCode == 105 && null != data && data.hasExtra("jobType")) {
            val jobEntity = data.getSerializableExtra("jobType") as JobEntity
            mKeyWordEt.setText(jobEntity.word)
        }
    }
}
