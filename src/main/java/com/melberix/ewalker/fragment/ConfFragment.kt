/*
 * Shows a car's configuration as an expandable list when a Car arrives as the sticky "carConf" bus
 * event. setCar stores the car and calls initView, which sets up the RecyclerView and lets
 * initData replace the adapter's data with four fixed groups built from car.model. It then
 * flattens the car's modelConf groups with their children on an io thread, and appends and expands
 * them on the main thread.
 */
package com.melberix.ewalker.fragment

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ConfAdapter
import com.melberix.ewalker.bean.ChildCarConf
import com.melberix.ewalker.bean.ModelConf
import com.melberix.ewalker.bean.car.Car
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lorsalix.apollo.core.annotations.Receive
import com.lorsalix.apollo.core.annotations.Sticky
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class ConfFragment : BaseFragment() {

    companion object {

        fun newInstance(): ConfFragment {
            return ConfFragment()
        }

    }

    override fun getLayoutResId() = R.layout.fragment_recyclerview

    /**
     * Starts as an empty Car until setCar replaces it. initData reads its model and initView reads
     * its modelConf.
     */
    private var car = Car()
    /**
     * Holds the modelConf groups between the io step and addData, and is cleared at the start of
     * each initView run.
     */
    private var mData = ArrayList<MultiItemEntity>()
    private var adapter = ConfAdapter(mData)

    fun initView() {
        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val dividerDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.divider_ll_grey_h)!!
        itemDecoration.setDrawable(dividerDrawable)
        // initView runs on every carConf delivery, and this check keeps a second divider from
        // being added each time.
        if (requireView().findViewById<RecyclerView>(R.id.recyclerView).itemDecorationCount == 0) {
            requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(itemDecoration)
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // initData must run before mData is refilled. It resets the adapter to the four fixed
        // groups, and addData below appends the modelConf groups after them.
        initData()
        mData.clear()
        // The whole modelConf list is emitted as one item, so map runs once. The work happens on
        // the io scheduler given first, and the subscriber runs on the main thread.
        Observable.fromArray(car.modelConf)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { configs ->
                // flatten each group with its children as sub items
                configs.forEach { conf ->
                    mData.add(conf)
                    // A group with no child list gets no sub items; each child is registered as a
                    // sub item afresh, so a repeated delivery of the same car does not add it twice.
                    conf.subItems?.clear()
                    conf.childCarConf?.forEach {
                        conf.addSubItem(it)
                    }
                }
                return@map mData
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // For example, with two modelConf groups of three children each, the adapter holds
                // the four fixed groups plus two more. expandAll then shows their 18 and 6
                // children as rows.
                adapter.addData(mData)
                adapter.expandAll()
            }
    }

    private fun initData() {
        val baseData = ArrayList<MultiItemEntity>()
        // Rows take their values from car.model. While it is null, rows without toString get null
        // and rows with toString get the text "null".
        val bd1 = ModelConf(null, "基本参数")
        bd1.addSubItem(ChildCarConf(parentId = null, name = "厂商", car_explain = car.model?.modelManufacturer))
        bd1.addSubItem(ChildCarConf(parentId = null, name = "发动机", car_explain = car.model?.modelEngineModel))
        bd1.addSubItem(ChildCarConf(parentId = null, name = "变速箱", car_explain = car.model?.modelGearbox))
        bd1.addSubItem(ChildCarConf(parentId = null, name = "车身结构", car_explain = car.model?.modelBodywork))
        baseData.add(bd1)
        val bd2 = ModelConf(null, "车身")
        bd2.addSubItem(ChildCarConf(parentId = null, name = "长度(mm)", car_explain = car.model?.modelLength.toString()))
        bd2.addSubItem(ChildCarConf(parentId = null, name = "宽度(mm)", car_explain = car.model?.modelWidth.toString()))
        bd2.addSubItem(ChildCarConf(parentId = null, name = "高度(mm)", car_explain = car.model?.modelHeight.toString()))
        bd2.addSubItem(ChildCarConf(parentId = null, name = "轴距(mm)", car_explain = car.model?.modelWheelbase.toString()))
        bd2.addSubItem(ChildCarConf(parentId = null, name = "车身结构(mm)", car_explain = car.model?.modelBody.toString()))
        baseData.add(bd2)
        val bd3 = ModelConf(null, "发动机")
        bd3.addSubItem(ChildCarConf(parentId = null, name = "发动机型号", car_explain = car.model?.modelEngineModel))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "排量(ml)", car_explain = car.model?.modelDisplacement.toString()))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "进气形式", car_explain = car.model?.modelInletModel.toString()))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "汽缸排列形式", car_explain = car.model?.modelCylinderArray.toString()))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "气缸数(个)", car_explain = car.model?.modelCylinderNum.toString()))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "燃料形式", car_explain = car.model?.modelFuelRoz.toString()))
        bd3.addSubItem(ChildCarConf(parentId = null, name = "环保标准", car_explain = car.model?.modelEnviron.toString()))
        baseData.add(bd3)
        val bd4 = ModelConf(null, "变速箱")
        bd4.addSubItem(ChildCarConf(parentId = null, name = "变速箱类型", car_explain = car.model?.modelGearbox))
        bd4.addSubItem(ChildCarConf(parentId = null, name = "档位个数", car_explain = car.model?.modelGearNum.toString()))
        baseData.add(bd4)
        // Replaces everything the adapter held, including the rows from a previous car.
        adapter.setNewData(baseData)
    }

    override fun useBus() = true

    @Receive("carConf")
    @Sticky
    fun setCar(car: Car) {
        // initView calls requireView, so this must not run while the fragment has no view.
        this.car = car
        initView()
    }
}
