package app.aldetra.cn.base

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.io.File

/**
 * 需要请求网络的Activity基类：分页刷新、相册选图裁剪
 */
abstract class BaseInternetActivity : BaseActivity() {

    var mRefreshLayout: SmartRefreshLayout? = null
    var mPageSize = 1
    var mLimitSize = 10
    /** 裁剪后的图片，requestCode 103 时可用 */
    var mCropFile: File? = null
    private var mPendingFile: File? = null
    private var mNeedCrop = false
    private var mOnResumeLoad = true

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        mRefreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener {
            mPageSize = 1
            loadFromServer()
        }
        refreshLayout.setOnLoadMoreListener {
            mPageSize++
            loadFromServer()
        }
    }

    fun setOnResumeLoadFromServer(load: Boolean) {
        mOnResumeLoad = load
    }

    open fun loadFromServer() {}

    override fun onResume() {
        super.onResume()
        if (mOnResumeLoad) loadFromServer()
    }

    /** 打开相册，needCrop 为 true 时再裁剪 */
    fun callAlbum(needCrop: Boolean = false) {
        mNeedCrop = needCrop
        startActivityForResult(Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        when (requestCode) {
            101 -> if (resultCode == RESULT_OK && uri != null) {
                val file = File(externalCacheDir ?: cacheDir, "head_${System.currentTimeMillis()}.jpg")
                mPendingFile = file
                if (mNeedCrop) {
                    startActivityForResult(Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                        .putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
                        .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 102)
                } else {
                    contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
                    onActivityResult(103, RESULT_OK, data)
                }
            }
            102 -> if (resultCode == RESULT_OK) onActivityResult(103, resultCode, data)
            103 -> mCropFile = mPendingFile
        }
    }
}
