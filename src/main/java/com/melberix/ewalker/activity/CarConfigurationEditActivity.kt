/*
 * Shows one car's configuration parameters as an expandable grouped list and, in edit mode, hands
 * back the values the user changed. After initView binds the adapter, initData calls getData,
 * which picks a source based on isEditable. In edit mode it loads only the base configuration and
 * overlays the carAddedConfig passed in by the caller. Otherwise it zips the base and added
 * configurations, drops empty entries, and puts a locally built base-info group first. Every
 * loaded value is also copied into carOriginConfig, so that on confirm the right-click handler can
 * compare against those copies and emit only the changed items through Apollo under
 * "carAddedConfig".
 */
package com.melberix.ewalker.activity

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.NewConfEditAdapter
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.car.NewConfigModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

@Route(path = "/app/carConfigEdit")
class CarConfigurationEditActivity : BaseActivity() {

    /**
     * Provides modelId and carId for the two requests and the fields for getBaseInfo; the injector
     * below fills it from the intent extra "car".
     */
    @JvmField
    var car: Car? = null
    /**
     * Values supplied by the caller; in edit mode they overwrite matching base items after
     * loading.
     */
    @JvmField
    var carAddedConfig: ArrayList<NewConfigModel.CarAddedConfig>? = null

    /**
     * The same list instance is handed to the adapter, so getData fills it in place and then calls
     * notifyDataSetChanged.
     */
    private var mData = ArrayList<MultiItemEntity>()
    /**
     * Lazy, so isEditable is read once, at first access in initView; a null value is treated as
     * read-only.
     */
    val adapter: NewConfEditAdapter by lazy {
        NewConfEditAdapter(mData, this, isEditable ?: false)
    }
    @JvmField
    var isEditable: Boolean? = false

    override fun getLayoutRes() = R.layout.activity_car_configuration_edit
    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar
            .Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText("参数配置")
            .setRightText(getString(R.string.confirm))
            .setLeftClick {
                onBackPressed()
            }.setRightClick {
                // Only an editable screen emits changes, but confirm closes the screen in both
                // modes.
                if( isEditable == true){
                    saveChangeConfig()
                }
                finish()
            }
            .create()

    }//原始配置数据

    /**
     * Holds detached copies of every loaded value; saveChangeConfig diffs the edited items against
     * these copies.
     */
    var carOriginConfig = ArrayList<NewConfigModel.TypeValue>()
    /**
     * Holds the groups as loaded; the adapter edits these same item objects.
     */
    var carBaseData = ArrayList<NewConfigModel>()

    override fun initView() {
        findViewById<TextView>(R.id.tvModelSaleName).text = car?.model?.modelSaleName ?: ""
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))

    }

    override fun initData() {
        getData()

    }

    private fun saveChangeConfig() {
        // The argument order matches the callee's parameters as declared: current groups first,
        // original copies second.
        Apollo.emit("carAddedConfig", resolveBaseConfigAndAddedConfigAndReturnAddedConfig(carBaseData, carOriginConfig))
    }

    /**
     * The group is built from car fields rather than the network, and every row has dictViewType
     * 0; numbers go straight into text, e.g. a guide price 12.5 gives "12.5万元" and sizes give
     * "length/width/height".
     */
    fun getBaseInfo(): NewConfigModel {
        return NewConfigModel("基本参数", ArrayList()).apply {
            addSubItem(NewConfigModel.TypeValue(car?.model?.modelManufacturer, dictViewType = 0, thirdConfName = "厂商"))
            addSubItem(NewConfigModel.TypeValue("${car?.model?.modelGuidePrice}万元", dictViewType = 0, thirdConfName = "厂商指导价"))
            addSubItem(NewConfigModel.TypeValue(car?.model?.series?.seriesLevelName, dictViewType = 0, thirdConfName = "车系级别"))
            addSubItem(NewConfigModel.TypeValue(car?.model?.modelFuelRoz, dictViewType = 0, thirdConfName = "燃料形式"))
            addSubItem(NewConfigModel.TypeValue("${car?.model?.modelLength}/${car?.model?.modelWidth}/${car?.model?.modelHeight}", dictViewType = 0, thirdConfName = "长*宽*高"))
            addSubItem(NewConfigModel.TypeValue(car?.model?.modelGearbox, dictViewType = 0, thirdConfName = "变速箱简称"))
            addSubItem(NewConfigModel.TypeValue(car?.fdj, dictViewType = 0, thirdConfName = "发动机"))
            addSubItem(NewConfigModel.TypeValue(car?.zdgl, dictViewType = 0, thirdConfName = "最大功率(KW)"))
            addSubItem(NewConfigModel.TypeValue(car?.zdnj, dictViewType = 0, thirdConfName = "最大扭矩(N-m)"))
            addSubItem(NewConfigModel.TypeValue(car?.gxbyh, dictViewType = 0, thirdConfName = "工信部综合油耗"))
        }
    }

    /**
     * 获取数据
     */
    private fun getData() {

        LoadUtils.show(this)
        // Clearing keeps a retry from the empty view from appending the groups a second time.
        mData.clear()
        val api = if (isEditable == true) getBaseConfigData() else getBaseAndAddedData()
        api.map {
            it.forEach { item ->
                carBaseData = it
                mData.add(item)
                item.typeValue?.forEach { typeItem ->
                    item.addSubItem(typeItem)
                    // The copy keeps the snapshot from changing when the user edits the shared
                    // item.
                    carOriginConfig.add(typeItem.copy())
                }
            }
            // Only in edit mode are caller-supplied values applied; they are converted to
            // TypeValue and matched by equality.
            if ((isEditable == true) && carAddedConfig != null) {
                carAddedConfig.let { it ->
                    if ((it?.isNotEmpty() == true)) {
                        var listTypeValue = ArrayList<NewConfigModel.TypeValue>()
                        carAddedConfig?.forEach {
                            listTypeValue.add(it.copyToTypeValue())
                        }
                        resolveBaseConfigAndAddedConfig(carBaseData, listTypeValue)
                    }
                }
            }
            return@map mData

        }.subscribe({
            // The read-only view puts the locally built base-info group at index 0.
            if (isEditable != true) {
                mData.add(0, getBaseInfo())
            }
            // 迭代数据配置到adapter中
            // 默认展开所有状态
            adapter.notifyDataSetChanged()
            adapter.expandAll()
            LoadUtils.hidden()

        }, {
            // On error, an empty view is shown; tapping it runs getData again.
            adapter.emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView), false).apply {
                setOnClickListener {
                    getData()
                }
            }
            LoadUtils.hidden()
        })


    }

    private fun getBaseConfigData(): Observable<ArrayList<NewConfigModel>> {
        return getBaseConfig()
    }

    fun getBaseAndAddedData(): Observable<ArrayList<NewConfigModel>> {
        // zip waits for both requests and pairs their first results, then merges the added values
        // into the base groups and prunes empty entries.
        return Observable.zip<ArrayList<NewConfigModel>, ArrayList<NewConfigModel.CarAddedConfig>, ArrayList<NewConfigModel>>(
            getBaseConfig(),
            getAddedConfig(),
            BiFunction { t1, t2 ->
                deleteEmptyData(resolveBaseConfigAndAddedConfig(t1, convertToTypeValueList(t2)))
            }
        )

    }

    private fun convertToTypeValueList(t2: ArrayList<NewConfigModel.CarAddedConfig>): ArrayList<NewConfigModel.TypeValue> {
        var list = ArrayList<NewConfigModel.TypeValue>()
        t2.forEach { item ->
            list.add(item.copyToTypeValue())
        }
        return list
    }

    /**
     * 删除值为空的参数项
     */
    private fun deleteEmptyData(resolveBaseConfigAndAddedConfig: ArrayList<NewConfigModel>): ArrayList<NewConfigModel> {
        // Counts groups removed so far, so i - indexSubtrahend still points at the i-th original
        // group. For example, with groups A, B, C where B empties: at i=2 the index is 1, which is
        // C.
        var indexSubtrahend = 0
        resolveBaseConfigAndAddedConfig.size.let( fun (it: Int) {
            for (i in 0 until it) {
                val item = resolveBaseConfigAndAddedConfig[i - indexSubtrahend]
                if (item.typeValue != null) {
                    item.typeValue!!.let typeValue@ { typeItem ->
                        val size = typeItem.size

                        var j = 0
                        var indexSubtrahend2 = 0
                        while (j < size) {
                            // The same offset trick applies to values within a group, using
                            // indexSubtrahend2 against the list as it shrinks.
                            val typeValue1 = item.typeValue!![j - indexSubtrahend2]
                            // A dictViewType 1 value is removed when it is null, empty, "-1" or
                            // "0". Any other value is removed when it is null or empty, unless
                            // frontType is 2. A null dictViewType counts as 2 and a null frontType
                            // as -1.
                            if (((typeValue1.dictViewType ?: 2) == 1) && (typeValue1.baseInfoValue.isNullOrEmpty() || (typeValue1.baseInfoValue == "-1") || (typeValue1.baseInfoValue == "0"))) {
                                item.typeValue?.remove(typeValue1)
                                indexSubtrahend2++
                            } else if (typeValue1.baseInfoValue.isNullOrEmpty() && ((typeValue1.frontType ?: -1) != 2)) {
                                item.typeValue?.remove(typeValue1)
                                indexSubtrahend2++
                            }
                            j++
                        }
                    }

                    // A group with no values left is removed, and the outer offset is advanced.
                    if (item.typeValue!!.isEmpty()) {
                        indexSubtrahend++
                        resolveBaseConfigAndAddedConfig.remove(item)
                    }
                }
            }
        })
        return resolveBaseConfigAndAddedConfig


    }

    /**
     * handleError and bindToLifecycle are composed onto both requests.
     */
    private fun getBaseConfig(): Observable<ArrayList<NewConfigModel>> {
        return ApiFactory.getErpApi().getCarBaseInfoList(car?.modelId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }

    private fun getAddedConfig(): Observable<ArrayList<NewConfigModel.CarAddedConfig>> {
        return ApiFactory.getErpApi().getCarConfInfoList(car?.carId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
    }

    private fun resolveBaseConfigAndAddedConfig(
        baseConfig: ArrayList<NewConfigModel>,
        addConfig: ArrayList<NewConfigModel.TypeValue>
    ): ArrayList<NewConfigModel> {
        // With no added values, the base list is returned untouched.
        if (addConfig.isEmpty()) return baseConfig
        baseConfig.forEach {
            it.typeValue?.forEach { item ->
                if (addConfig.contains(item)) {
                    // Matching uses TypeValue equality; the first equal added entry supplies the
                    // value.
                    item.baseInfoValue = addConfig[addConfig.indexOf(item)].baseInfoValue
                }
            }
        }
        return baseConfig
    }

    /**
     * Each current item is looked up among the original copies by equality. Only items whose
     * baseInfoValue differs are returned, as (thirdConfId, new value). For example, an original
     * "0" edited to "1" yields CarAddedConfig(id, "1"); items with no match are skipped.
     */
    private fun resolveBaseConfigAndAddedConfigAndReturnAddedConfig(
        addConfig: ArrayList<NewConfigModel>,
        baseConfig: ArrayList<NewConfigModel.TypeValue>
    ): ArrayList<NewConfigModel.CarAddedConfig> {
        val res = ArrayList<NewConfigModel.CarAddedConfig>()
        addConfig.forEach {
            it.typeValue?.forEach { item ->
                baseConfig.indexOf(item).let { it1 ->
                    if (it1 != -1) {
                        if (baseConfig[it1].baseInfoValue != item.baseInfoValue) {
                            res.add(NewConfigModel.CarAddedConfig(item.thirdConfId, item.baseInfoValue))
                        }
                    }
                }
            }
        }
        return res
    }

}
