package com.melberix.ewalker.jobs;

import com.melberix.ewalker.activity.carServicing.AddCarServicingActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingDetailActivity;
import com.melberix.ewalker.activity.carServicing.CarServicingSituationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs of areas 13-17 of notes/jobs.md not in ContractJobsTest: contract saving, warranty tickets and billing, car servicing, appointed tickets, YZ orders. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@LooperMode(LooperMode.Mode.PAUSED)
public class ServiceJobsTest extends JobsBase {

    /** Opens a form row's date picker by its calendar icon and takes the date it offers. */
    private void pickDate(String rowId) {
        d.find(rowId).findViewById(com.melberix.ewalker.R.id.image).performClick();
        com.melberix.ewalker.start.Driver.findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定", true).performClick();
        d.idle();
    }

    // ---- 15. car servicing ----

    /** Opens the servicing detail of the first car of the list. */
    private void openServicingDetail() throws Exception {
        open("/app/carPrepare");
        assertShows("成都市/3.2万公里/2019年/启辕二手车旗舰店");
        tap("朗逸 1.5L 自动");
        d.waitMs(1000);
        assertOn(CarServicingDetailActivity.class);
    }

    @Test
    public void servicingListOpensTheCarsPlans() throws Exception {
        openServicingDetail();
        assertShows("城东快修");
        assertShows("费用合计:680");
    }

    @Test
    public void servicingSituationTakesAnotherStaff() throws Exception {
        openServicingDetail();
        d.click("llCarServicingSituation");
        assertOn(CarServicingSituationActivity.class);
        d.click("servicingPerson");
        d.waitMs(1000);
        tap("李销售");
        assertOn(CarServicingSituationActivity.class);
        tap("保存");
        d.waitMs(1000);
        assertEquals("1002", row0("repairPlanCar").get("planCarOperator").getAsString());
        assertOn(CarServicingDetailActivity.class);
    }

    @Test
    public void servicingPlanIsAddedWithAPickedFactoryAndItemClass() throws Exception {
        openServicingDetail();
        d.click("llAddServicingPlan");
        assertOn(AddCarServicingActivity.class);
        tap("请输入厂商");
        d.waitMs(1000);
        tap("城东快修");
        d.click("servicing_class");
        d.waitMs(1000);
        tap("保养");
        row("servicing_money", "680");
        pickDate("start_time");
        pickDate("end_time");
        tap("保存");
        d.waitMs(1000);
        assertEquals("添加成功", toast());
        assertEquals("9621", row0("repairPlan").get("planFactoryId").getAsString());
        assertTrue(row0("repairPlan").get("planItems").toString().contains("9631"));
    }
}
