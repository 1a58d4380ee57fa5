/*
 * Loads images into ImageViews with Glide, either plain or cropped to a circle by a custom
 * BitmapTransformation.
 */
package app.aldetra.cn.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.io.File

/**
 * 图片加载
 */
object GlideUtil {
    /** 圆形图片 */
    fun displayCircle(ctx: Context, url: String?, iv: ImageView) {
        Glide.with(ctx).load(url).transform(CircleTransform(ctx)).into(iv)
    }

    /** 本地头像文件，圆形 */
    fun displayHead(ctx: Context, file: File?, iv: ImageView) {
        Glide.with(ctx).load(file).transform(CircleTransform(ctx)).into(iv)
    }

    fun displayAll(ctx: Context?, url: String?, iv: ImageView) {
        // A null context skips the load instead of calling Glide.with.
        if (ctx != null) Glide.with(ctx).load(url).into(iv)
    }

    private class CircleTransform(ctx: Context) : BitmapTransformation(ctx) {
        override fun transform(pool: BitmapPool, src: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            // Uses the shorter side so the circle fits, e.g. a 200x120 source gives a 120x120
            // output.
            val size = Math.min(src.width, src.height)
            val out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val shader = BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            // Shifts the source so its centre meets the output centre: for 200x120 the translate
            // is (-40, 0).
            shader.setLocalMatrix(Matrix().apply { setTranslate((size - src.width) / 2f, (size - src.height) / 2f) })
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.shader = shader
            // Only the circle is painted, so the corners of the ARGB_8888 output stay transparent.
            Canvas(out).drawCircle(size / 2f, size / 2f, size / 2f, paint)
            return out
        }

        /**
         * The id is part of Glide's cache key, so all circle transforms share cached results.
         */
        override fun getId(): String = "circle"
    }
}
