/*
 * Lets the user pick a car retail price filter, either by tapping one of nine preset buckets in a
 * four-column grid or by dragging a range bar, and writes the choice into the shared CarStateBus.
 * mBus arrives through the "carState" route extra, and initView restores its earlier selection.
 * The grid and the bar both set fromRetailPrice/toRetailPrice, plus either pricePosition or the
 * two range indices. emit posts mBus under "car_price" and closes the screen, on a grid tap or on
 * the confirm button.
 */
package com.melberix.ewalker.activity.buyCar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.view.GridItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.RangeBar
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_choose_price.*

/**
 * 价格
 */
@Route(path = "/app/price")
class PriceActivity : BaseActivity() {

    // Set from the "carState" route extra by the injector; this default instance remains only when
    // injection finds no SerializationService.
    @JvmField
    @Autowired(name = "carState")
    var mBus: CarStateBus = CarStateBus()

    private val priceArray by lazy { resources.getStringArray(R.array.price_array) }

    // Holds the nine preset items; initView and setPrice flip their status flags directly.
    private val mAdapter by lazy {
        PriceAdapter()
    }

    override fun initArguments() {
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_choose_price
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setRightText(getString(R.string.confirm))
            .setRightClick { emit() }
            .setMiddleText(getString(R.string.price))
            .create()
    }

    override fun initView() {
        KLog.w("position", mBus.pricePosition)
        // A null pricePosition also passes this test and, through the ?: 0 fallback, marks the
        // first preset. Range indices are restored only when pricePosition is -1 and both were
        // saved; setPrice then recomputes the label and bounds.
        if (mBus.pricePosition != -1) {
            mAdapter.data[mBus.pricePosition ?: 0].status = true
        } else if (mBus.fromRetailPriceIndex != null && mBus.toRetailPriceIndex != null) {
            price_rangeBar.setRange(mBus.fromRetailPriceIndex ?: 0, mBus.toRetailPriceIndex ?: 8)
            setPrice(mBus.fromRetailPriceIndex ?: 0, mBus.toRetailPriceIndex ?: 8)
        }
        // Every drag result goes through setPrice, which keeps the bus prices and the preset
        // selection in step with the bar.
        price_rangeBar.setOnRangeSelectedListener(object : RangeBar.OnRangeSelectedListener {
            override fun onRangeSelected(leftIndex: Int, rightIndex: Int) {
                setPrice(leftIndex, rightIndex)
            }
        })
        mAdapter.run {
            price_choose.layoutManager = GridLayoutManager(this@PriceActivity, 4)
            price_choose.adapter = this
            price_choose.addItemDecoration(
                GridItemDecoration(
                    Utils.dip2px(
                        this@PriceActivity,
                        15
                    ), -1
                )
            )
            // A preset tap stores its index and maps it to bounds in the same units as the labels,
            // with null meaning no bound on that side. For example, position 7 gives 30.0 to 50.0,
            // and position 8 gives 50.0 with no upper bound. It then resets the bar to its full
            // span and emits at once, so no confirm is needed.
            setOnItemClickListener { adapter, view, position ->
                mBus.pricePosition = position
                when (position) {
                    0 -> {
                        mBus.fromRetailPrice = null
                        mBus.toRetailPrice = null
                    }
                    1 -> {
                        mBus.fromRetailPrice = 0.0
                        mBus.toRetailPrice = 3.0
                    }
                    2 -> {
                        mBus.fromRetailPrice = 3.0
                        mBus.toRetailPrice = 5.0
                    }
                    3 -> {
                        mBus.fromRetailPrice = 5.0
                        mBus.toRetailPrice = 10.0
                    }
                    4 -> {
                        mBus.fromRetailPrice = 10.0
                        mBus.toRetailPrice = 15.0
                    }
                    5 -> {
                        mBus.fromRetailPrice = 15.0
                        mBus.toRetailPrice = 20.0
                    }
                    6 -> {
                        mBus.fromRetailPrice = 20.0
                        mBus.toRetailPrice = 30.0
                    }
                    7 -> {
                        mBus.fromRetailPrice = 30.0
                        mBus.toRetailPrice = 50.0
                    }
                    8 -> {
                        mBus.fromRetailPrice = 50.0
                        mBus.toRetailPrice = null
                    }
                }
                price_rangeBar.setRange(0, 8)
                emit()

            }
        }
    }

    // Picks one of four cases by whether left is the first index and right the last. For example,
    // left 0 and right 3 shows priceArray[3] with the within suffix and sets only toRetailPrice,
    // while left 2 and right 5 sets both bounds from priceArray[2] and priceArray[5].
    private fun setPrice(left: Int, right: Int) {
        mBus.fromRetailPriceIndex = left
        mBus.toRetailPriceIndex = right
        if (right == priceArray.size - 1 && left == 0) {
            price.text = priceArray[right]
            mBus.fromRetailPrice = null
            mBus.toRetailPrice = null
        } else if (right == priceArray.size - 1 && left != 0) {
            price.text = priceArray[left] + "万以上"
            mBus.fromRetailPrice = priceArray[left].toDouble()
            mBus.toRetailPrice = null
        } else if (right != priceArray.size - 1 && left != 0) {
            price.text = priceArray[left] + "~" + priceArray[right] + "万"
            mBus.fromRetailPrice = priceArray[left].toDouble()
            mBus.toRetailPrice = priceArray[right].toDouble()
        } else if (right != priceArray.size - 1 && left == 0) {
            price.text = priceArray[right] + "万以内"
            mBus.fromRetailPrice = null
            mBus.toRetailPrice = priceArray[right].toDouble()
        }
        // The full range selects the "unlimited" item; any other range clears the item selection
        if (left == 0 && right == 8) {
            mBus.pricePosition = 0
            mAdapter.data[mBus.pricePosition ?: 0].status = true
            mAdapter.notifyItemChanged(mBus.pricePosition ?: 0)
        } else {
            // Only a selected preset needs clearing; -1 means none, and a null pricePosition is
            // treated as index 0 here.
            if (mBus.pricePosition != -1) {
                mAdapter.data[mBus.pricePosition ?: 0].status = false
                mAdapter.notifyItemChanged(mBus.pricePosition ?: 0)
                mBus.pricePosition = -1
            }
        }
    }

    // Posts the whole bus and then closes the screen; it is called from the confirm text and from
    // every preset tap.
    private fun emit() {
        Apollo.emit("car_price", mBus)
        finish()
    }

    override fun initData() {
    }

    // Item order matches the position cases in the click listener.
    private inner class PriceAdapter :
        BaseQuickAdapter<PriceItem, BaseViewHolder>(
            R.layout.item_price,
            listOf(
                PriceItem("不限"),
                PriceItem("0~3万"),
                PriceItem("3~5万"),
                PriceItem("5~10万"),
                PriceItem("10~15万"),
                PriceItem("15~20万"),
                PriceItem("20~30万"),
                PriceItem("30~50万"),
                PriceItem("50万以上")
            )
        ) {
        /**
         * Both branches set the colour and the background, so a recycled view never keeps the
         * styling of its previous item.
         */
        override fun convert(helper: BaseViewHolder, item: PriceItem) {
            helper.setText(R.id.text, item.name)
            if (item.status) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.white))
                    .setBackgroundRes(R.id.text, R.drawable.distribution_bg_onpress)
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.main_orange))
                    .setBackgroundRes(R.id.text, R.drawable.distribution_bg_unpress)
            }
        }
    }

    // Mutable so the activity can change status in place before calling notifyItemChanged.
    private class PriceItem(var name: String? = null, var status: Boolean = false)
}
