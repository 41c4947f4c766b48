package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.wp.common.database.logics.UserDbManager;
import com.wp.common.net.interfaces.UserInterface;
import com.wp.common.ui.activitys.AddrChooseActivity;
import com.wp.common.ui.activitys.CalendarSelectActivity;
import com.wp.common.ui.views.calendar.CalendarSelectView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Identity and application screens of the older part, started by Intent as Android starts them. */
@Config(qualifiers = "h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures picked from the gallery are decoded for real
public class IdentityJobsTest extends OldScreensBase {

    /** In order mode the chooser leaves out the supplier and offers cancel; otherwise it lists all three and opens the form chosen. */
    @Test
    public void choosesIdentity() {
        login(NEW_USER, NEW_PASSWORD);
        start(YXAcountSelectActivity.class, "INTENT_DATA", "order");
        waitText("我是医疗机构");
        assertFalse(host.texts().contains("我是供应商"));
        assertTrue(host.texts().contains("取消"));
        host.back();
        start(YXAcountSelectActivity.class);
        waitText("我是供应商");
        assertFalse(host.texts().contains("取消"));
        tapText("我是医疗机构");
        reach(YXApplyHospitalActivity.class);
    }

    /** A personal entrepreneur application sends the name; the account then has an identity, so the chooser closes. */
    @Test
    public void appliesAsEntrepreneur() {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplySalerPager.class);
        // 提交 of the tab in front. (Under Robolectric a LocalActivityManager child has no getParent(),
        // so the tab's button stays in its own title instead of moving to the pager's.)
        tapWired("titleRightOut");
        assertEquals("请输入您的姓名", dialogText());
        confirm();
        typeInto("userName", "王芳");
        tapWired("titleRightOut");
        host.run(1500);
        start(YXAcountSelectActivity.class);
        host.run(2000);
        assertFalse(host.front() instanceof YXAcountSelectActivity);
    }

    /** The medical institution form keeps the licence date picked in the calendar and sends the whole application. */
    @Test
    public void appliesAsHospital() throws Exception {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplyHospitalActivity.class);
        host.run(1500);
        host.tap("keyBottom");
        assertEquals("请输入单位名称", dialogText());
        confirm();
        host.type("factoryName", "西城康复医院");
        host.type("businessLicenseNo", "PDY110102");
        host.type("contactPerson", "王芳");
        host.type("contactPhone", "01066668888");
        host.type("address", "西城区示例路 9 号");
        host.tap("unitTypeOut");
        tapText(waitText("民营医院"));
        reach(YXApplyHospitalActivity.class);
        host.tap("licenseTimeOut");
        reach(CalendarSelectActivity.class);
        host.tap("ensure");
        reach(YXApplyHospitalActivity.class);
        String date = ((TextView) host.view("licenseTime")).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2}"));
        pickArea("areaIdOut");
        pickPicture("businessLicenseImage");
        pickPicture("manageLicenseImage");
        host.tap("keyBottom");
        waitText("审核中"); // the screen reads the application back, locked for review
        String apply = server("SysApp/HospitalSettledDown/GetSalerApplyInfo.action", "userId", NEW_USER_ID);
        assertTrue(apply, apply.contains("\"licenseTime\":\"" + date + "\"") && apply.contains("西城康复医院") && apply.contains("\"salesType\":\"2\""));
    }

    /** The supplier application needs its fields; with them it is sent and comes back under review. */
    @Test
    public void appliesAsSupplier() throws Exception {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplyFactoryActivity.class);
        host.run(1500);
        host.tap("keyBottom");
        assertTrue(dialogText(), dialogText().startsWith("请"));
        confirm();
        host.type("factoryName", "华北器械厂");
        host.type("businessLicenseNo", "91110000MA01");
        host.type("contactPerson", "王芳");
        host.type("contactPhone", "01066668888");
        host.type("address", "大兴区示例路 2 号");
        host.tap("licenseTimeOut");
        host.tap("ensure"); // today: refused, the licence must outlast it
        assertEquals("许可证有效期必须超过今天", dialogText());
        confirm();
        host.tap("licenseTimeOut");
        CalendarSelectView year = host.view("selectYear");
        year.setYear(year.getYear() + 3); // turns the year wheel
        host.tap("ensure");
        reach(YXApplyFactoryActivity.class);
        pickArea("areaIdOut");
        pickPicture("businessLicenseImage");
        pickPicture("manageLicenseImage");
        host.tap("keyBottom");
        waitText("申请已提交");
        String apply = server("SysApp/Common/GetFactoryApplyInfo.action", "userId", NEW_USER_ID);
        assertTrue(apply, apply.contains("华北器械厂") && apply.contains("\"state\":\"0\""));
    }

    /** The salesman application takes the departments picked from the server's list, the ID photos and the goods typed, and is sent. */
    @Test
    public void appliesAsSalesman() throws Exception {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplySalesmanActivity.class);
        host.run(1500);
        host.tap("keyBottom");
        assertEquals("请输入您的姓名", dialogText());
        confirm();
        host.type("userName", "王芳");
        host.type("contactPhone", "13800000003");
        host.type("userCardNum", "110101199202020022");
        host.type("idCardValidity", "2032-05-01");
        host.type("soldGoods", "彩超 监护仪");
        host.tap("select");
        reach(YXSelectDepartmentActivity.class);
        tapText(waitText("检验设备"));
        host.tap("titleRightOut"); // 选定
        reach(YXApplySalesmanActivity.class);
        assertTrue(host.texts().contains("检验设备")); // the department picked, by its name in the list the picker loaded
        assertTrue(host.texts().contains("彩超 监护仪")); // what was typed is kept across the picker
        pickArea("areaOut");
        pickPicture("cardPhotoFrontUrl");
        pickPicture("cardPhotoBackUrl");
        host.tap("keyBottom");
        waitText("审核中");
        String apply = server("SysApp/HospitalSettledDown/GetSalerApplyInfo.action", "userId", NEW_USER_ID);
        assertTrue(apply, apply.contains("110101199202020022") && apply.contains("\"salesType\":\"1\"") && apply.contains("12")
                && apply.contains("\"soldGoods\":\"彩超 监护仪\""));
    }

    /** After a rejection the salesman's departments are the ones picked again, not the ones the server holds. */
    @Test
    public void rejectedSalesmanPicksDepartmentsAgain() throws Exception {
        login(USER, PASSWORD);
        start(YXApplySalesmanActivity.class);
        host.run(1500);
        UserDbManager db = UserDbManager.instance(host.app);
        String key = UserInterface.getInterfaceKey(104, null), account = db.querySimpleData(key).replace("\"state\":\"1\"", "\"state\":\"2\"");
        assertTrue(account, account.contains("\"state\":\"2\"")); // the server has rejected the application
        db.deleteSimpleData(key);
        db.saveSimpleData(key, account);
        host.tap("num1"); // redrawn: the form opens for changes
        host.tap("select");
        reach(YXSelectDepartmentActivity.class);
        tapText(waitText("检验设备"));
        host.tap("titleRightOut");
        reach(YXApplySalesmanActivity.class);
        assertTrue(host.texts().contains("检验设备"));
        assertFalse(host.texts().contains("影像设备") || host.texts().contains("11"));
    }

    /** What is typed on the dealer's record form is kept in its draft when the screen is left. */
    @Test
    public void dealerRecordFormKeepsWhatIsTypedInItsDraft() throws Exception {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplyDealerRecordActivity.class);
        host.run(1500);
        host.type("recordNumber", "京械经营备20240001");
        host.back();
        String draft = UserDbManager.instance(host.app).querySimpleData(UserInterface.getInterfaceKey(193, NEW_USER_ID + "A3"));
        assertTrue(draft, draft.contains("京械经营备20240001"));
    }

    /** A dealer application (unit type from the server's list) is sent; the dealer's unit data then shows it in its parts. */
    @Test
    public void appliesAsDealerAndShowsUnitData() throws Exception {
        login(NEW_USER, NEW_PASSWORD);
        start(YXApplyDealerActivity.class);
        host.run(1500);
        host.tap("keyBottom");
        assertEquals("请输入单位名称", dialogText());
        confirm();
        host.type("factoryName", "京南医疗器械经销部");
        host.type("businessLicenseNo", "91110106MA02");
        host.type("contactPerson", "王芳");
        host.type("contactPhone", "01067778888");
        host.type("address", "丰台区示例路 6 号");
        host.tap("unitTypeOut");
        tapText(waitText("经销企业"));
        reach(YXApplyDealerActivity.class);
        host.tap("licenseTimeOut");
        CalendarSelectView year = host.view("selectYear");
        year.setYear(year.getYear() + 2);
        host.tap("ensure");
        reach(YXApplyDealerActivity.class);
        pickArea("areaIdOut");
        pickPicture("businessLicenseImage");
        host.tap("keyBottom");
        assertEquals("请选择经营许可证或生产许可证", dialogText());
        confirm();
        pickPicture("manageLicenseImage");
        host.tap("keyBottom");
        waitText("审核中");
        start(YXApplyDealerRootActivity.class);
        host.tap("goOut0");
        reach(YXApplyDealerBaseActivity.class);
        waitText("京南医疗器械经销部");
        host.back();
        host.tap("goOut2");
        reach(YXApplyDealerLicenseActivity.class);
        waitText("京南医疗器械经销部");
    }
}
