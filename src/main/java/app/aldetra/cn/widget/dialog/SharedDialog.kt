/*
 * A bottom, full-width dialog that shares either a web page or a file to WeChat friends or WeChat
 * Moments through ShareSDK. The caller picks the mode with shareType before showing it. In file
 * mode the Moments option is hidden. A tap builds Platform.ShareParams, fetches the platform and
 * registers this dialog as its action listener. The three listener callbacks then show a toast
 * chosen by platform name and close the dialog.
 */
package app.aldetra.cn.widget.dialog

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import app.aldetra.cn.R
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qzone.QZone
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.blankj.utilcode.util.ScreenUtils
import kotlinx.android.synthetic.main.dialog_share.view.*
import java.util.HashMap

class SharedDialog : DialogFragment(), View.OnClickListener, PlatformActionListener {
    /**
     * 0 shares the fixed web page and 1 shares the file at mExcelPath. Any other value leaves the
     * params' shareType unset.
     */
    private var mShareType: Int = 0 // 0 分享网页 1 分享excel文件
    /**
     * The file path and name are read only by the share branches, and the path only when
     * mShareType is 1.
     */
    private var mExcelPath: String = ""
    private var mExcelName: String = ""
    // 分享网页时的标题和文字
    private val mShareTitle = "好客源-5亿多个行业信息数据"
    private val mShareText = "客源神器，协助用户搜索到最有价值的企业客源商机信息，一款高智能客源信息平台。"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        //transparent background
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //remove title
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.dialog_share, container, false)
    }

    /**
     * Window attributes take effect only once the dialog exists and is starting, so the width and
     * placement are applied here rather than in onCreateView.
     */
    override fun onStart() {
        super.onStart()
        // 设置宽度为屏宽、靠近屏幕底部。
        val screenWidth: Int = ScreenUtils.getScreenWidth()
        val window = dialog.window
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER_HORIZONTAL
        wlp?.width = screenWidth
        window?.attributes = wlp
        // Placed last, so the final gravity of the window is bottom.
        window?.setGravity(Gravity.BOTTOM)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // File shares can only go to WeChat friends, so the Moments entry is removed before any
        // listeners are attached.
        if (mShareType == 1) {
            requireView().mShareWechatMomentsTv.visibility = View.GONE
        }
        requireView().mShareWechatMomentsTv.setOnClickListener(this)
        requireView().mShareWechatFriendsTv.setOnClickListener(this)
        // 取消按钮
        requireView().dialogCancelTv.setOnClickListener(this)
    }

    /**
     * Must be called before the view is created, because onViewCreated reads mShareType. With all
     * defaults it gives web-page mode with no file.
     */
    fun shareType(shareType: Int = 0, excelPath: String = "", excelName: String = ""): SharedDialog {
        mShareType = shareType
        mExcelPath = excelPath
        mExcelName = excelName
        return this
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.mShareWechatMomentsTv -> {
                // 分享朋友圈
                val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
                val sp = Platform.ShareParams()
                // The title starts as the file name. Web-page mode replaces it with the fixed
                // title and text.
                sp.title = mExcelName
                sp.imageData = bitmap
                if (mShareType == 0) {
                    sp.shareType = Platform.SHARE_WEBPAGE
                    sp.url = "https://www.app-site.example"
                    sp.title = mShareTitle
                    sp.text = mShareText
                } else if (mShareType == 1) {
                    sp.shareType = Platform.SHARE_FILE
                    sp.filePath = mExcelPath
                }
                // The listener is attached before share so that onComplete, onError or onCancel
                // come back to this dialog.
                val wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME)
                wechatMoments.platformActionListener = this
                wechatMoments.share(sp)
            }
            R.id.mShareWechatFriendsTv -> {
                // 分享微信
                val sp = Platform.ShareParams()
                val bitmap: Bitmap = BitmapFactory.decodeResource(resources, R.mipmap.app_icon)
                sp.imageData = bitmap
                sp.text = mShareText
                sp.title = mShareTitle
                if (mShareType == 0) {
                    sp.shareType = Platform.SHARE_WEBPAGE
                    sp.url = "http://www.app-site.example"
                } else if (mShareType == 1) {
                    sp.shareType = Platform.SHARE_FILE
                    sp.filePath = mExcelPath
                }
                //微信好友分享
                val wechatFriend = ShareSDK.getPlatform(Wechat.NAME)
                wechatFriend.platformActionListener = this
                wechatFriend.share(sp)
            }
            R.id.dialogCancelTv -> {
                this.dismiss()
            }
        }
    }

    /**
     * The QQ and QZone branches also handle results from those platforms. Any other name gets no
     * toast, but the dialog still closes.
     */
    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        if (platform.name == Wechat.NAME) {
            Toast.makeText(activity, "微信分享成功", Toast.LENGTH_LONG).show()
        } else if (platform.name == WechatMoments.NAME) {
            Toast.makeText(activity, "朋友圈分享成功", Toast.LENGTH_LONG).show()
        } else if (platform.name == QQ.NAME) {
            Toast.makeText(activity, "QQ分享成功", Toast.LENGTH_LONG).show()
        } else if (platform.name == QZone.NAME) {
            Toast.makeText(activity, "QQ空间分享成功", Toast.LENGTH_LONG).show()
        }
        // dismissAllowingStateLoss does not throw if the host's state has already been saved while
        // the share app was in front.
        this.dismissAllowingStateLoss()
    }

    /**
     * Same platform-name dispatch as onComplete, with failure messages, and it also closes the
     * dialog.
     */
    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        if (platform.name == Wechat.NAME) {
            Toast.makeText(activity, "微信分享失败", Toast.LENGTH_LONG).show()
        } else if (platform.name == WechatMoments.NAME) {
            Toast.makeText(activity, "朋友圈分享失败", Toast.LENGTH_LONG).show()
        } else if (platform.name == QQ.NAME) {
            Toast.makeText(activity, "QQ分享失败", Toast.LENGTH_LONG).show()
        } else if (platform.name == QZone.NAME) {
            Toast.makeText(activity, "QQ空间分享失败", Toast.LENGTH_LONG).show()
        }
        this.dismissAllowingStateLoss()
    }

    /**
     * Called when the user backs out of the share app; it toasts per platform and closes the
     * dialog.
     */
    override fun onCancel(platform: Platform, action: Int) {
        if (platform.name == Wechat.NAME) {
            Toast.makeText(activity, "微信分享取消", Toast.LENGTH_LONG).show()
        } else if (platform.name == WechatMoments.NAME) {
            Toast.makeText(activity, "朋友圈分享取消", Toast.LENGTH_LONG).show()
        } else if (platform.name == QQ.NAME) {
            Toast.makeText(activity, "QQ分享取消", Toast.LENGTH_LONG).show()
        } else if (platform.name == QZone.NAME) {
            Toast.makeText(activity, "QQ空间分享取消", Toast.LENGTH_LONG).show()
        }
        this.dismissAllowingStateLoss()
    }
}
