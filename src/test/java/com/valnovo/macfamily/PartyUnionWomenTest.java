/*
 * Robolectric tests for the party dues, union club, complaint, activity, women's record, rest-room
 * and reward/penalty screens, run against a local PortalServer that answers each action path with
 * a canned JSON reply and records the requests it gets. Each test registers replies, opens a
 * screen through StartSupport, waits for text to appear, taps views or picks from list dialogs,
 * and then parses the recorded request body to check what the screen sent. setUp gives every test
 * a fresh app state, a running server, a stored login token and a personal-info reply, and
 * tearDown stops the server. A reply must be registered before the request that needs it is sent,
 * so tests that change a later answer register the new reply between steps.
 */
package com.valnovo.macfamily;

import static com.valnovo.macfamily.VotesSupport.shows;
import static com.valnovo.macfamily.VotesSupport.started;
import static com.valnovo.macfamily.VotesSupport.tapRow;
import static com.valnovo.macfamily.VotesSupport.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ActivityPartyActivity;
import com.valnovo.macfamily.activity.ActivityPartyDetailActivity;
import com.valnovo.macfamily.activity.ActivityPartyRecordActivity;
import com.valnovo.macfamily.activity.DisReportDetailActivity;
import com.valnovo.macfamily.activity.DisReportPubActivity;
import com.valnovo.macfamily.activity.MemberFundActivity;
import com.valnovo.macfamily.activity.WomenPartyDetailActivity;
import com.valnovo.macfamily.activity.WomenRecordActivity;
import com.valnovo.macfamily.activity.WomenRecordDetailActivity;
import com.valnovo.macfamily.activity.WomenRecordPartyActivity;
import com.valnovo.macfamily.activity.fragment.WomenPartyDetailFragment;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.CommunityJoinActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyActivity;
import com.valnovo.macfamily.main.party_union_committee.activity.ComplainPartyDetailActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.view.CustomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Party dues, union clubs, complaints, activities, women's records and rest rooms, rewards and penalties. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PartyUnionWomenTest {

    /**
     * Personal-info reply shared by all tests. Its empNo and empName appear on screens as "A001 -
     * 张三", and its mobile number is what the join application submits. restRoomEditArea adds a
     * birth date by replacing the closing "}}".
     */
    private static final String EMP = "{\"emp\":{\"empNo\":\"A001\",\"empName\":\"张三\",\"mobilePhone\":\"13800000000\","
            + "\"telephone\":\"6688\",\"departmentName\":\"行政部\"}}";

    /**
     * One server per test, started in setUp and stopped in tearDown.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Runs before the token is stored, so the reset cannot wipe the new login.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // partyDuesHistory expects this exact value in the request's token header.
        StartSupport.storeLogin("party-token");
        // Registered here because the join, activity and rest-room screens all show or submit
        // these employee fields; a test may register its own reply over it.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", EMP);
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Builds an explicit intent on the application context, so the screen opens without extras.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Current time shifted by whole days and formatted like the server's dates. For example,
     * offset -1 gives the same time yesterday. The L suffix keeps the product in long: in int,
     * offset * 86400000 overflows once the offset passes 24, because 25 * 86400000 = 2160000000
     * exceeds 2147483647.
     */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    /** Picks the item of the latest list dialog. */
    private static void pick(int which) {
        // The cast assumes the most recent dialog is a list-style AlertDialog, such as the pickers
        // opened by the complaint and rest-room forms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // getChildAt needs the row to be laid out already; the row index is passed as both
        // position and id.
        items.performItemClick(items.getChildAt(which), which, which);
        // Lets the click handler and anything it posts run before the caller checks the screen.
        StartSupport.settle();
    }

    /** The party-dues history shows the paid-up month and each payment. */
    @Test
    public void partyDuesHistory() {
        // Two payments, with the later month first. The expected paid-up month 2024年03月 matches
        // that first entry, and the second entry is checked as a history row showing 45元.
        portal.reply("bcazj/party/partyPayment_queryPayHistory.action", "{\"total\":2,\"partyPaymentList\":["
                + "{\"duesDate\":\"2024-03-01T00:00:00\",\"money\":50},{\"duesDate\":\"2024-02-01T00:00:00\",\"money\":45}]}");
        Activity fund = open(MemberFundActivity.class);
        waitShows(fund, "您好，您的党费已缴至2024年03月，近期缴费明细如下：");
        assertTrue(shows(fund, "2024年02月") && shows(fund, "45元"));
        // The latest recorded request to this path, used to confirm the token from setUp was sent
        // as a header.
        PortalServer.Request request = portal.last("bcazj/party/partyPayment_queryPayHistory.action");
        assertEquals("party-token", request.header("token"));
    }

    /** A union club is picked from the grid and the employee applies to join it. */
    @Test
    public void joinUnionClub() {
        // An empty object lets the announcement query succeed with nothing to show.
        portal.reply("bcazj/au/announcement_queryAnnounceById.action", "{}");
        portal.reply("bcazj/party/union_queryAllUnions.action", "{\"unionInfoList\":[{\"unionInfoId\":5,\"unionName\":\"摄影社\"}]}");
        // isUnionMember "N" with an empty status describes a club the employee has not applied to,
        // which this path expects to lead to the join screen. The manager line is built from empNo
        // and name.
        portal.reply("bcazj/party/union_queryUnionInfoById.action", "{\"unionInfo\":{\"unionInfoId\":5,\"unionName\":\"摄影社\","
                + "\"unionManagerEmpNo\":\"B002\",\"unionManagerEmpName\":\"李四\",\"isUnionMember\":\"N\",\"status\":\"\"}}");
        portal.reply("bcazj/party/union_submitUnionApply.action", "{\"success\":true}");

        Activity clubs = open(CommunityActivity.class);
        waitShows(clubs, "摄影社");
        tapRow(clubs, "摄影社");
        // started returns the intent that the row tap launched; opening it gives the club detail
        // screen.
        Activity club = StartSupport.open(started(clubs));
        waitShows(club, "社长：B002 - 李四");
        club.findViewById(R.id.detail_jiaru).performClick();
        Intent joinIntent = started(club);
        assertEquals(CommunityJoinActivity.class.getName(), joinIntent.getComponent().getClassName());
        Activity join = StartSupport.open(joinIntent);
        waitShows(join, "A001 - 张三");
        join.findViewById(R.id.join_community).performClick();
        // The join request body is JSON whose unionApply object carries the club id and the
        // employee fields from EMP.
        JSONObject apply = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/party/union_submitUnionApply.action").body())
                .getJSONObject("unionApply");
        assertEquals(5, (int) apply.getInteger("unionInfoId"));
        assertEquals("A001", apply.getString("empNo"));
        assertEquals("13800000000", apply.getString("mobilePhone"));
        // The join screen reports RESULT_OK to its caller after the success reply.
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
    }

    /** A club whose earlier application was rejected opens the join screen, and the new application resends its form. */
    @Test
    public void rejoinUnionClubResendsTheForm() {
        portal.reply("bcazj/party/union_submitUnionApply.action", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommunityJoinActivity.class);
        // The club arrives as JSON in the extra. Status "X" with a formNo and unionEnterId is the
        // rejected-application case, and the test expects both ids to be echoed in the new
        // submission.
        intent.putExtra("CommunityJoinFragment.communityStr", "{\"unionInfoId\":5,\"unionName\":\"摄影社\","
                + "\"isUnionMember\":\"N\",\"status\":\"X\",\"formNo\":\"SQ1\",\"unionEnterId\":7}");
        Activity join = StartSupport.open(intent);
        waitShows(join, "A001 - 张三");
        join.findViewById(R.id.join_community).performClick();
        JSONObject apply = JSON.parseObject(StartSupport.waitForRequest(portal, "bcazj/party/union_submitUnionApply.action").body())
                .getJSONObject("unionApply");
        assertEquals("SQ1", apply.getString("formNo"));
        assertEquals(7, (int) apply.getInteger("unionEnterId"));
        assertEquals(5, (int) apply.getInteger("unionInfoId"));
    }

    /**
     * Registers the option list before opening, so the form's start-up options query finds a
     * reply. Code "A" is described as 食堂 and code "A-1" as 一食堂.
     */
    private Activity complaintForm(Intent intent) {
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"A\",\"valueDesc\":\"食堂\"},"
                + "{\"columnValue\":\"A-1\",\"valueDesc\":\"一食堂\"}]}");
        return StartSupport.open(intent);
    }

    /** The complaint list opens a closed complaint, and the employee rates its outcome. */
    @Test
    public void rateComplaintOutcome() {
        // One complaint with status "4" and a deal result; the detail screen is expected to show
        // the result text and allow rating.
        portal.reply("bcazj/party/partyComplaintRec_queryComplaints.action", "{\"complaintRecList\":[{\"complaintRecId\":9,"
                + "\"formNo\":\"TS2024001\",\"complainType\":\"A\",\"targetType\":\"A\",\"targetScope\":\"一食堂\",\"status\":\"4\","
                + "\"complainContent\":\"饭菜偏咸\",\"dealResult\":\"已调整口味\"}]}");
        portal.reply("bcazj/party/partyComplaintRec_updateResultEvalById.action", "{\"success\":true}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainPartyActivity.class);
        intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
        Activity list = StartSupport.open(intent);
        waitShows(list, "TS2024001");
        tapRow(list, "TS2024001");
        Intent detailIntent = started(list);
        assertEquals(ComplainPartyDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        Activity detail = complaintForm(detailIntent);
        waitShows(detail, "已调整口味");
        // The test expects manyitxt to select rating "1" and sure_btn to send it with the
        // complaint's id 9.
        detail.findViewById(R.id.manyitxt).performClick();
        detail.findViewById(R.id.sure_btn).performClick();
        JSONObject eval = JSON.parseObject(StartSupport.waitForRequest(portal,
                "bcazj/party/partyComplaintRec_updateResultEvalById.action").body());
        assertEquals(9, (int) eval.getInteger("complaintRecId"));
        assertEquals("1", eval.getString("resultEval"));
        // The thank-you toast confirms the success reply was handled.
        assertEquals("感谢您的评价！", ShadowToast.getTextOfLatestToast());
    }

    /** A full first page of complaints, short of the total its rows carry, loads the next page on scrolling. */
    @Test
    public void complaintListLoadsItsNextPage() {
        String key = "bcazj/party/partyComplaintRec_queryComplaints.action";
        StringBuilder rows = new StringBuilder();
        // Builds a full page of 20 rows, ids 0 to 19, each carrying totalCount 21. Since 20 is
        // less than 21, the list should ask for another page.
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"complaintRecId\":").append(i).append(",\"formNo\":\"TS").append(i)
                    .append("\",\"status\":\"0\",\"totalCount\":21}");
        }
        portal.reply(key, "{\"complaintRecList\":[" + rows + "]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainPartyActivity.class);
        intent.putExtra("com.valnovo.fujinfamily.activity.ComplainPartyActivity.complain_type", "");
        Activity list = StartSupport.open(intent);
        waitShows(list, "TS0");
        // Replaced before scrolling, so the next-page request gets only the single row TS20.
        portal.reply(key, "{\"complaintRecList\":[{\"complaintRecId\":20,\"formNo\":\"TS20\",\"status\":\"0\",\"totalCount\":21}]}");
        RecyclerView rowsView = list.findViewById(R.id.recyclerview);
        // Scrolling to the last adapter item is what triggers the next-page load.
        rowsView.scrollToPosition(rowsView.getAdapter().getItemCount() - 1);
        waitShows(list, "TS20");
        // After 21 rows, loaded equals the total, so a further scroll should show the no-more-data
        // footer rather than load again.
        rowsView.scrollToPosition(rowsView.getAdapter().getItemCount() - 1);
        StartSupport.settle();
        assertTrue(shows(list, "没有更多数据了"));
    }

    /** A new complaint is refused until each choice is made, then saved with the chosen codes. */
    @Test
    public void newComplaintNeedsItsChoices() {
        portal.reply("bcazj/party/partyComplaintRec_saveComplaint.action", "{\"complain\":{\"formNo\":\"TS2024002\",\"status\":\"0\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainPartyDetailActivity.class);
        intent.putExtra("com.valnovo.macfamily.activity.ComplainPartyDetailActivity.complain_type", "");
        Activity form = complaintForm(intent);
        // Waits until the options have been requested, so the pickers opened below have items to
        // choose from.
        StartSupport.waitForRequest(portal, "bcazj/hr/certificateApply_queryColumnDesc.action");
        form.findViewById(R.id.submit_btn).performClick();
        // Submitting with nothing chosen is refused, starting with the complaint type.
        assertEquals("请先选择申诉建议类型！", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.detail_complaintype).performClick();
        // Index 0 is code "A"; the same index is used for the target type.
        pick(0);
        form.findViewById(R.id.detail_targettype).performClick();
        pick(0);
        form.findViewById(R.id.submit_btn).performClick();
        // The type and target are set but the scope is not, so the refusal moves to the scope.
        assertEquals("请先选择申诉建议范围部门！", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.detail_bu_type_layout).performClick();
        // Index 1 picks 一食堂, which is saved as the scope text, not as a code.
        pick(1);
        ((EditText) form.findViewById(R.id.complain_content)).setText("饭菜偏咸");
        // Neither refused submit reached the server.
        assertNull(portal.last("bcazj/party/partyComplaintRec_saveComplaint.action"));
        form.findViewById(R.id.submit_btn).performClick();
        JSONObject saved = JSON.parseObject(StartSupport.waitForRequest(portal,
                "bcazj/party/partyComplaintRec_saveComplaint.action").body()).getJSONObject("complain");
        assertEquals("A", saved.getString("complainType"));
        assertEquals("A", saved.getString("targetType"));
        assertEquals("一食堂", saved.getString("targetScope"));
        assertEquals("饭菜偏咸", saved.getString("complainContent"));
        // The form saves a real-name complaint unless changed, and the test never changes it.
        assertEquals("Y", saved.getString("isRealName"));
    }

    /**
     * The sign-up window runs from yesterday to five days ahead, so sign-up is open. A limit of 30
     * and a count of 5 give the detail text "30人 【已报名5人】". isEnter "N" or "Y" chooses the not-yet
     * or already signed-up state.
     */
    private String activity(String isEnter) {
        return "{\"activityInfoId\":21,\"activityName\":\"端午包粽子\",\"signStartTime\":\"" + day(-1) + "\",\"signEndTime\":\""
                + day(5) + "\",\"enterLimit\":30,\"enterCount\":5,\"isEnter\":\"" + isEnter + "\",\"affixList\":[]}";
    }

    /** An open activity is signed up for with its form, and a signed-up one is cancelled. */
    @Test
    public void signUpAndCancel() {
        portal.reply("bcazj/party/activity_queryActivityList.action", "{\"activityList\":[" + activity("N") + "]}");
        // No paper heads, so the form is built only from the request items.
        portal.reply("bcazj/party/activity_queryPaperHeadByDeptNo.action", "{\"paperHeadList\":[]}");
        // One request item labelled 人数; the form shows it as "人数:" with a text field for the
        // answer.
        portal.reply("bcazj/party/activity_queryActivityRequestByActivityId.action", "{\"activityRequestList\":["
                + "{\"activityRequestId\":1,\"requestName\":\"人数\",\"requestType\":\"A\"}]}");
        portal.reply("bcazj/party/activity_submitActivityApply.action", "{\"success\":true}");
        portal.reply("bcazj/party/activity_cancelEnter.action", "{\"success\":true}");

        Activity list = open(ActivityPartyRecordActivity.class);
        waitShows(list, "端午包粽子");
        tapRow(list, "端午包粽子");
        Activity detail = StartSupport.open(started(list));
        assertTrue(shows(detail, "30人 【已报名5人】"));
        detail.findViewById(R.id.now_sign_up).performClick();
        Intent formIntent = started(detail);
        assertEquals(ActivityPartyDetailActivity.class.getName(), formIntent.getComponent().getClassName());
        Activity form = StartSupport.open(formIntent);
        waitShows(form, "人数:");
        ((EditText) VotesSupport.find(form.findViewById(R.id.listview), EditText.class)).setText("2");
        form.findViewById(R.id.now_sommit).performClick();
        JSONObject enter = JSON.parseObject(StartSupport.waitForRequest(portal,
                "bcazj/party/activity_submitActivityApply.action").body()).getJSONObject("activityEnter");
        assertEquals(21, (int) enter.getInteger("activityInfoId"));
        assertEquals("A001", enter.getString("empNo"));
        // Each answer goes into activityEntReqList as requestReply, in item order.
        assertEquals("2", enter.getJSONArray("activityEntReqList").getJSONObject(0).getString("requestReply"));

        // Opens the activity screen directly with an already signed-up activity, so the same
        // button now cancels.
        Intent entered = new Intent(RuntimeEnvironment.getApplication(), ActivityPartyActivity.class);
        entered.putExtra("com.valnovo.macfamily.activity.fragment.ActivityPartyFragment.activitystr", activity("Y"));
        Activity signedUp = StartSupport.open(entered);
        signedUp.findViewById(R.id.now_sign_up).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // In this confirm dialog the negative button is the one the test expects to send the
        // cancel request.
        confirm.findViewById(R.id.custom_dialog_negative).performClick();
        PortalServer.Request cancel = StartSupport.waitForRequest(portal, "bcazj/party/activity_cancelEnter.action");
        // The activity id may travel in the body or the query string, so both are joined for the
        // check and printed if it fails.
        assertTrue(cancel.body() + cancel.query, (cancel.body() + cancel.query).contains("activityInfoId=21"));
        assertTrue(signedUp.isFinishing());
    }

    /** The employee's three-period records are listed and one opens with its details. */
    @Test
    public void womenRecords() {
        // One three-period record with type "1", status "S" and area, building and floor codes.
        // The list is expected to show it as 怀孕备案记录, 签核中 and "A001-张三".
        portal.reply("bcazj/hr/specialWomanApply_querySpecialWomanApply.action", "{\"womanBornBs\":[{\"specialWomanFormNo\":\"NV001\","
                + "\"applyType\":\"1\",\"specialWomanApplyStatus\":\"S\",\"applyEmpNo\":\"A001\",\"applyEmpName\":\"张三\","
                + "\"specialWomanApplyHId\":3,\"specialWomanApplyBId\":4,\"areaNo\":\"A\",\"loftNo\":\"L1\",\"floorNo\":\"F1\","
                + "\"birthTimes\":\"1\",\"childCount\":1,\"pregnancyDate\":\"2024-01-10T00:00:00\"}],\"womanFeedBs\":[]}");
        portal.reply("bcazj/party/womanZone_queryAvailableRoom.action", "{\"specialWomanRoomList\":[]}");
        portal.reply("bcazj/hr/specialWomanApply_queryNeedSign.action", "{\"needSign\":true}");
        // Resolves codes A, L1 and F1 into the names the detail joins as "一厂 - 1栋 - 1楼".
        portal.reply("bcazj/hr/specialWomanApply_queryAreas.action", "{\"areas\":[{\"areaNo\":\"A\",\"areaName\":\"一厂\","
                + "\"loftList\":[{\"loftNo\":\"L1\",\"loftName\":\"1栋\",\"floorList\":[{\"floorNo\":\"F1\",\"floorName\":\"1楼\"}]}]}]}");
        Activity list = open(WomenRecordActivity.class);
        waitShows(list, "NV001");
        assertTrue(shows(list, "怀孕备案记录") && shows(list, "签核中") && shows(list, "A001-张三"));
        tapRow(list, "NV001");
        Intent intent = started(list);
        assertEquals(WomenRecordDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = StartSupport.open(intent);
        waitShows(detail, "怀孕备案");
        // The visible texts are gathered only to explain a failing assertion.
        String texts = StartSupport.visibleTexts(detail.getWindow().getDecorView()).toString();
        // The pregnancy date is expected trimmed to its yyyy-MM-dd part.
        assertTrue(texts, shows(detail, "NV001") && shows(detail, "一厂 - 1栋 - 1楼") && shows(detail, "2024-01-10"));
    }

    /** The rest-room applications are listed, and a new one opens the application form. */
    @Test
    public void restRoomApplication() {
        // State "2" is expected to read 核准, and the room and bed are joined as "二楼休息室 - 3".
        portal.reply("bcazj/party/womanZone_queryRecordsByEmpNo.action", "{\"roomApplyInfoList\":[{\"formNo\":\"XR001\","
                + "\"roomName\":\"二楼休息室\",\"bedNo\":\"3\",\"state\":\"2\"}]}");
        // A recent record exists, which lets the new-application menu open the form;
        // restRoomNeedsARecord covers the opposite case.
        portal.reply("bcazj/party/womanZone_queryRecentSpecialWomanApply.action", "{\"specialWomanApply\":{\"applyType\":\"1\"}}");
        portal.reply("bcazj/party/womanZone_queryAvailableRoom.action", "{\"specialWomanRoomList\":[{\"specialWomanRoomId\":1,"
                + "\"roomName\":\"二楼休息室\"}]}");
        portal.reply("bcazj/hr/specialWomanApply_queryRoomNeedSign.action", "{\"needSign\":false}");
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"1\",\"valueDesc\":\"一厂区\"}]}");
        Activity list = open(WomenRecordPartyActivity.class);
        waitShows(list, "XR001");
        assertTrue(shows(list, "二楼休息室 - 3") && shows(list, "核准"));
        // Waits for the room query so the screen has its data before the menu click.
        StartSupport.waitForRequest(portal, "bcazj/party/womanZone_queryAvailableRoom.action");
        shadowOf(list).clickMenuItem(R.id.menu_item_new_qingjia);
        Intent intent = started(list);
        assertEquals(WomenPartyDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity form = StartSupport.open(intent);
        waitShows(form, "A001-张三");
        assertTrue(shows(form, "13800000000"));
        // The form checks whether room applications need signing when it opens.
        assertTrue(portal.last("bcazj/hr/specialWomanApply_queryRoomNeedSign.action") != null);
    }

    /** Without a current three-period record no rest-room application can be started. */
    @Test
    public void restRoomNeedsARecord() {
        portal.reply("bcazj/party/womanZone_queryRecordsByEmpNo.action", "{\"roomApplyInfoList\":[]}");
        // An empty object means no current three-period record.
        portal.reply("bcazj/party/womanZone_queryRecentSpecialWomanApply.action", "{}");
        portal.reply("bcazj/party/womanZone_queryAvailableRoom.action", "{\"specialWomanRoomList\":[{\"roomName\":\"二楼休息室\"}]}");
        Activity list = open(WomenRecordPartyActivity.class);
        // Waits for the record query, so the menu click sees its empty result.
        StartSupport.waitForRequest(portal, "bcazj/party/womanZone_queryRecentSpecialWomanApply.action");
        shadowOf(list).clickMenuItem(R.id.menu_item_new_qingjia);
        assertEquals("请先完成三期女工备案", ShadowToast.getTextOfLatestToast());
        // The refusal starts no screen.
        assertNull(StartSupport.nextStarted(list));
    }

    /** A draft application is edited to another area, room and bed, each room's beds loaded; cancelling asks to discard. */
    @Test
    public void restRoomEditArea() {
        String rooms = "bcazj/party/womanZone_queryAvailableRoomByAreaType.action";
        String beds = "bcazj/party/womanZone_queryAvailabelBedByRoomId.action";
        // Adds a birth date to the personal-info reply for the rest-room form.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", EMP.replace("}}", ",\"datBir\":\"1990-05-01T00:00:00\"}}"));
        portal.reply("bcazj/hr/specialWomanApply_queryRoomNeedSign.action", "{\"needSign\":false}");
        // Two areas: pick index 1 selects 二厂区, whose code is "2".
        portal.reply("bcazj/hr/certificateApply_queryColumnDesc.action", "{\"types\":[{\"columnValue\":\"1\","
                + "\"valueDesc\":\"一厂区\"},{\"columnValue\":\"2\",\"valueDesc\":\"二厂区\"}]}");
        portal.reply(rooms, "{\"specialWomanRoomList\":[{\"specialWomanRoomId\":7,\"roomName\":\"二楼休息室\"}]}");
        portal.reply(beds, "{\"specialWomanBedList\":[{\"bedNo\":\"3\"}]}");
        // A draft (state "0") in area 1 with a room name and bed but no room id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WomenPartyDetailActivity.class).putExtra(
                "com.valnovo.fujinfamily.activity.fragment.WomenPartyDetailFragment.RoomApplyInfo",
                "{\"formNo\":\"XR001\",\"areaType\":\"1\",\"roomName\":\"二楼休息室\",\"bedNo\":\"3\",\"state\":\"0\"}");
        WomenPartyDetailActivity form = StartSupport.open(intent);
        waitShows(form, "一厂区");
        assertTrue(shows(form, "二楼休息室") && shows(form, "3"));
        // StartSupport.form parses the form-encoded body. The bed query uses room id 7, which the
        // draft lacks, so it comes from the rooms reply.
        assertEquals("7", StartSupport.form(StartSupport.waitForRequest(portal, beds).body()).get("roomId"));
        WomenPartyDetailFragment fragment = (WomenPartyDetailFragment) form.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        // The fragment's edit item is used to switch the form into editing.
        MenuItem edit = fragment.getEditMenuItem();
        form.onOptionsItemSelected(edit);
        // New replies are registered before the area changes, so the reloads that follow return
        // room 9 and bed 12.
        portal.reply(rooms, "{\"specialWomanRoomList\":[{\"specialWomanRoomId\":9,\"roomName\":\"三楼休息室\"}]}");
        portal.reply(beds, "{\"specialWomanBedList\":[{\"bedNo\":\"12\"}]}");
        form.findViewById(R.id.detail_areatype).performClick();
        pick(1);
        // Changing the area clears the room that belonged to the old area.
        assertTrue(shows(form, "二厂区") && !shows(form, "二楼休息室"));
        // Polls until the latest rooms request asks for area "2".
        StartSupport.waitUntil("rooms of area 2", () -> "2".equals(StartSupport.form(portal.last(rooms).body()).get("areaType")));
        // Reads the fragment's roomNames field, so the room picker is only opened once the new
        // room is in it.
        StartSupport.waitUntil("room list", () -> VotesSupport.<java.util.List<String>>field(fragment, "roomNames").contains("三楼休息室"));
        form.findViewById(R.id.detail_roomname).performClick();
        pick(0);
        // Choosing room 9 reloads the beds for that room.
        StartSupport.waitUntil("beds of room 9", () -> "9".equals(StartSupport.form(portal.last(beds).body()).get("roomId")));
        StartSupport.waitUntil("bed list", () -> VotesSupport.<java.util.List<String>>field(fragment, "bedNames").contains("12"));
        form.findViewById(R.id.detail_bedno).performClick();
        pick(0);
        assertTrue(shows(form, "三楼休息室") && shows(form, "12"));
        // Selecting edit again while editing asks through a CustomDialog whether to discard, and
        // the form stays open.
        form.onOptionsItemSelected(edit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog && !form.isFinishing());
    }

    /** Rewards and penalties are listed and one opens with its details. */
    @Test
    public void rewardsAndPenalties() {
        // The row is expected to read termResume followed by the deal result in brackets, with the
        // date trimmed to its day.
        portal.reply("bcazj/au/employeeSearch_queryEmpDisReportPubs.action", "{\"disReportPubs\":[{\"reportNo\":\"R1\","
                + "\"inureDate\":\"2024-01-02T00:00:00\",\"termResume\":\"迟到三次\",\"dealResultDesc\":\"警告\"}]}");
        portal.reply("bcazj/au/employeeSearch_queryEmpDisReportDetail.action", "{\"disReportDetail\":{\"proDesc\":\"一月迟到三次\","
                + "\"termTypeDesc\":\"考勤\",\"termContent\":\"迟到处理\",\"dealResultDesc\":\"警告\"}}");
        Activity list = open(DisReportPubActivity.class);
        waitShows(list, "迟到三次(警告)");
        assertTrue(shows(list, "2024-01-02"));
        tapRow(list, "迟到三次(警告)");
        Intent intent = started(list);
        assertEquals(DisReportDetailActivity.class.getName(), intent.getComponent().getClassName());
        Activity detail = StartSupport.open(intent);
        waitShows(detail, "一月迟到三次");
        assertTrue(shows(detail, "考勤") && shows(detail, "迟到处理"));
        // The report number R1 may be sent in the body or the query, so either is accepted.
        assertTrue(portal.last("bcazj/au/employeeSearch_queryEmpDisReportDetail.action").body().contains("R1")
                || portal.last("bcazj/au/employeeSearch_queryEmpDisReportDetail.action").query.contains("R1"));
    }

    /** A failed reply leaves the empty list's notice. */
    @Test
    public void failedPenaltyListShowsNone() {
        // Registers a failed reply with status 550 and a message for the list query.
        portal.fail("bcazj/au/employeeSearch_queryEmpDisReportPubs.action", 550, "系统繁忙");
        Activity list = open(DisReportPubActivity.class);
        // Waits until the request has reached the server before checking for the empty-list
        // notice.
        StartSupport.waitForRequest(portal, "bcazj/au/employeeSearch_queryEmpDisReportPubs.action");
        assertTrue(shows(list, "暂无奖惩信息"));
    }
}
