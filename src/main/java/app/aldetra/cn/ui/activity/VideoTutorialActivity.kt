/*
 * Lists video tutorial articles in a RecyclerView and opens the tapped one in the video player.
 * loadFromServer posts a paged "lists" request for classify "3" to the article endpoint. Its
 * callback writes the results into mList, which is the same list the adapter renders, and then
 * notifies the adapter. The page and limit values come from the base class: page 1 replaces the
 * list, and any other page appends to it.
 */
package app.aldetra.cn.ui.activity

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.callback.OnRecyclerItemClickListener
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.model.ArticleEntity
import app.aldetra.cn.ui.adapter.VideoAdapter
import app.aldetra.cn.util.LaunchUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import android.support.v7.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_video_tutorial.*

class VideoTutorialActivity : BaseInternetActivity() {
    // Shared with VideoAdapter by reference, so it is changed in place and never reassigned; the
    // click handler also indexes it by adapter position.
    private var mList: ArrayList<ArticleEntity> = ArrayList()
    private var mAdapter: VideoAdapter? = null
    override fun setLayoutResourceId(): Int {
        return R.layout.activity_video_tutorial
    }

    override fun initAllViews() {
        setTopTitle("视频教程")
        setRefreshLayout(mVideoSrl)
        mAdapter = VideoAdapter(mList)
        mVideoRv.adapter = mAdapter
        // Reloading on resume is turned off, which leaves the call below as the initial load.
        setOnResumeLoadFromServer(false)
        loadFromServer()
    }

    override fun initViewsListener() {
        mVideoRv.addOnItemTouchListener(object : OnRecyclerItemClickListener(mVideoRv, false, android.R.color.transparent) {
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                val entity = mList[vh.adapterPosition]
                LaunchUtil.startVideoActivity(this@VideoTutorialActivity, entity)
            }

            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }
        })
    }

    override fun loadFromServer() {
        OkGo.post<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>(Urls.ARTICLE)
                .params("way", "lists")
                .params("classify", "3")
                .params("page", mPageSize)
                .params("limit", mLimitSize)
                .execute(object : JsonCallback<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>(this) {
                    override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>) {
                        super.onSuccess(response)
                        // A first-page result replaces the list; when mPageSize is 2, the new
                        // items are appended after the ones already shown.
                        if (mPageSize == 1) mList.clear()
                        mList.addAll(response.body().data.data)
                        mAdapter?.notifyDataSetChanged()
                    }

                    override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<ArticleEntity>>>>) {
                        super.onEmpty(response)
                        // An empty result clears the whole list, whatever the current page.
                        mList.clear()
                        mAdapter?.notifyDataSetChanged()
                    }
                })
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }
    override fun needLoadingView(): Boolean {
        return false
    }
}
