/*
 * Runs under AppRunner in native graphics mode, so drawing the decor view into a bitmap yields
 * real pixels. printTexts walks the view tree depth first, in child order.
 */
package app.aldetra.cn

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * 启动应用：mvn test -Dtest=Start（不在平常的测试里跑）。
 * 启动 HomeActivity，打印首页上显示的文字，并把首页截图存到 target/home.png。
 */
@RunWith(AppRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Twenty rounds of idling, each with a 50 ms sleep, give work finishing off the main
        // thread about one second to post its results.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50) }
        println("== 首页 ==")
        printTexts(activity.window.decorView)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let {
            println("== 对话框 ==")
            printTexts(it.window!!.decorView)
        }
        val root = activity.window.decorView
        // createBitmap throws if the decor view has zero width or height, so the window must
        // already have been laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("截图：target/home.png")
    }

    private fun printTexts(view: View) {
        // A view that is invisible or gone hides its whole subtree, so returning here skips its
        // children too.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
