/*
 * Adds paged loading and image picking to BaseActivity. Subclasses override loadFromServer and
 * read mPageSize, which the refresh layout's listeners reset or advance, and by default a reload
 * happens on every onResume. Picking goes through the gallery (101) and then the system crop
 * screen (102), whose result is passed on as request code 103; this class has no branch for 103,
 * so only an override acts on it.
 */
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
    private var mOnResumeLoad = true

    fun setRefreshLayout(refreshLayout: SmartRefreshLayout) {
        mRefreshLayout = refreshLayout
        refreshLayout.setOnRefreshListener {
            // Pull-to-refresh restarts at page 1 and load-more advances one page; after two
            // load-mores, loadFromServer sees 3.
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
        // This also runs on the first resume, so it is the initial load unless
        // setOnResumeLoadFromServer(false) was called.
        if (mOnResumeLoad) loadFromServer()
    }

    /** 打开相册选图后裁剪（总是裁剪，needCrop 未使用） */
    fun callAlbum(needCrop: Boolean) {
        startActivityForResult(Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode == 101 && resultCode == RESULT_OK && uri != null) {
            // The timestamped name goes in the external cache, or in the internal cache when there
            // is none. mCropFile is set before the crop starts, so it is ready when 103 arrives.
            val file = File(externalCacheDir ?: cacheDir, "head_${System.currentTimeMillis()}.jpg")
            mCropFile = file
            startActivityForResult(Intent("com.android.camera.action.CROP").setDataAndType(uri, "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1)
                .putExtra("outputX", 300).putExtra("outputY", 300).putExtra("return-data", false)
                .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file)), 102)
        } else if (requestCode == 102 && resultCode == RESULT_OK) onActivityResult(103, resultCode, data)
    }
}
