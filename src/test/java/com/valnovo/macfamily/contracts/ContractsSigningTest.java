/*
 * Robolectric tests drive the electronic contract, sign-record search and application-progress
 * screens against a local PortalServer. Each test first sets canned replies per action path and
 * opens a screen through StartSupport. It then waits for the request that screen sends, and checks
 * the decoded request plus the texts, toasts or next started intent that follow. setUp and
 * tearDown give every test a fresh server and a stored login. The sent helper picks a request out
 * of the server's log and parses its inner JSON.
 */
package com.valnovo.macfamily.contracts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.DianziQianheJinduActivity;
import com.valnovo.macfamily.activity.ElectronicAuthChooseActivity;
import com.valnovo.macfamily.activity.ElectronicContractActivity;
import com.valnovo.macfamily.activity.ElectronicInputInformationActivity;
import com.valnovo.macfamily.activity.ElectronicReBindPhoneActivity;
import com.valnovo.macfamily.activity.ElectronicSendSuccessActivity;
import com.valnovo.macfamily.activity.SignDetailActivity;
import com.valnovo.macfamily.activity.SignSearchListActivity;
import com.valnovo.macfamily.face.example.CollectionSuccessActivity;
import com.valnovo.macfamily.face.example.FaceLivenessExpActivity;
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
import java.util.List;

/** The contract status after signing, the search of sign records, the progress of an application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ContractsSigningTest {

    /**
     * Action path of the signed-order search; the contract tests use the other two paths plus a
     * method name.
     */
    private static final String SIGNED = "bcazj/workflow/workFlow_queryOrderBySignedUser.action";
    private static final String WEB_SERVICE = "bcazj/hr/humanPC_webServiceApi.action";
    private static final String WEB_CLIENT = "bcazj/hr/humanPC_eApiClient.action";
    /**
     * Started in setUp and stopped in tearDown, so replies and the request log never carry over
     * between tests.
     */
    private PortalServer portal;
    private Application app;

    /**
     * Order matters: state is reset and the server is up before the login token is stored and
     * before any test opens a screen that calls the portal.
     */
    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        app = RuntimeEnvironment.getApplication();
        StartSupport.storeLogin("sign-token");
    }

    @After
    public void tearDown() {
        // Stops the server even when the test fails, so the next test can start its own.
        portal.stop();
    }

    /** The search screen opens the list with its keyword; the signed records it finds show. */
    @Test
    public void searchShowsSignedRecordsAndOpensOne() throws Exception {
        // One order with status "1"; the test expects that status to be shown as the "已通过" text
        // checked below.
        portal.reply(SIGNED, "{\"total\":1,\"wfOrderList\":[{\"orderNo\":\"LV-0001\",\"subject\":\"请假申请单-王小明\","
                + "\"currentTaskName\":\"主管审核\",\"currentEmpStatus\":\"Y\",\"status\":\"1\",\"dataBaseName\":\"McEBG\"}]}");
        Intent intent = new Intent(app, SignSearchListActivity.class);
        intent.putExtra("keyword", "王小明");
        Activity list = StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, SIGNED);
        // The keyword may travel in the form body or the query string, so both are joined and
        // URL-decoded before the search.
        assertTrue(URLDecoder.decode(request.body() + request.query, "UTF-8").contains("王小明"));
        // The reply arrives asynchronously, so the row text is polled rather than read at once.
        StartSupport.waitUntil("the record", () -> StartSupport.visibleTexts(list.getWindow().getDecorView())
                .contains("请假申请单-王小明"));
        assertTrue(StartSupport.visibleTexts(list.getWindow().getDecorView()).contains("已通过"));

        RecyclerView rows = list.findViewById(R.id.inre_recyclerview);
        // Clicks the first and only row, which should start the detail screen.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = StartSupport.nextStarted(list);
        assertEquals(SignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The wfOrder extra is the clicked row's JSON, so its orderNo must match the reply.
        assertEquals("LV-0001", JSON.parseObject(detail.getStringExtra("wfOrder")).getString("orderNo"));
        // The detail counts the row from 1, as the pending list does, and opens on it.
        assertEquals(1, detail.getIntExtra("position", 0));
        // Opening the detail shows it can start from exactly these extras.
        StartSupport.open(detail);
    }

    /** Once signed, the send-success screen reports the contract and employee to the server. */
    @Test
    public void signedContractIsReported() throws Exception {
        // The reply only has to exist so the screen can finish its report call.
        portal.reply(WEB_SERVICE, "{\"eObjects\":{\"Success\":true}}");
        Intent intent = new Intent(app, ElectronicSendSuccessActivity.class);
        intent.putExtra("DocId", "C-2024-17");
        StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, WEB_SERVICE);
        // As in the search test, body and query are joined so the checks hold wherever the fields
        // travel.
        String sent = URLDecoder.decode(request.body() + request.query, "UTF-8");
        // The request must name the update method and carry the DocId given in the intent extra.
        assertTrue(sent, sent.contains("UpdateContractMes"));
        assertTrue(sent, sent.contains("C-2024-17"));
    }

    /** Return home on the send-success screen also closes the face liveness screen left open. */
    @Test
    public void returnHomeClosesOpenFaceScreen() throws Exception {
        portal.reply(WEB_SERVICE, "{\"eObjects\":{\"Success\":true}}");
        // The face screen is opened first so that it is still alive when return home is pressed.
        Activity face = StartSupport.open(new Intent(app, FaceLivenessExpActivity.class));
        Intent intent = new Intent(app, ElectronicSendSuccessActivity.class);
        intent.putExtra("DocId", "C-2024-19");
        Activity success = StartSupport.open(intent);
        StartSupport.waitForRequest(portal, WEB_SERVICE);
        String returnHome = success.getString(R.string.contracts_return_home);
        java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the loop keeps only views whose text is exactly the label.
        success.getWindow().getDecorView().findViewsWithText(found, returnHome, android.view.View.FIND_VIEWS_WITH_TEXT);
        for (android.view.View button : found) {
            if (returnHome.equals(((android.widget.Button) button).getText().toString())) {
                button.performClick();
            }
        }
        // Both screens finishing shows that return home closed the face screen as well as itself.
        assertTrue(face.isFinishing());
        assertTrue(success.isFinishing());
    }

    /** A contract from the list is signed with its signature and the 6-digit SMS code, and the send-success screen opens. */
    @Test
    public void contractIsSignedWithTheSixDigitCode() throws Exception {
        // isVerify is "N" here, and the contract list stays open; in the verification test, "Y"
        // sends the screen on to the choice.
        portal.reply(WEB_SERVICE + "/IsPerVERIFY", "{\"objects\":{\"isVerify\":\"N\",\"res\":true,"
                + "\"simpleName\":\"王小明\",\"TEL\":\"13800138000\"}}");
        // One contract with no positions and string offsets; its contractId is the DocId the
        // signing call must carry.
        portal.reply(WEB_SERVICE + "/GetContractMes", "{\"objects\":{\"res\":true,\"data\":[{\"contractId\":\"C-2024-17\","
                + "\"contractName\":\"劳动合同\",\"userId\":\"U-77\",\"contractStatus\":\"待簽核\",\"posXYs\":[],"
                + "\"offseX\":\"10\",\"offseY\":\"20\"}]}}");
        // The file reply is a Base64 string under objects.
        portal.reply(WEB_SERVICE + "/GetFileContractMes", "{\"objects\":\"JVBERi0xLjQKL1R5cGUgL1BhZ2UK\"}");
        // The SmsPreCode is put before the code the user types: "P8-" plus "246810" gives the
        // "P8-246810" asserted below.
        portal.reply(WEB_CLIENT + "/SendMsgCodeByUser", "{\"eObjects\":{\"Success\":true,"
                + "\"Data\":{\"SmsPreCode\":\"P8-\",\"SmsMsg\":\"已发送\"}}}");
        portal.reply(WEB_CLIENT + "/HWSignByAuthCode", "{\"eObjects\":{\"Success\":true}}");
        Activity contracts = StartSupport.open(new Intent(app, ElectronicContractActivity.class));
        android.widget.ListView rows = contracts.findViewById(R.id.listView);
        // The list has header views, so it must hold more items than headers before a contract row
        // exists.
        StartSupport.waitUntil("the contract", () -> rows.getAdapter() != null
                && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
        // Position getHeaderViewsCount() is the first data row, just after the headers.
        rows.performItemClick(null, rows.getHeaderViewsCount(), 0);
        Activity detail = StartSupport.open(StartSupport.nextStarted(contracts));
        StartSupport.waitUntil("the sign button", () -> detail.findViewById(R.id.signButton).getVisibility() == android.view.View.VISIBLE);

        assertEquals("签名", ((android.widget.Button) detail.findViewById(R.id.signButton)).getText().toString());
        detail.findViewById(R.id.signButton).performClick();
        Intent pad = StartSupport.nextStarted(detail);
        // Stands in for the signature pad returning RESULT_OK with a SignNameFile extra, which
        // should lead to the code popup.
        shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("SignNameFile", "c2lnbg=="));
        StartSupport.waitUntil("the code popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        android.view.View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The code is typed only after the SMS request is sent, since its reply supplies the
        // prefix.
        StartSupport.waitUntil("SendMsgCodeByUser", () -> sent(portal, WEB_CLIENT, "SendMsgCodeByUser") != null);
        // Lets the pending SMS reply be handled before the code is typed.
        StartSupport.settle();
        ((EditText) popup.findViewById(R.id.et_input)).setText("246810");
        assertEquals("提交", ((android.widget.Button) popup.findViewById(R.id.nextButton)).getText().toString());
        popup.findViewById(R.id.nextButton).performClick();
        StartSupport.waitUntil("HWSignByAuthCode", () -> sent(portal, WEB_CLIENT, "HWSignByAuthCode") != null);
        // The latest HWSignByAuthCode call's inner JSON holds the joined code and the contract id.
        JSONObject signed = sent(portal, WEB_CLIENT, "HWSignByAuthCode");
        assertEquals("P8-246810", signed.getString("AuthCode"));
        assertEquals("C-2024-17", signed.getString("DocId"));
        // The success screen starts only after the signing reply, so it is polled.
        StartSupport.waitUntil("the success screen", () -> shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals(ElectronicSendSuccessActivity.class.getName(), StartSupport.nextStarted(detail).getComponent().getClassName());
    }

    /** A failed status update is told to the user. */
    @Test
    public void failedStatusUpdateIsShown() throws Exception {
        // Every call to the web service path fails with status 550 and this message, which the
        // toast must contain.
        portal.fail(WEB_SERVICE, 550, "合同状态更新失败");
        Intent intent = new Intent(app, ElectronicSendSuccessActivity.class);
        intent.putExtra("DocId", "C-2024-18");
        StartSupport.open(intent);
        StartSupport.waitForRequest(portal, WEB_SERVICE);
        StartSupport.waitUntil("the toast", () -> ShadowToast.getLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("合同状态更新失败"));
    }

    /** The progress page of a submitted application lists its approval steps. */
    @Test
    public void progressListsApprovalSteps() throws Exception {
        String key = "bcazj/workflow/workFlow_queryOrderInfoByUserOrderId.action";
        portal.reply(key, "{\"taskes\":[{\"displayName\":\"部门主管审核\",\"taskStatus\":\"1\","
                + "\"actors\":[{\"empName\":\"李主管\"}]}]}");
        Intent intent = new Intent(app, DianziQianheJinduActivity.class);
        // employeeStr is itself a JSON string inside jsonStr, hence the double escaping.
        intent.putExtra("jsonStr", "{\"hId\":\"88\",\"orderNo\":\"HR-88\",\"formNo\":\"HRM-003-FJZJ-NEW\","
                + "\"status\":\"S\",\"employeeStr\":\"{\\\"headSignDeptNo\\\":\\\"D01\\\"}\"}");
        Activity progress = StartSupport.open(intent);
        PortalServer.Request request = StartSupport.waitForRequest(portal, key);
        // Passes if "88" appears anywhere; both hId and orderNo contain it.
        assertTrue(URLDecoder.decode(request.body() + request.query, "UTF-8").contains("88"));
        // Each step row shows the actor's empName, two spaces, then the step's displayName.
        StartSupport.waitUntil("the step", () -> StartSupport.visibleTexts(progress.getWindow().getDecorView())
                .contains("李主管  部门主管审核"));
        // The form number label is built from the orderNo in jsonStr.
        assertTrue(StartSupport.visibleTexts(progress.getWindow().getDecorView()).contains("表单编号：HR-88"));
    }

    /** A person not yet verified goes from the contract screen to the choice, and by ID to the real-name check. */
    @Test
    public void idVerificationFromContractScreen() throws Exception {
        portal.reply(WEB_SERVICE + "/IsPerVERIFY", "{\"objects\":{\"isVerify\":\"Y\",\"needResetPhone\":\"N\","
                + "\"res\":true,\"simpleName\":\"王小明\",\"TEL\":\"13800138000\"}}");
        portal.reply(WEB_SERVICE + "/GetContractMes", "{\"objects\":{\"res\":true,\"data\":[]}}");
        portal.reply(WEB_CLIENT + "/VerifyPerson", "{\"eObjects\":{\"Success\":true,\"Message\":\"\","
                + "\"Data\":{\"userID\":\"U-77\",\"isVerified\":true,\"errMsg\":\"实名认证通过\"}}}");
        Activity contracts = StartSupport.open(new Intent(app, ElectronicContractActivity.class));
        // With isVerify "Y" the contract screen starts the choice by itself, without any click.
        StartSupport.waitUntil("the choice", () -> shadowOf(contracts).peekNextStartedActivity() != null);
        Intent choose = StartSupport.nextStarted(contracts);
        assertEquals(ElectronicAuthChooseActivity.class.getName(), choose.getComponent().getClassName());

        Activity chooser = StartSupport.open(choose);
        // The first auth icon selects verification by ID; next then opens the input form.
        chooser.findViewById(R.id.auth_icon1).performClick();
        chooser.findViewById(R.id.nextButton).performClick();
        Intent input = StartSupport.nextStarted(chooser);
        assertEquals(ElectronicInputInformationActivity.class.getName(), input.getComponent().getClassName());

        Activity form = StartSupport.open(input);
        // The name field is prefilled from the simpleName of the IsPerVERIFY reply.
        assertEquals("王小明", ((EditText) form.findViewById(R.id.name)).getText().toString());
        ((EditText) form.findViewById(R.id.phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.id)).setText("11010519491231002x");
        form.findViewById(R.id.submitButton).performClick();
        StartSupport.waitUntil("VerifyPerson", () -> sent(portal, WEB_CLIENT, "VerifyPerson") != null);
        JSONObject person = sent(portal, WEB_CLIENT, "VerifyPerson");
        // VerifyPerson carries the prefilled name with the typed phone and ID number.
        assertEquals("王小明", person.getString("Name"));
        assertEquals("13912345678", person.getString("Tel"));
        assertEquals("11010519491231002x", person.getString("IdNum"));
        StartSupport.waitUntil("the result", () -> shadowOf(form).peekNextStartedActivity() != null);
        Intent done = StartSupport.nextStarted(form);
        assertEquals(CollectionSuccessActivity.class.getName(), done.getComponent().getClassName());
        // The result screen gets the userID from the reply's Data as its userId extra.
        assertEquals("U-77", done.getStringExtra("userId"));
        // The reply's errMsg is shown as a toast even on success.
        assertEquals("实名认证通过", ShadowToast.getTextOfLatestToast());
    }

    /** The new e-sign phone gets a code (MpsCommAuth), is checked with it (BindTelAuth) and bound (UpdateAutoMes). */
    @Test
    public void rebindPhoneChecksCodeAndBinds() throws Exception {
        portal.reply(WEB_CLIENT + "/MpsCommAuth", "{\"eObjects\":{\"Success\":true,\"Message\":\"\","
                + "\"Data\":{\"PreCode\":\"K7-\",\"UserID\":\"U-77\",\"Msg\":\"已发送\"}}}");
        portal.reply(WEB_CLIENT + "/BindTelAuth", "{\"eObjects\":{\"Success\":true,\"Message\":\"\"}}");
        portal.reply(WEB_SERVICE + "/UpdateAutoMes", "{\"objects\":{\"res\":true}}");
        // The liveness screen opens it with the person's name and face image.
        Intent intent = new Intent(app, ElectronicReBindPhoneActivity.class);
        intent.putExtra("simpleName", "王小明");
        intent.putExtra("Image", "aW1hZ2U=");
        Activity rebind = StartSupport.open(intent);
        // The code button stays disabled until a new phone is typed.
        assertTrue(!rebind.findViewById(R.id.getAuthCode).isEnabled());
        ((EditText) rebind.findViewById(R.id.newPhone)).setText("13912345678");
        rebind.findViewById(R.id.getAuthCode).performClick();
        StartSupport.waitUntil("MpsCommAuth", () -> sent(portal, WEB_CLIENT, "MpsCommAuth") != null);
        JSONObject codeAsked = sent(portal, WEB_CLIENT, "MpsCommAuth");
        // The code request carries the new phone and the name from the intent.
        assertEquals("13912345678", codeAsked.getString("tel"));
        assertEquals("王小明", codeAsked.getString("name"));
        StartSupport.settle();

        ((EditText) rebind.findViewById(R.id.authCode)).setText("5521");
        // Submitting joins PreCode and typed code: "K7-" plus "5521" gives "K7-5521", sent with
        // the UserID from the MpsCommAuth reply.
        rebind.findViewById(R.id.submit).performClick();
        // The test waits only for UpdateAutoMes, the last of the three calls, and then reads the
        // BindTelAuth request already in the log.
        StartSupport.waitUntil("UpdateAutoMes", () -> sent(portal, WEB_SERVICE, "UpdateAutoMes") != null);
        JSONObject checked = sent(portal, WEB_CLIENT, "BindTelAuth");
        assertEquals("K7-5521", checked.getString("AuthCode"));
        assertEquals("U-77", checked.getString("UsId"));
        JSONObject bound = sent(portal, WEB_SERVICE, "UpdateAutoMes");
        assertEquals("13912345678", bound.getString("mobiPhone"));
        assertEquals("F1234567", bound.getString("empNo"));
        // The screen closes itself once binding succeeds, and a success toast is shown.
        StartSupport.waitUntil("the close", rebind::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
    }

    /** The inner JSON (eJsonData or bodyJson) of the latest call with the given name to the path, or null. */
    private static JSONObject sent(PortalServer portal, String path, String name) {
        // The log is walked from the end, so with two matching calls the later one wins.
        List<PortalServer.Request> requests = portal.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            PortalServer.Request request = requests.get(i);
            // The path must end with the given action path, and the body must hold the method name
            // in double quotes.
            if (request.path.endsWith(path) && request.body().contains("\"" + name + "\"")) {
                JSONObject body = JSON.parseObject(request.body());
                // Contract client calls wrap their fields in eJsonData, and the rest use bodyJson;
                // the string found is parsed again as JSON.
                return JSON.parseObject(body.containsKey("eJsonData") ? body.getString("eJsonData") : body.getString("bodyJson"));
            }
        }
        // No matching request yet; waitUntil callers poll on this null.
        return null;
    }
}
