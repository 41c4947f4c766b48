package com.norneto.sandeyiliao.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1200dp")
/** Sales reports of the older screens, started by Intent as Android starts them. */
public class SalesReportJobsTest extends OldScreensBase {

    /** An unverified salesman is sent to identity verification; a reorder warns of the same report and is sent. */
    @Test
    public void reorderChecksDuplicateAndSends() {
        login(USER, PASSWORD);
        start(YXApplyOrderActivity.class, "INTENT_DATA", "2001");
        assertEquals("请先通过身份认证", dialogText()); // the login's state is not the salesman identity
        confirm();
        reach(YXSettingSalerActivity.class);
        waitText("已认证"); // the identity screen reads it from the server
        assertTrue(host.texts().contains("110105199001010011"));
        host.back();
        start(YXApplyOrderActivity.class, "INTENT_DATA", "2001");
        waitText("朝阳区第一医院");
        assertTrue(host.texts().contains("彩色超声诊断系统"));
        host.tap("goodsModelIdOut");
        assertTrue(host.front() instanceof YXSelectListActivity);
        tapText(waitText("C5"));
        assertEquals("已经有相同订单", waitText("相同订单")); // 154 is sent and its isSame arrives
        assertEquals("", ((TextView) host.view("goodsModelId")).getText().toString());
        confirm();
        host.tap("keyBottom");
        assertEquals("请选择产品型号", dialogText());
        confirm();
        host.tap("goodsBrandIdOut");
        tapText(waitText("博远"));
        host.tap("goodsModelIdOut");
        tapText(waitText("T8"));
        host.run(1000);
        assertEquals(null, dialogText()); // another model: no duplicate
        host.type("equipmentCount", "0");
        host.tap("keyBottom");
        assertEquals("购买数量必须大于0", dialogText());
        confirm();
        host.type("equipmentCount", "2");
        host.tap("tiaokImg");
        host.tap("keyBottom");
        assertEquals("请先阅读并同意相关协议", dialogText());
        confirm();
        host.tap("tiaokImg");
        host.tap("keyBottom");
        reach(FrameActivity.class); // sent: the form closes
        orders(1);
        waitText("朝阳区第一医院");
        assertTrue(host.texts().toString(), host.texts().contains("博远影像科技有限公司")); // the new report beside BD2024030001
    }

    /** The supplier rejects a report with a reason (empty reason caught) and passes another. */
    @Test
    public void supplierReviewsReports() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        orders(1);
        waitText("BD2024030001");
        tapText("驳回");
        assertTrue(host.front() instanceof YXOrderRejectActivity);
        host.tap("keyBottom");
        assertEquals("请输入驳回理由", dialogText());
        confirm();
        host.type("number", "型号与医院需求不符");
        host.tap("keyBottom");
        reach(YXOrdersActivity.class);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2001");
        waitText("审核失败");
        waitText("型号与医院需求不符");
    }

    /** The supplier passes a shipped report as a finished trade; the salesman then reminds of its settlement once. */
    @Test
    public void tradeSuccessThenRemind() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        orders(2);
        waitText("BD2024020003");
        tapText("交易完成");
        confirm();
        waitText("交易完成，待结算");
        login(USER, PASSWORD);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2003");
        waitText("交易完成，待结算");
        host.tap("isRemind");
        host.run(1000);
        assertEquals("提交成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(host.view("isRemind").hasOnClickListeners()); // reminded: the server says "2"
    }

    /** The salesman cancels a report with a reason; the list shows the cancel under review. */
    @Test
    public void salesmanCancelsReport() {
        login(USER, PASSWORD);
        orders(1);
        waitText("BD2024030001");
        host.tap("btnCancel");
        confirm();
        assertTrue(host.front() instanceof YXOrderCancelActivity);
        host.tap("keyBottom");
        assertEquals("请输入撤单原因", dialogText());
        confirm();
        host.type("number", "医院预算取消");
        host.tap("keyBottom");
        reach(YXOrdersActivity.class);
        waitText("撤单申请审核中");
    }

    /** The supplier marks a report waiting for delivery as failed, with a reason. */
    @Test
    public void supplierMarksFailed() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2002");
        waitText("待发货");
        host.tap("titleRightOut");
        assertTrue(host.front() instanceof YXOrderFailActivity);
        waitText("BD2024030002");
        host.tap("keyBottom");
        assertEquals("请先输入", dialogText());
        confirm();
        host.type("reason", "医院资金未到位");
        host.tap("keyBottom");
        confirm();
        host.run(1500);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2002");
        waitText("交易失败");
    }

    /** The supplier enters a parcel (courier picked from the list) and dispatches; the report is shipped. */
    @Test
    public void supplierDispatches() {
        login(SUPPLIER, SUPPLIER_PASSWORD);
        orders(2);
        waitText("BD2024030002");
        tapText("提交物流信息");
        assertTrue(host.front() instanceof YXOrderDiliverAddActivity);
        host.tap("keyBottom");
        assertEquals("请填写第1条物流单号", dialogText());
        confirm();
        host.tap("expressType");
        assertTrue(host.front() instanceof YXOrderDiliverSelectActivity);
        tapText(waitText("安达物流"));
        waitText("安达物流");
        typeInRow("expressNumber", "AD2024031201");
        typeInRow("expressPerson", "赵六");
        typeInRow("expressPhone", "13700000000");
        host.tap("keyBottom");
        waitText("提交成功");
        confirm();
        reach(YXOrdersActivity.class);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2002");
        waitText("已发货");
    }

    /** A shipped report's logistics show its parcel's track from the server. */
    @Test
    public void tracksLogistics() {
        login(USER, PASSWORD);
        start(YXOrderDetailActivity.class, "INTENT_DATA", "2003");
        tapText(waitText("查看物流"));
        assertTrue(host.front() instanceof YXOrderLogisticPager);
        waitText("快件已到达北京朝阳分拨中心");
    }

    /** The contract information of a report is checked field by field, then sent and kept by the server. */
    @Test
    public void completesContractInformation() throws Exception {
        login(USER, PASSWORD);
        start(YXApplyOrderCompleteActivity.class, "INTENT_DATA", "2001", "INTENT_DATA1", "BD2024030001");
        waitText("贰拾陆万元整");
        host.tap("csVisibleView1"); // 提交
        assertEquals("请输入开票名称", dialogText());
        confirm();
        for (String[] f : new String[][]{{"ticketName", "朝阳区第一医院"}, {"taxpayerIdentifyNum", "12110000400000000X"}, {"bankName", "示例银行朝阳支行"},
                {"bankAccount", "6200000000000002"}, {"ticketPhone", "01065550000"}, {"ticketAddress", "朝阳区示例路 1 号财务科"},
                {"consignee", "刘医生"}, {"consigneePhone", "13600000000"}, {"consigneeAddress", "朝阳区示例路 1 号设备科"}})
            host.type(f[0], f[1]);
        host.tap("csVisibleView1");
        assertEquals("请选择发票地址", dialogText());
        confirm();
        pickArea("consigneeAreaOut");
        pickArea("ticketAreaOut");
        host.tap("csVisibleView1");
        assertEquals("你确定要提交吗？", dialogText());
        confirm();
        host.run(1500);
        String report = server("SysApp/Sales/GetSalerBaoDanDetail.action", "userId", "1", "baoDanId", "2001");
        assertTrue(report, report.contains("刘医生") && report.contains("12110000400000000X"));
    }
}
