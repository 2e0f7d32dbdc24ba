/*
 * Shows a status filter screen that keeps the user's choices in one CarStateBus and, on confirm,
 * emits that object under the key "state" through Apollo and closes. mType decides which sections
 * of the layout are visible, and the bus's nullable state fields decide which rows are drawn as
 * selected. Each tap goes through onClick to a toggle method that sets or clears one bus field and
 * then redraws only the views that read that field. Three of the switches share the single
 * carStockState field, so at most one of them can be on at a time.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_status.*

@Route(path = "/app/carStatus")
class CarStatusActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int =
        R.layout.fragment_status

    // Holds every current filter choice; the toggle methods change its fields and the confirm
    // button sends it on as it stands.
    lateinit var bus: CarStateBus
    // Decides which sections are visible; any value not named in initArguments hides every section
    // those when blocks handle.
    lateinit var mType :String
    // Falls back to a new CarStateBus and an empty mType only when nothing has set them yet, so
    // values set earlier are kept.
    override fun initArguments() {
        if (!::bus.isInitialized) {
            bus = CarStateBus()
        }
        if (!::mType.isInitialized){
            mType = ""
        }
        // This block covers every mType through its else branch; the two blocks after it only
        // adjust views for specific types.
        when(mType){
            "in_warehouse"->{
                shelves_title.visibility = View.VISIBLE
                already_shelve.visibility = View.VISIBLE
                not_on_shelves.visibility = View.VISIBLE
                on_shelves.visibility = View.GONE
                remove_shelves.visibility = View.VISIBLE
                pledge_state.visibility = View.VISIBLE
                not_pledge.visibility = View.VISIBLE
                already_pledge.visibility = View.VISIBLE
                lookReject.visibility = View.GONE
            }
            "fail_warehouse"->{
                lookReject.visibility = View.VISIBLE
                shelves_title.visibility = View.GONE
                already_shelve.visibility = View.GONE
                not_on_shelves.visibility = View.GONE
                on_shelves.visibility = View.GONE
                remove_shelves.visibility = View.GONE
                pledge_state.visibility = View.GONE
                not_pledge.visibility = View.GONE
                already_pledge.visibility = View.GONE
            }
            else->{
                lookReject.visibility = View.GONE
                shelves_title.visibility = View.GONE
                already_shelve.visibility = View.GONE
                not_on_shelves.visibility = View.GONE
                on_shelves.visibility = View.GONE
                remove_shelves.visibility = View.GONE
                pledge_state.visibility = View.GONE
                not_pledge.visibility = View.GONE
                already_pledge.visibility = View.GONE
            }
        }
        // Only hides look_reserved for this one type and leaves it as the layout set it for every
        // other type.
        when(mType){
            "already_warehouse"->{
                look_reserved.visibility = View.GONE
            }
        }
        // Runs after the first block, so for "detection_car" it re-shows views that block's else
        // branch had just hidden, such as the shelf and pledge rows and lookReject.
        when(mType){
            "detection_car"->{
                failWarehouse.visibility = View.VISIBLE
                outWarehouse.visibility = View.VISIBLE
                shelves_title.visibility = View.VISIBLE
                already_shelve.visibility = View.VISIBLE
                not_on_shelves.visibility = View.VISIBLE
                on_shelves.visibility = View.GONE
                remove_shelves.visibility = View.VISIBLE
                pledge_state.visibility = View.VISIBLE
                not_pledge.visibility = View.VISIBLE
                already_pledge.visibility = View.VISIBLE
                notDetect.visibility = View.GONE
                lookReject.visibility = View.VISIBLE
            }
        }

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.status))
            .setRightText(getString(R.string.confirm))
            .setRightClick { 
                // Logs the bus as JSON, then sends it on; the back arrow finishes without
                // emitting, so choices reach listeners only through this button.
                KLog.w("bus", GsonUtil.toJson(bus))
                Apollo.emit("state", bus)
                finish()
            }
            .create()
    }

    override fun initData() {

    }

    // Draws the switches from the current bus, attaches this activity as listener to the
    // selectable rows, then marks the selected row in each group.
    override fun initView() {
        setLookReject()
        setLookSale()
        setLookReserved()
        setFailWarehouse()
        setOutWarehouse()

        notDetect.setOnClickListener(this)
        notPassDetect.setOnClickListener(this)
        passDetect.setOnClickListener(this)
        applyRetest.setOnClickListener(this)
        passRetest.setOnClickListener(this)

        already_shelve.setOnClickListener(this)
        not_on_shelves.setOnClickListener(this)
        on_shelves.setOnClickListener(this)
        remove_shelves.setOnClickListener(this)

        already_pledge.setOnClickListener(this)
        not_pledge.setOnClickListener(this)

        setShelves()
        setPledge()
        setDetect()
    }

    // Passes this activity along with the view, the label and whether carStockState is 1.
    private fun setLookReject(){
        UIHelper.setSwitch(lookReject, "仅看驳回", bus.carStockState == 1,this)
    }


    private fun setDetect(){
        setCarState(notDetect, getString(R.string.not_detect))
        setCarState(notPassDetect, getString(R.string.not_pass_detect))
        setCarState(passDetect, getString(R.string.pass_detect))
        setCarState(applyRetest, getString(R.string.applying_retest))
        setCarState(passRetest, getString(R.string.pass_retest))
        // All five rows are first drawn unselected and then at most one is marked; a null or
        // unlisted code such as 505 leaves all five unselected.
        when(bus.carDetectState){
            500 -> {
                setCarState(notDetect, getString(R.string.not_detect), true)
            }
            510 -> {
                setCarState(notPassDetect, getString(R.string.not_pass_detect), true)
            }
            520 -> {
                setCarState(passDetect, getString(R.string.pass_detect), true)
            }
            530 -> {
                setCarState(applyRetest, getString(R.string.applying_retest), true)
            }
            540 -> {
                setCarState(passRetest, getString(R.string.pass_retest), true)
            }
        }
    }

    private fun setShelves(){
        setCarState(not_on_shelves, "未上架")
        setCarState(on_shelves, "上架中")
        setCarState(already_shelve, "已上架")
        setCarState(remove_shelves, "已下架")
        // Same pattern as the detect group, with codes 0, 10, 20 and 30 for the four shelf rows.
        when(bus.carSaleState) {
            0 -> {
                setCarState(not_on_shelves, "未上架", true)
            }
            10 -> {
                setCarState(on_shelves, "上架中", true)
            }
            20 -> {
                setCarState(already_shelve, "已上架", true)
            }
            30 -> {
                setCarState(remove_shelves, "已下架", true)
            }
        }
    }

    private fun setPledge(){
        setCarState(already_pledge, "已质押")
        setCarState(not_pledge, "未质押")
        // Same pattern with 310 and 300; any other value, null included, leaves both pledge rows
        // unselected.
        when(bus.carPledgeState) {
            310 -> {
                setCarState(already_pledge, "已质押", true)
            }
            300 -> {
                setCarState(not_pledge, "未质押", true)
            }
        }
    }



    // Toggles between 1 and null, so a second tap clears the filter instead of keeping it at 1.
    private fun lookReserved(){
        if (bus.carOrderState == 1){
            bus.carOrderState = null
        }else{
            bus.carOrderState = 1
        }
        setLookReserved()
    }

    // carStockState is shared by the fail, out and reject switches, so setting 0 here turns off
    // whichever of the other two was on.
    private fun failWarehouseCheck(){
        if (bus.carStockState == 0){
            bus.carStockState = null
        }else{
            bus.carStockState = 0
        }
        // All three switches are redrawn because any of them may have changed when the shared
        // field did.
        setFailWarehouse()
        setOutWarehouse()
        setLookReject()
    }

    private fun outWarehouseCheck(){
        if (bus.carStockState == 40){
            bus.carStockState = null
        }else{
            bus.carStockState = 40
        }
        setFailWarehouse()
        setOutWarehouse()
        setLookReject()
    }

    private fun lookReject(){
        if (bus.carStockState == 1){
            // Turning the switch off does not always clear the field: outside "detection_car" it
            // sets 0, so with mType "in_warehouse" a tap on an active switch moves the value from
            // 1 to 0 and failWarehouse shows as on.
            bus.carStockState = if (mType == "detection_car") null else 0
        }else{
            bus.carStockState = 1
        }
        setFailWarehouse()
        setOutWarehouse()
        setLookReject()
    }

    private fun setLookReserved(){
        UIHelper.setSwitch(look_reserved, "仅看已预定", bus.carOrderState == 1,this)
    }

    private fun setFailWarehouse(){
        UIHelper.setSwitch(failWarehouse, "仅看未完成入库", bus.carStockState == 0,this)
    }

    private fun setOutWarehouse(){
        UIHelper.setSwitch(outWarehouse, "仅看已出库", bus.carStockState == 40,this)
    }

    private fun setAuthenticate(){
        UIHelper.setSwitch(authenticate, "仅看已认证", bus.carAuthState == 10,this)
    }

    // Toggles carBargainPriceState between 1 and null and redraws only the look_sale switch.
    private fun lookSale(){
        if (bus.carBargainPriceState == 1){
            bus.carBargainPriceState = null
        }else{
            bus.carBargainPriceState = 1
        }
        setLookSale()
    }

    private fun authenticate(){
        if (bus.carAuthState == 10){
            bus.carAuthState = null
        }else{
            bus.carAuthState = 10
        }
        setAuthenticate()
    }

    private fun setLookSale(){
        UIHelper.setSwitch(look_sale, "仅看特卖", bus.carBargainPriceState == 1,this)
    }

    // Each selectable row maps to a fixed code; a tap on a row that is already selected clears its
    // group instead of selecting it again.
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.look_sale->{
                lookSale()
            }
            R.id.look_reserved->{
                lookReserved()
            }
            R.id.outWarehouse->{
                outWarehouseCheck()
            }
            R.id.failWarehouse->{
                failWarehouseCheck()
            }
            R.id.lookReject->{
                lookReject()
            }
            R.id.notDetect->{
                setChooseDetect(500)
            }
            R.id.notPassDetect->{
                setChooseDetect(510)
            }
            R.id.passDetect->{
                setChooseDetect(520)
            }
            R.id.applyRetest->{
                setChooseDetect(530)
            }
            R.id.passRetest->{
                setChooseDetect(540)
            }
            R.id.already_pledge->{
                setChoosePledge(310)
            }
            R.id.not_pledge->{
                setChoosePledge(300)
            }
            R.id.remove_shelves->{
                setChooseShelves(30)
            }
            R.id.already_shelve->{
                setChooseShelves(20)
            }
            R.id.on_shelves->{
                setChooseShelves(10)
            }
            R.id.not_on_shelves->{
                setChooseShelves(0)
            }
        }
    }

    // Tapping the selected code sets the field to null; any other code replaces the previous one,
    // so each group keeps at most one selection.
    private fun setChoosePledge(state:Int){
        if (bus.carPledgeState == state){
            bus.carPledgeState = null
        }else{
            bus.carPledgeState = state
        }
        setPledge()
    }

    // Example: with carSaleState 20, tapping already_shelve makes it null, while tapping
    // on_shelves makes it 10.
    private fun setChooseShelves(state:Int){
        if (bus.carSaleState == state){
            bus.carSaleState = null
        }else{
            bus.carSaleState = state
        }
        setShelves()
    }

    // Same toggle rule for the detect codes 500 to 540, followed by a full redraw of the detect
    // rows.
    private fun setChooseDetect(state:Int){
        if (bus.carDetectState == state){
            bus.carDetectState = null
        }else{
            bus.carDetectState = state
        }
        setDetect()
    }

    // Each row view must contain children with the ids state and iv_select; the text is rewritten
    // on every call and the icon shows selected only when status is true.
    private fun setCarState(view: View, text: String, status: Boolean = false){
        view.findViewById<TextView>(R.id.state).text = text
        if (status){
            view.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_select)
        }else{
            view.findViewById<ImageView>(R.id.iv_select).setImageResource(R.drawable.ic_unselect)
        }
    }


}
