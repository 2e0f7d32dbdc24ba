/*
 * Screen for choosing a car model from a list passed in the "bundle" extra under the key
 * "modelList". Each row shows the model's name. Tapping a row emits that model on the Apollo
 * "modelInfo" event and closes the screen through AppManager, so the choice reaches listeners and
 * is not returned as an activity result.
 */
package com.melberix.ewalker.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Model
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

@Route(path = "/app/car/model/list")
class CarModelListActivity : BaseActivity() {

    @JvmField
    var bundle: Bundle? = null
    lateinit var modelList: ArrayList<Model>
    private val adapter: CarModelAdapter by lazy { CarModelAdapter() }

    override fun initArguments() {
        // A missing bundle or key gives an empty list, so modelList is always set once this runs.
        // initData reads modelList, and calling it before this runs would throw
        // UninitializedPropertyAccessException.
        modelList = bundle?.getParcelableArrayList("modelList") ?: ArrayList()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setMiddleText(getString(R.string.car_model_match))
            .create()
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val model = adapter.data[position]
            Apollo.emit("modelInfo", model)
            AppManager.getInstance().finishActivity()
        }
    }

    override fun initData() {
        adapter.setNewData(modelList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_model
    }

    /**
     * The adapter starts with no rows, and initData fills it with setNewData.
     */
    class CarModelAdapter : BaseQuickAdapter<Model, BaseViewHolder>(R.layout.item_model, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: Model) {
            helper.setText(R.id.title, item.modelName)
        }
    }
}
