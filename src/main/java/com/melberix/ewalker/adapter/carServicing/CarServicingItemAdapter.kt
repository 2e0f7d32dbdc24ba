/*
 * Edits a list of servicing plan items, one row per PlanItemModel, with a type selector, a detail
 * field and an amount field. Typed text is written straight back into the model bound to that row.
 * Each row's RxTextView streams are kept per view holder in textSubscriptions and cleared at the
 * start of every bind, so a recycled row stops writing into its previous item. The streams are
 * also bound to the activity lifecycle. Taps on the delete icon and the type selector go to the
 * adapter's child-click listener. showOrHideDelete toggles the delete icon on every row.
 */
package com.melberix.ewalker.adapter.carServicing

import android.text.InputFilter
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.carServicing.model.PlanItemModel
import com.melberix.ewalker.utils.UIHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.utils.Utils
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class CarServicingItemAdapter(var activity: BaseActivity, var showDelete: Boolean = false) :
    BaseQuickAdapter<PlanItemModel, BaseViewHolder>(R.layout.item_car_servicing_item, listOf()) {


    private val garyColor by lazy { ContextCompat.getColor(mContext, R.color.text_gray) }
    private val blackColor by lazy { ContextCompat.getColor(mContext, R.color.text_black) }
    private val unitYuan by lazy { mContext.getString(R.string.yuan) }

    /**
     * One CompositeDisposable per view holder. Entries are added on a holder's first bind and
     * never removed, so the map grows with the number of holders created, not with the number of
     * items.
     */
    private val textSubscriptions = HashMap<BaseViewHolder, CompositeDisposable>()

    override fun convert(helper: BaseViewHolder, item: PlanItemModel) {
        // A recycled row drops the text subscriptions of its earlier item before its fields get
        // this item's text.
        val subscriptions = textSubscriptions.getOrPut(helper) { CompositeDisposable() }.apply { clear() }
        // showDelete alone decides whether the delete icon is visible, so every row shows the same
        // state.
        if (showDelete.not()) {
            helper.setGone(R.id.imageView,false)//隐藏删除icon
        }else{
            helper.setGone(R.id.imageView,true)//显示删除icon
        }
        helper.addOnClickListener(R.id.imageView)
        //整备类型
        val servicingClassView = helper.getView<View>(R.id.servicing_class)
        // Only a null planTypeName falls back to the hint text. An empty name shows empty text,
        // and any blank name is drawn in garyColor.
        UIHelper.setAccessibleWithSubColor(
            servicingClassView,
            R.drawable.ic_required,
            mContext.getString(R.string.text_servicing_class),
            subtext = item.planType.planTypeName
                ?: mContext.getString(R.string.hint_servicing_item_class_name),
            subTextColor = if (item.planType.planTypeName.isNullOrBlank()) garyColor else blackColor
        )
        //点击事件
        helper.addOnClickListener(R.id.servicing_class)

        //整备明细
        val servicingDetailView = helper.getView<View>(R.id.servicing_detail)
        UIHelper.setEditableAccessibleWithText(
            servicingDetailView,
            mContext.getString(R.string.text_servicing_detail), hint = mContext.getString(R.string.hint_servicing_detail), editText = item.planInfoContent
        )
        //输入文字限制50个字
        val editText = servicingDetailView.findViewById<EditText>(R.id.input)
        // LengthFilter cuts input and pasted text at 50 characters.
        editText.filters = arrayOf(InputFilter.LengthFilter(50))
        editText.gravity = Gravity.END
        // The subscription is made after the field already holds the item's text, and textChanges
        // emits that current text first. skipInitialValue drops it, so binding alone never writes
        // back to the model. The lambda captures this bind's item, which is why the clear() above
        // must run first.
        subscriptions.add(RxTextView.textChanges(editText).skipInitialValue().debounce(500, TimeUnit.MICROSECONDS).compose(activity.bindToLifecycle()).subscribe {
            item.planInfoContent = it.toString()
        })


        //所需金额
        val servicingMoneyView = helper.getView<View>(R.id.servicing_money)
        // A null or zero amount is shown as an empty field so the hint appears instead of 0.0.
        UIHelper.setEditableAccessibleWithText(
            servicingMoneyView,
            R.drawable.ic_required,
            mContext.getString(R.string.text_servicing_money),
            hint = mContext.getString(R.string.hint_servicing_money), editText = if (item.planInfoAmount.isNullOrZero()) "" else item.planInfoAmount.toString(),
            description = unitYuan,
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        )
        val amountEditText = servicingMoneyView.findViewById<EditText>(R.id.input)
        amountEditText.gravity = Gravity.END
        editText.gravity = Gravity.END
        Utils.setEditFilter(amountEditText,2)
        subscriptions.add(RxTextView.textChanges(amountEditText).skipInitialValue().debounce(500, TimeUnit.MICROSECONDS)
            .compose(activity.bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe {
               // The text is copied into a StringBuilder so that a leading dot can be padded
               // before parsing. For example, ".5" becomes "0.5" and is stored as 0.5.
               var value: StringBuilder = StringBuilder(it.toString())
                if (!value.isBlank()) {
                    if (value.startsWith(".")) value.insert(0, "0")
                    // Values up to and including 100000 are accepted. For example, typing 150000
                    // shows a toast and leaves planInfoAmount at its previous value, so the field
                    // and the model then disagree.
                    if (value.toString().toDouble() > 100000) {
                        (activity).toast("所需金额不得超过十万元")
                        return@subscribe
                    }
                    item.planInfoAmount = value.toString().toDouble()
                } else {
                    // Clearing the field resets the amount to zero rather than leaving the last
                    // typed value.
                    item.planInfoAmount = 0.00
                }
            })
    }


    /**
     * The full rebind redraws every row's icon, and as a side effect clears and re-creates every
     * row's text subscriptions.
     */
    fun showOrHideDelete() {
        this.showDelete = !this.showDelete
        notifyDataSetChanged()
    }

}
