/*
 * Shows the user's messages from the server in a swipeable list, opens a message's details on tap
 * and deletes one through a right-side swipe menu. One list, mList, is shared by the adapter, the
 * tap handler, the delete handler and the fetch callbacks, so adapter positions index straight
 * into it. The adapter is built in initAllViews and attached in initViewsListener, so the view
 * setup must run first or a null adapter gets attached. Loading goes through loadFromServer, which
 * runs the base logic and then requests the page named by mPageSize.
 */
package app.aldetra.cn.ui.activity

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import app.aldetra.cn.R
import app.aldetra.cn.base.BaseInternetActivity
import app.aldetra.cn.callback.OnRecyclerItemClickListener
import app.aldetra.cn.http.callback.JsonCallback
import app.aldetra.cn.http.callback.StringCallback
import app.aldetra.cn.model.MessageEntity
import app.aldetra.cn.ui.adapter.MessageAdapter
import app.aldetra.cn.util.LaunchUtil
import app.aldetra.cn.util.UserOperateUtil

import com.lzy.okgo.OkGo
import com.lzy.okgo.Urls
import com.lzy.okgo.model.BaseListEntity
import com.lzy.okgo.model.LzyResponse
import com.lzy.okgo.model.Response
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener

import kotlinx.android.synthetic.main.activity_message.*

/**
 * 消息界面
 */

class MessageActivity : BaseInternetActivity() {

    // Every change to this list is followed by an adapter notify call, so the rows on screen match
    // its contents.
    private var mList = ArrayList<MessageEntity>()
    private var mAdapter: MessageAdapter? = null

    override fun setLayoutResourceId(): Int = R.layout.activity_message

    override fun needLoadingView(): Boolean = true

    override fun initAllViews() {
        setTopTitle("系统消息",0,R.color.white,"清空",R.color.white, R.drawable.back_white,R.color.color_e24848)
        setStatusBarColor(0xff1c75e4.toInt())

        setLightStatusBarForM(this, false)

        val smartRefreshLayout = findViewById<SmartRefreshLayout>(R.id.mMessageSrl)
        setRefreshLayout(smartRefreshLayout)

        // The adapter wraps the same list object, so later clear, add and remove calls on mList
        // are what it displays.
        mAdapter = MessageAdapter(mList)

        mMessageRv.setSwipeMenuCreator(mSwipeMenuCreator)
    }

    // Gives every row one delete item on the right. Its width is a dimension resource read in
    // pixels, and its height fills the row.
    private val mSwipeMenuCreator = SwipeMenuCreator{_,rightMenu,_->
        val width = resources.getDimensionPixelSize(R.dimen.menuTextSize)
        rightMenu.addMenuItem(SwipeMenuItem(this)
            .setBackground(R.color.sd_color_red)
            .setText("删除")
            .setTextColor(ContextCompat.getColor(this,R.color.white))
            .setWidth(width)
            .setHeight(ViewGroup.LayoutParams.MATCH_PARENT))
    }

    // Closes the open menu before reading the position. The menu direction decides whether
    // anything is deleted.
    private val mMenuItemClickListener = SwipeMenuItemClickListener{bridge ->
        bridge.apply {
            closeMenu()
            val resAdapterPosition = adapterPosition
            // -1 is the right-side menu
            if (direction == -1){
                // The entity is read before removeAt so its id is still available for the server
                // call.
                val entity = mList[resAdapterPosition]
                deleteMessage(entity.id)
                // Removes the row locally right after the delete request is sent, without waiting
                // for the server's reply. The same position is then notified, so only that row is
                // removed from view.
                mList.removeAt(resAdapterPosition)
                mAdapter?.notifyItemRemoved(resAdapterPosition)
            }
        }
    }

    override fun initViewsListener() {
        mMessageRv.addOnItemTouchListener(object : OnRecyclerItemClickListener(mMessageRv, false){
            override fun onItemClick(vh: RecyclerView.ViewHolder) {
                // The holder's current adapter position picks the entity that is passed to the
                // details screen.
                val entity = mList[vh.adapterPosition]
                LaunchUtil.startMessageDetailsActivity(this@MessageActivity,entity)
            }

            // Long press is left empty, so it has no effect.
            override fun onItemLongClick(vh: RecyclerView.ViewHolder) {
            }

        })

        mMessageRv.setSwipeMenuItemClickListener(mMenuItemClickListener)
        mMessageRv.adapter = mAdapter
    }

    override fun loadFromServer() {
        super.loadFromServer()

        getMessage()
    }

    /**
     * 获取消息列表
     */
    private fun getMessage(){
        // Requests the page numbered by mPageSize, with mLimitSize items, for the current user's
        // id. The response nests the item list as body().data.data.
        OkGo.post<LzyResponse<BaseListEntity<ArrayList<MessageEntity>>>>(Urls.NOTICE)
            .params("way","lists")
            .params("page",mPageSize)
            .params("limit",mLimitSize)
            .params("member_id", UserOperateUtil.getUserId())
            .execute(object : JsonCallback<LzyResponse<BaseListEntity<ArrayList<MessageEntity>>>>(this){
                override fun onSuccess(response: Response<LzyResponse<BaseListEntity<ArrayList<MessageEntity>>>>) {
                    super.onSuccess(response)
                    // Only page 1 replaces the list. For example, mPageSize 1 clears it and adds
                    // the new items, while mPageSize 2 appends after the items already shown.
                    if (mPageSize == 1){
                        mList.clear()
                    }
                    mList.addAll(response.body().data.data)
                    mAdapter?.notifyDataSetChanged()
                }

                // An empty response clears the whole list whatever page was asked for.
                override fun onEmpty(response: Response<LzyResponse<BaseListEntity<ArrayList<MessageEntity>>>>) {
                    super.onEmpty(response)
                    mList.clear()
                    mAdapter?.notifyDataSetChanged()
                }
            })
    }

    /**
     * 删除消息
     */
    private fun deleteMessage(id : Int){
        // Sends the delete for one message id. The callback overrides nothing, so only the base
        // callback sees the result.
        OkGo.post<String>(Urls.NOTICE)
            .params("way","del")
            .params("id",id)
            .execute(object : StringCallback(this, false){

            })
    }
}
