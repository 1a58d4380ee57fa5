/*
 * A RelativeLayout tile that shows one VIP price option, sized to a third of the screen width
 * after a small side margin. setData must run first: it stores the entity, position and listener,
 * fills in the price texts, picks a background from direction and then applies selected or
 * unselected styling. selectPrice later restyles the tile when selection changes, without touching
 * its texts. setSignVisible and setPreselect read the state that setData stored, and a tap on the
 * tile reports its position and entity to the listener.
 */
package app.aldetra.cn.widget

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import app.aldetra.cn.R
import app.aldetra.cn.model.VipPriceEntity
import app.aldetra.cn.util.Arith
import app.aldetra.cn.util.StringUtils

import com.blankj.utilcode.util.ScreenUtils

import kotlinx.android.synthetic.main.vip_price.view.*

class VipPriceView : RelativeLayout {
    private var mPosition: Int = 0
    private lateinit var mEntity: VipPriceEntity
    private var mOnPriceListener: OnPriceSelectListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.vip_price, this)
        val screenWidth = ScreenUtils.getScreenWidth()
        // The width is a third of the screen after removing 3.14% of the screen width twice; for
        // example, 1080 px gives (1080 - 67.8) / 3 = 337.4, which toInt truncates to 337.
        val params = RelativeLayout.LayoutParams(((screenWidth - 0.0314 * screenWidth * 2) / 3).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams = params
    }

    fun setData(entity: VipPriceEntity, position: Int, direction: String, listener: OnPriceSelectListener) {
        mEntity = entity
        mPosition = position
        mOnPriceListener = listener

        sVipTypeTv.text = entity.title

        //设置价格
        sNowPriceTv.text = StringUtils.insertFront(entity.price.toFloat().toInt(), "¥")

        //设置原价
        val originalPrice = entity.price.toFloat().toDouble() * 1.2
        // The crossed-out "original" price is the real price times 1.2, formatted with keep2Point;
        // for example, a price of 100 gives 120.0 before formatting.
        val originalPriceStr = SpannableString(StringUtils.insertFront(StringUtils.keep2Point(originalPrice), "¥"))
        originalPriceStr.setSpan(StrikethroughSpan(), 0, originalPriceStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sOriginalPriceTv.text = originalPriceStr

        //设置价格折算
        sEachDayPriceTv.text = StringUtils.insertFrontAndBack(Arith.div(entity.price.toDouble(), 365.0, 2), "低至", "元一天")

        // The listener field is read at click time, so a later setData call with a new listener
        // takes effect, while entity is the one captured in this call.
        this.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mOnPriceListener?.select(mPosition, entity)
            }

        })

        // "left" sets no sign image, and any other direction string leaves both the background and
        // the image as they were.
        when (direction) {
            "right" -> {
                sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_right)
                sVipSignIv.setImageResource(R.drawable.vip_qy)
            }
            "middle" -> {
                sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_middle)
                sVipSignIv.setImageResource(R.drawable.vip_qj)
            }
            "left" -> sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_left)
        }

        // For a selected entity, this replaces the direction background chosen just above with the
        // selected background.
        if (entity.isSelect) {
            sEachDayPriceLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_day_price_2)
            sEachDayPriceTv.setTextColor(Color.parseColor("#FFFFFF"))
            sEachDayPriceTv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_eed8ab))
            sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_select)
        } else {
            sEachDayPriceLayout.background = null
            sEachDayPriceTv.setTextColor(Color.parseColor("#8C7443"))
            sEachDayPriceTv.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_day_price_2)
        }
    }

    // Matches against the position stored by setData, which is 0 before setData runs.
    fun setPreselect(entity: VipPriceEntity, position: Int) {
        if (mPosition == position) {
            mOnPriceListener?.select(mPosition, entity)
        }
    }

    fun setSignVisible() {
        // mEntity is lateinit, so calling this before setData throws. The sign shows only on a
        // selected tile that is not at position 0, and INVISIBLE keeps its space in the layout.
        if (mEntity.isSelect && mPosition != 0) {
            sVipSignIv.visibility = View.VISIBLE
        } else {
            sVipSignIv.visibility = View.INVISIBLE
        }
    }

    fun selectPrice(entity: VipPriceEntity, direction: String) {
        if (entity.isSelect) {
            sEachDayPriceLayout.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_day_price_2)
            sEachDayPriceTv.setTextColor(Color.parseColor("#FFFFFF"))
            sEachDayPriceTv.setBackgroundColor(ContextCompat.getColor(context, R.color.color_eed8ab))
            sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_select)
        } else {
            // With an unrecognised direction, no branch runs, so a previously applied price_select
            // background stays on the tile.
            when (direction) {
                "right" -> sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_right)
                "middle" -> sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_middle)
                "left" -> sScaleLayout.background = ContextCompat.getDrawable(context, R.drawable.price_left)
            }
            sEachDayPriceLayout.background = null
            sEachDayPriceTv.setTextColor(Color.parseColor("#8C7443"))
            sEachDayPriceTv.background = ContextCompat.getDrawable(context, R.drawable.bg_vip_day_price_2)
        }
    }

    fun showReduceMoney() {
        sReduceMoneyTv.visibility = View.VISIBLE
    }

    interface OnPriceSelectListener {
        fun select(position: Int, entity: VipPriceEntity)
    }
}
