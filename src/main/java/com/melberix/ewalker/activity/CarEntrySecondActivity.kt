package com.melberix.ewalker.activity

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.gg.widget.navigationbar.DefaultNavigationBar

/**
 * Last step of the old car entry (CarEntryFirstActivity, then UpdateImageActivity): selling points,
 * flaws and mortgage notes, and yes/no for extended warranty and finance service. Submitting
 * (SubmitClickListener) saves them on the car passed as "car", then offers the in-stock application.
 */
class CarEntrySecondActivity : BaseActivity() {
    lateinit var car: Car

    override fun getLayoutRes() = R.layout.activity_car_entry_second

    override fun initArguments() {
        car = intent.getParcelableExtra("car") ?: Car()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setMiddleText("车辆描述").setRightText(getString(R.string.submit))
                .setRightClickListener(SubmitClickListener(this)).create()
    }

    override fun initView() {
        text(R.id.selling_point, car.carSellingPointDesc) { car.carSellingPointDesc = it }
        text(R.id.flaw_desc, car.carFlawDesc) { car.carFlawDesc = it }
        text(R.id.mortgage_desc, car.carMortgageDesc) { car.carMortgageDesc = it }
        yesNo(R.id.warranty_yes_img, R.id.warranty_no_img, car.carExtendedWarranty == 1)
        yesNo(R.id.financial_yes_img, R.id.financial_no_img, car.carFinanceService == 1)
    }

    override fun initData() {}

    /** Exactly one of the pair is selected; SubmitClickListener reads the "yes" image. */
    private fun yesNo(yesId: Int, noId: Int, yes: Boolean) {
        val yesImg = findViewById<ImageView>(yesId)
        val noImg = findViewById<ImageView>(noId)
        yesImg.isSelected = yes
        noImg.isSelected = !yes
        yesImg.setOnClickListener { yesImg.isSelected = true; noImg.isSelected = false }
        noImg.setOnClickListener { yesImg.isSelected = false; noImg.isSelected = true }
    }

    private fun text(id: Int, value: String?, onText: (String) -> Unit) = findViewById<EditText>(id).apply {
        setText(value)
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = onText(s?.toString() ?: "")
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }
}
