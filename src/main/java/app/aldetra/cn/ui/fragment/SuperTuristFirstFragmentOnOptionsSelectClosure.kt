/*
 * Singleton click listener whose onClick ignores the view and does nothing.
 */
package app.aldetra.cn.ui.fragment

import android.view.View

internal object SuperTuristFirstFragmentOnOptionsSelectClosure : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
