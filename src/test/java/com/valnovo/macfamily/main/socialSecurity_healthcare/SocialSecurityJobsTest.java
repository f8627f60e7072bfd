/*
 * Drives the health-check, reimbursement, injury-filing and housing-fund screens under Robolectric
 * against a local portal server that returns canned JSON per action path and records each request.
 * Unlike setUp here, tests open MainActivity themselves, usually through formFromMenu, which
 * follows a menu action to a list, taps its first row and opens the form that row starts. fundForm
 * builds on formFromMenu with a single withdrawal record whose attachment group can be left out.
 * Signing is simulated by handing the waiting screen a RESULT_OK carrying a temporary file under
 * SignNameFile, after which the tests check the multipart or query parameters of the upload.
 */
package com.valnovo.macfamily.main.socialSecurity_healthcare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.FundApplyActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.FundApplyListActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.HealthCheckResultActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuReimburseActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.InsuReimburseListActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.ReimburseArchiveActivity;
import com.valnovo.macfamily.main.socialSecurity_healthcare.activity.ReimburseArchiveListActivity;
import com.valnovo.macfamily.pubModel.activity.SignNameActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

/** Health-check results and receipt signing, reimbursements and filings, housing-fund withdrawal. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialSecurityJobsTest {

    /**
     * Save endpoint for the withdrawal form; it receives the form as JSON under fundWithdrawal.
     */
    private static final String FUND_SAVE = "bcazj/hr/fundApply_saveFundApply.action";
    /**
     * Signed-submit endpoint; it takes the signature file as a multipart upload with the record id
     * in the query.
     */
    private static final String FUND_SIGN = "bcazj/hr/submitFundApplyForSign.action";
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // The stored token is the one the save request must carry in its token header.
        StartSupport.storeLogin("ss-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * A three-byte temp file is enough for the form to treat the signature as present and upload
     * it.
     */
    private static File signature() throws Exception {
        File file = File.createTempFile("sign", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    /** The form of the first record of the list the web menu key opens. */
    private Activity formFromMenu(String key, Class<?> listClass, Class<?> formClass) {
        // Each call opens a fresh MainActivity to start the menu action from.
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SystemUtil.handleMenuAction(main, key, new JSONObject());
        Intent listIntent = waitForStart(main);
        assertEquals(listClass.getName(), listIntent.getComponent().getClassName());
        Activity list = StartSupport.open(listIntent);
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Row 0 is only tapped once the list has laid out at least one child from the records
        // reply.
        StartSupport.waitUntil("the records", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        Intent formIntent = waitForStart(list);
        assertEquals(formClass.getName(), formIntent.getComponent().getClassName());
        return StartSupport.open(formIntent);
    }

    /** The fund form of the one record the list shows, entered from the web menu key. */
    private Activity fundForm(String affixGroupNo) {
        // With a null group the affixGroupNo key is left out entirely, which is how the
        // no-attachments case is built.
        portal.reply("bcazj/hr/fundApply_queryFundApplyRecs.action", "{\"fundWithdrawals\":[{\"fundRrovidentId\":7,"
                + "\"formNo\":\"FW2024001\",\"empNo\":\"F1234567\",\"drewReason\":\"B\",\"drewReasonDesc\":\"租房支取\","
                + "\"drewAmount\":3000.0,\"bankName\":\"ICBC\",\"bankCardNo\":\"6222000011112222\",\"status\":\"0\""
                + (affixGroupNo == null ? "" : ",\"affixGroupNo\":\"" + affixGroupNo + "\"") + "}]}");
        // One reply serves every column lookup, so both the reason list and the bank list get B
        // (rent) and ICBC (工商银行) as options.
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"B\","
                + "\"valueDesc\":\"租房支取\"},{\"columnValue\":\"ICBC\",\"valueDesc\":\"工商银行\"}]}");
        Activity form = formFromMenu("gongjijing_zhiqu", FundApplyListActivity.class, FundApplyActivity.class);
        // Seeing both descriptions means the codes B and ICBC have been translated through the
        // column reply.
        StartSupport.waitUntil("the form", () -> shows(form, "工商银行") && shows(form, "租房支取"));
        return form;
    }

    /** A loaded withdrawal shows the applicant and the saved card, and saving sends the form. */
    @Test
    public void fundWithdrawalIsSavedFromTheForm() {
        portal.reply(FUND_SAVE, "{\"fundWithdrawal\":{\"fundRrovidentId\":7,\"formNo\":\"FW2024001\"}}");
        Activity form = fundForm("AG-7");
        // The card number comes from the record itself, not from a bank-card lookup.
        assertTrue(shows(form, "F1234567-王小明") && shows(form, "6222000011112222"));
        form.findViewById(R.id.save_btn).performClick();
        PortalServer.Request save = StartSupport.waitForRequest(portal, FUND_SAVE);
        // The stored login token goes out as the token header.
        assertEquals("ss-token", save.header("token"));
        JSONObject sent = JSON.parseObject(save.body()).getJSONObject("fundWithdrawal");
        assertEquals(7L, (long) sent.getLong("fundRrovidentId"));
        assertEquals("B", sent.getString("drewReason"));
        assertEquals("ICBC", sent.getString("bankName"));
        assertEquals("6222000011112222", sent.getString("bankCardNo"));
        // The attachment group passed to fundForm goes back unchanged in the saved form.
        assertEquals("AG-7", sent.getString("affixGroupNo"));
        assertEquals("F1234567", sent.getString("empNo"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A successful save sets RESULT_OK on the form.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** For a rent withdrawal the bank is picked with the rent dates still open, and the rent end date is picked and sent. */
    @Test
    public void rentEndDateIsPickedAndSaved() {
        portal.reply(FUND_SAVE, "{\"fundWithdrawal\":{\"fundRrovidentId\":7,\"formNo\":\"FW2024001\"}}");
        // Picking a bank asks for the user's card number, so that lookup has a reply ready.
        portal.reply("bcazj/hr/fundApply_queryUserBankCardNo.action", "{\"bankCardNo\":\"6222000011112222\"}");
        Activity form = fundForm("AG-7");
        // With the shared column reply, index 0 of the reason list is B (rent) and index 1 of the
        // bank list is ICBC, which the sent bankName confirms.
        pick(form, R.id.drew_reason, 0);
        pick(form, R.id.bank_name, 1);
        // The rent-detail section is still visible after the bank pick, so the rent end date can
        // be set.
        assertEquals(View.VISIBLE, form.findViewById(R.id.detail_marrylinear).getVisibility());
        form.findViewById(R.id.rent_end_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 5 is June and the date is sent as
        // 2025-06-30T00:00:00.
        picker.getDatePicker().updateDate(2025, 5, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
        form.findViewById(R.id.save_btn).performClick();
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, FUND_SAVE).body()).getJSONObject("fundWithdrawal");
        assertEquals("2025-06-30T00:00:00", sent.getString("rentEndDate"));
        assertEquals("ICBC", sent.getString("bankName"));
    }

    /** Submitting asks for a signature, which goes up with the record's id; the form closes. */
    @Test
    public void fundWithdrawalIsSubmittedWithASignature() throws Exception {
        // Submitting doesn't save first here, so only the sign endpoint needs a reply.
        portal.reply(FUND_SIGN, "{}");
        Activity form = fundForm("AG-7");
        form.findViewById(R.id.submit_btn).performClick();
        Intent pad = waitForStart(form);
        assertEquals(SignNameActivity.class.getName(), pad.getComponent().getClassName());
        // The form reacts to the pad's RESULT_OK by uploading the file it names.
        shadowOf(form).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("SignNameFile", signature()));
        PortalServer.Request submit = StartSupport.waitForRequest(portal, FUND_SIGN);
        assertTrue(submit.query.contains("fundRrovidentId=7"));
        assertTrue(submit.header("content-type").startsWith("multipart/form-data"));
        StartSupport.waitUntil("the form to close", form::isFinishing);
    }

    /** Without attachments the submit stops at a reminder and nothing is signed or sent. */
    @Test
    public void fundWithdrawalWithoutAttachmentsIsNotSubmitted() {
        // A null group leaves the record without affixGroupNo, which is what triggers the
        // reminder.
        Activity form = fundForm(null);
        form.findViewById(R.id.submit_btn).performClick();
        // the click guard takes clicks again once the looper runs
        StartSupport.settle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("附件不能为空，请上传附件后再点击提交。", shadowOf(dialog).getMessage().toString());
        // Neither a signing pad is started nor a sign request sent.
        assertNull(StartSupport.nextStarted(form));
        assertNull(portal.last(FUND_SIGN));
    }

    /** The year's results are listed; signing a receipt uploads the signature for that check. */
    @Test
    public void healthCheckResultIsSignedForReceipt() throws Exception {
        // The first check year is the current year, so the page queries results for that year.
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        portal.reply("bcazj/au/employeeSearch_queryFirstCheckYear.action", "{\"firstCheckYear\":\"" + year + "\"}");
        portal.reply("bcazj/au/employeeSearch_queryUserHealth.action", "{\"total\":1,\"userHealthList\":[{\"dateId\":\"D-1\","
                + "\"verNo\":\"V1\",\"detype\":\"年度体检\",\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"dedate\":\"" + year
                + "-05-01\",\"deitem\":\"血常规\",\"deorganization\":\"市人民医院\",\"deresult\":\"正常\",\"demanage\":\"无需处理\"}]}");
        portal.reply("bcazj/au/signAutographHealth.action", "{}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SystemUtil.handleMenuAction(main, "jiankangtijian", new JSONObject());
        Intent pageIntent = waitForStart(main);
        assertEquals(HealthCheckResultActivity.class.getName(), pageIntent.getComponent().getClassName());
        Activity page = StartSupport.open(pageIntent);
        StartSupport.waitUntil("the results", () -> shows(page, "血常规"));
        // The list shows the employee number with the name, the hospital and the year heading in
        // the form "<year> 年".
        assertTrue(shows(page, "F1234567-王小明") && shows(page, "市人民医院") && shows(page, year + " 年"));
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryUserHealth.action").query.contains("year=" + year));

        page.findViewById(R.id.health_sign_name).performClick();
        Intent pad = waitForStart(page);
        assertEquals(SignNameActivity.class.getName(), pad.getComponent().getClassName());
        // Counting requests now means that only list queries made after the upload count as the
        // reload.
        int before = portal.requests().size();
        shadowOf(page).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("SignNameFile", signature()));
        PortalServer.Request sign = StartSupport.waitForRequest(portal, "bcazj/au/signAutographHealth.action");
        // The upload names the check by its dateId and verNo in the query.
        assertTrue(sign.query.contains("dateId=D-1") && sign.query.contains("verNo=V1"));
        // the list is loaded again after the upload
        StartSupport.waitUntil("the reload", () -> portal.requests().stream().skip(before)
                .anyMatch(r -> r.path.endsWith("employeeSearch_queryUserHealth.action")));
    }

    /** Scrolling to the end of a full first page of results asks the server for the second page. */
    @Test
    public void healthCheckListLoadsTheNextPage() {
        String key = "bcazj/au/employeeSearch_queryUserHealth.action";
        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        portal.reply("bcazj/au/employeeSearch_queryFirstCheckYear.action", "{\"firstCheckYear\":\"" + year + "\"}");
        StringBuilder rows = new StringBuilder();
        // Ten rows fill exactly one page of ten, and with a total of 15 there are five more to
        // fetch.
        for (int i = 0; i < 10; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"dateId\":\"D-").append(i).append("\",\"dedate\":\"2024-05-01\",\"deitem\":\"项目").append(i).append("\"}");
        }
        portal.reply(key, "{\"total\":15,\"userHealthList\":[" + rows + "]}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SystemUtil.handleMenuAction(main, "jiankangtijian", new JSONObject());
        Activity page = StartSupport.open(waitForStart(main));
        StartSupport.waitUntil("the results", () -> shows(page, "项目0"));

        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Scrolling to the last item is what triggers the next-page request.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        StartSupport.waitUntil("the next page", () -> portal.requests().stream().filter(r -> r.path.endsWith(key)).count() == 2);
        // The second query asks for page 2 with the same page size of 10.
        assertEquals("2", StartSupport.form(portal.last(key).query).get("page"));
        assertEquals("10", StartSupport.form(portal.last(key).query).get("pageSize"));
    }

    /**
     * A maternity claim opens with its filing's label and is saved with the codes behind the texts; 提交 saves it
     * again, submits the saved claim and closes the form for the list to reload.
     */
    @Test
    public void reimbursementIsSavedAgainstItsFilingAndSubmitted() {
        // A draft claim of insurance type B, treat reason code 2 (住院) and filing R01, with
        // attachment group AG-21.
        portal.reply("bcazj/hr/insuReimburse_querySettleRecs.action", "{\"insSettlements\":[{\"insSettlementId\":21,"
                + "\"reportNo\":\"R01\",\"insuranceType\":\"B\",\"treatReason\":\"2\",\"treatReasonDesc\":\"住院\","
                + "\"treatHospital\":\"市妇幼保健院\",\"treatDate\":\"2024-03-02T00:00:00\",\"settleAmount\":1200.0,"
                + "\"status\":\"0\",\"affixGroupNo\":\"AG-21\"}]}");
        // The filing list is queried by insurance type B; its R01 entry supplies the label
        // R01-生育备案 that joins report number and type description.
        portal.reply("bcazj/hr/insuReimburse_queryOverSettleRecs.action",
                "{\"insSetlReports\":[{\"reportNo\":\"R01\",\"reportType\":\"1\",\"reportTypeDesc\":\"生育备案\"}]}");
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"2\",\"valueDesc\":\"住院\"}]}");
        portal.reply("bcazj/hr/insuReimburse_saveSettle.action", "{\"insSettlement\":{\"insSettlementId\":21}}");
        portal.reply("bcazj/hr/insuReimburse_submitSettle.action", "{}");
        Activity form = formFromMenu("shengyu_baoxiao", InsuReimburseListActivity.class, InsuReimburseActivity.class);
        StartSupport.waitUntil("the filing label", () -> shows(form, "R01-生育备案"));
        assertTrue(shows(form, "F1234567-王小明") && shows(form, "市妇幼保健院") && shows(form, "2024-03-02"));
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/insuReimburse_queryOverSettleRecs.action").query.contains("insuranceType=B"));

        form.findViewById(R.id.save_btn).performClick();
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/hr/insuReimburse_saveSettle.action").body())
                .getJSONObject("insSettlement");
        // The saved claim sends codes, such as treat reason 2 rather than its text, and the date
        // in full ISO form.
        assertEquals(21L, (long) sent.getLong("insSettlementId"));
        assertEquals("R01", sent.getString("reportNo"));
        assertEquals("B", sent.getString("insuranceType"));
        assertEquals("2", sent.getString("treatReason"));
        assertEquals("2024-03-02T00:00:00", sent.getString("treatDate"));
        assertEquals("AG-21", sent.getString("affixGroupNo"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // 提交 saves the claim a second time before submitting, as the save count of 2 below shows.
        form.findViewById(R.id.submit_btn).performClick();
        PortalServer.Request submit = StartSupport.waitForRequest(portal, "bcazj/hr/insuReimburse_submitSettle.action");
        // The submit carries the saved claim's id 21 and state 1 in the query.
        assertTrue(submit.query.contains("id=21") && submit.query.contains("state=1"));
        assertEquals(2, portal.requests().stream().filter(r -> r.path.endsWith("insuReimburse_saveSettle.action")).count());
        StartSupport.waitUntil("the form to close", form::isFinishing);
        // Closing with RESULT_OK is what lets the list reload.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** A new claim without any filing is refused and the form closes. */
    @Test
    public void reimbursementWithoutFilingIsRefused() {
        // An empty filing list for the type is what refuses the claim.
        portal.reply("bcazj/hr/insuReimburse_queryOverSettleRecs.action", "{\"insSetlReports\":[]}");
        // MainActivity is opened first, as on the other routes, before the form is started
        // straight from an intent.
        StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // pType B is the insurance type the form queries filings for.
        Activity form = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), InsuReimburseActivity.class)
                .putExtra("pType", "B"));
        StartSupport.waitForRequest(portal, "bcazj/hr/insuReimburse_queryOverSettleRecs.action");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("无备案信息，无法申请报销，请先备案再报销！", shadowOf(dialog).getMessage().toString());
        // The reminder's neutral button is the one that closes the form.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        StartSupport.settle();
        assertTrue(form.isFinishing());
    }

    /** Taps the field and picks the option at index in the dialog it opens. */
    private static AlertDialog pick(Activity form, int field, int index) {
        // The tap opens a list dialog; the item click passes a null view, and the position alone
        // chooses the option.
        form.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, index, 0);
        // Settling lets the choice reach the form before the caller reads it or presses a dialog
        // button.
        StartSupport.settle();
        return dialog;
    }

    /** A draft injury filing takes a new type, hospital, injured parts and time, is saved with its attachments and submitted. */
    @Test
    public void injuryFilingIsSavedAndSubmitted() {
        // A draft work-injury filing of type E with hospital 市第一医院, injured part 手部 and attachment
        // group AG-31.
        portal.reply("bcazj/hr/reimburseArchive_queryReportRecs.action", "{\"insSetlReports\":[{\"insSetlReportId\":31,"
                + "\"reportNo\":\"RA001\",\"insuranceType\":\"E\",\"reportType\":\"1\",\"reportTypeDesc\":\"工伤备案\","
                + "\"reportHospital\":\"市第一医院\",\"injuredPart\":\"手部\",\"status\":\"0\",\"affixGroupNo\":\"AG-31\"}]}");
        // One reply serves both the filing-type and the injured-part lookups, so each list holds
        // 职业病备案 (2), 手部 (H) and 足部 (F) in that order.
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"2\","
                + "\"valueDesc\":\"职业病备案\"},{\"columnValue\":\"H\",\"valueDesc\":\"手部\"},{\"columnValue\":\"F\",\"valueDesc\":\"足部\"}]}");
        portal.reply("bcazj/hr/certificateApply_queryColumnDescBySiteno.action",
                "{\"types\":[{\"columnValue\":\"H02\",\"valueDesc\":\"市第二医院\"}]}");
        portal.reply("bcazj/hr/reimburseArchive_saveReport.action", "{\"insSetlReport\":{\"insSetlReportId\":31,\"affixGroupNo\":\"AG-31\"}}");
        portal.reply("bcazj/hr/reimburseArchive_submitReport.action", "{}");
        Activity form = formFromMenu("gongshang_beian", ReimburseArchiveListActivity.class, ReimburseArchiveActivity.class);
        StartSupport.waitUntil("the filing", () -> shows(form, "F1234567-王小明") && shows(form, "工伤备案") && shows(form, "市第一医院"));
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/queryAffix.action").query.contains("affixGroupNo=AG-31"));
        // Both column lookups must be answered before picking, or the dialogs could open without
        // their options.
        StartSupport.waitUntil("the lists", () -> portal.requests().stream()
                .filter(r -> r.path.endsWith("certificateApply_queryColumnDesc.action")).count() == 2);
        StartSupport.settle();

        // Index 0 of the type list is code 2 (职业病备案); the hospital list comes from the site-number
        // lookup and holds only 市第二医院.
        pick(form, R.id.report_type, 0);
        pick(form, R.id.report_hospital, 0);
        // Index 2 of the parts list is 足部; it is added to the loaded 手部, and the multi-choice
        // dialog only applies the choice when its positive button is pressed.
        pick(form, R.id.injured_part, 2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.injured_time).performClick();
        AlertDialog time = ShadowAlertDialog.getLatestAlertDialog();
        int[] wheels = {R.id.yearwheel, R.id.monthwheel, R.id.daywheel, R.id.hourwheel, R.id.minutewheel};
        // The expected text 2022-05-06 08:30 shows how these positions read: month index 4 is 05,
        // day index 5 is 06, and the hour and minute wheels show their index directly.
        int[] items = {9, 4, 5, 8, 30};
        for (int i = 0; i < wheels.length; i++)
            ((WheelView) time.findViewById(wheels[i])).setCurrentItem(items[i]);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
        // The parts are joined with a comma in the order 手部,足部, and that same string is sent.
        assertTrue(shows(form, "职业病备案") && shows(form, "市第二医院") && shows(form, "手部,足部") && shows(form, "2022-05-06 08:30"));

        form.findViewById(R.id.save_btn).performClick();
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/hr/reimburseArchive_saveReport.action").body())
                .getJSONObject("insSetlReport");
        assertEquals(31L, (long) sent.getLong("insSetlReportId"));
        assertEquals("E", sent.getString("insuranceType"));
        assertEquals("2", sent.getString("reportType"));
        assertEquals("市第二医院", sent.getString("reportHospital"));
        assertEquals("手部,足部", sent.getString("injuredPart"));
        // The picked time is sent with zero seconds as 2022-05-06T08:30:00.
        assertEquals("2022-05-06T08:30:00", sent.getString("injuredTime"));
        assertEquals("AG-31", sent.getString("affixGroupNo"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Like the click guard noted above, the looper must run before submit can take the next
        // click.
        StartSupport.settle();
        form.findViewById(R.id.submit_btn).performClick();
        PortalServer.Request submit = StartSupport.waitForRequest(portal, "bcazj/hr/reimburseArchive_submitReport.action");
        // The submit carries the filing id 31 and state 1 in the query string.
        assertTrue(submit.query.contains("id=31") && submit.query.contains("state=1"));
        StartSupport.waitUntil("the form to close", form::isFinishing);
    }

    /** A new filing without its type sends nothing. */
    @Test
    public void injuryFilingWithoutTypeIsNotSaved() {
        StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // A new filing opened directly with type E and no record has no filing type chosen.
        Activity form = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), ReimburseArchiveActivity.class)
                .putExtra("pType", "E"));
        form.findViewById(R.id.save_btn).performClick();
        StartSupport.settle();
        assertEquals("请选择备案类别", ShadowToast.getTextOfLatestToast());
        // The check on the type runs before any request, so the save endpoint never gets a
        // request.
        assertNull(portal.last("bcazj/hr/reimburseArchive_saveReport.action"));
    }
}
