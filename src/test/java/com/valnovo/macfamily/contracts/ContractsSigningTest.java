package com.valnovo.macfamily.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.DianziQianheJinduActivity;
import com.valnovo.macfamily.activity.ElectronicSendSuccessActivity;
import com.valnovo.macfamily.activity.SignDetailActivity;
import com.valnovo.macfamily.activity.SignSearchListActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;

/** Jobs J1, J3 and J4: the contract status after signing, the search of sign records, the progress of an application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ContractsSigningTest {

    private static final String SIGNED = "bcazj/workflow/workFlow_queryOrderBySignedUser.action";
    private static final String WEB_SERVICE = "bcazj/hr/humanPC_webServiceApi.action";
    private PortalServer portal;
    private Application app;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        StartSupport.storeLogin("sign-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /** J3: the search screen opens the list with its keyword; the signed records it finds show. */
    @Test
    public void searchShowsSignedRecordsAndOpensOne() throws Exception {
        portal.reply(SIGNED, "{\"total\":1,\"wfOrderList\":[{\"orderNo\":\"LV-0001\",\"subject\":\"请假申请单-王小明\","
                + "\"currentTaskName\":\"主管审核\",\"currentEmpStatus\":\"Y\",\"status\":\"1\",\"dataBaseName\":\"McEBG\"}]}");
        Intent intent = new Intent(app, SignSearchListActivity.class);
        intent.putExtra("keyword", "王小明");
        Activity list = StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, SIGNED);
        assertTrue(URLDecoder.decode(request.body() + request.query, "UTF-8").contains("王小明"));
        StartSupport.waitUntil("the record", () -> StartSupport.visibleTexts(list.getWindow().getDecorView())
                .contains("请假申请单-王小明"));
        assertTrue(StartSupport.visibleTexts(list.getWindow().getDecorView()).contains("已通过"));

        RecyclerView rows = list.findViewById(R.id.inre_recyclerview);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = StartSupport.nextStarted(list);
        assertEquals(SignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("LV-0001", JSON.parseObject(detail.getStringExtra("wfOrder")).getString("orderNo"));
    }

    /** J1: once signed, the send-success screen reports the contract and employee to the server. */
    @Test
    public void signedContractIsReported() throws Exception {
        portal.reply(WEB_SERVICE, "{\"eObjects\":{\"Success\":true}}");
        Intent intent = new Intent(app, ElectronicSendSuccessActivity.class);
        intent.putExtra("DocId", "C-2024-17");
        StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, WEB_SERVICE);
        String sent = URLDecoder.decode(request.body() + request.query, "UTF-8");
        assertTrue(sent, sent.contains("UpdateContractMes"));
        assertTrue(sent, sent.contains("C-2024-17"));
    }

    /** J1: a failed status update is told to the user. */
    @Test
    public void failedStatusUpdateIsShown() throws Exception {
        portal.fail(WEB_SERVICE, 550, "合同状态更新失败");
        Intent intent = new Intent(app, ElectronicSendSuccessActivity.class);
        intent.putExtra("DocId", "C-2024-18");
        StartSupport.open(intent);
        StartSupport.waitForRequest(portal, WEB_SERVICE);
        StartSupport.waitUntil("the toast", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("合同状态更新失败"));
    }

    /** J4: the progress page of a submitted application lists its approval steps. */
    @Test
    public void progressListsApprovalSteps() throws Exception {
        String key = "bcazj/workflow/workFlow_queryOrderInfoByUserOrderId.action";
        portal.reply(key, "{\"taskes\":[{\"displayName\":\"部门主管审核\",\"taskStatus\":\"1\","
                + "\"actors\":[{\"empName\":\"李主管\"}]}]}");
        Intent intent = new Intent(app, DianziQianheJinduActivity.class);
        intent.putExtra("jsonStr", "{\"hId\":\"88\",\"orderNo\":\"HR-88\",\"formNo\":\"HRM-003-FJZJ-NEW\","
                + "\"status\":\"S\",\"employeeStr\":\"{\\\"headSignDeptNo\\\":\\\"D01\\\"}\"}");
        Activity progress = StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, key);
        assertTrue(URLDecoder.decode(request.body() + request.query, "UTF-8").contains("88"));
        StartSupport.waitUntil("the step", () -> StartSupport.visibleTexts(progress.getWindow().getDecorView())
                .contains("李主管  部门主管审核"));
        assertTrue(StartSupport.visibleTexts(progress.getWindow().getDecorView()).contains("表单编号：HR-88"));
    }
}
