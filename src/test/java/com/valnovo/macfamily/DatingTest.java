/*
 * Runs the dating screens of a logged-in user end to end under Robolectric. Each test stubs the HR
 * dating endpoints on a PortalServer, opens screens through StartSupport and drives them by
 * clicks, typing, sensor events, web-bridge calls and delivered pushes. It then checks the
 * requests the portal recorded and what the screens show. setUp resets app state, starts the
 * server and stores a login whose token appears in request headers; tearDown stops the server. The
 * helpers open screens from key/value extras, find visible texts, count recorded requests by path
 * suffix and tap the home screen's tabs by index.
 */
package com.valnovo.macfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.ChatActivity;
import com.valnovo.macfamily.activity.DatingGiftActivity;
import com.valnovo.macfamily.activity.DatingFindActiveAllListActivity;
import com.valnovo.macfamily.activity.DatingFindConcernsListActivity;
import com.valnovo.macfamily.activity.DatingInfoEditActivity;
import com.valnovo.macfamily.activity.DatingMemberActivity;
import com.valnovo.macfamily.activity.DatingMemberMainActivity;
import com.valnovo.macfamily.activity.DatingMsgActivity;
import com.valnovo.macfamily.activity.DatingMsgChatListActivity;
import com.valnovo.macfamily.activity.DatingMsgFollowerActivity;
import com.valnovo.macfamily.activity.DatingSearchListActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.fragment.DatingFindConcernsListFragment;
import com.valnovo.macfamily.bean.LoginUser;
import com.valnovo.macfamily.bean.PraiseInfo;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.view.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

/** The dating screens (欲薦, code 407) of a logged-in, unmarried user (F1234567, female). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class DatingTest {

    /**
     * Shared prefix of the dating endpoints; tests append the action name, as in HR +
     * "queryMembers.action", and count() matches on the same full suffix.
     */
    private static final String HR = "bcazj/hr/dating_";
    /** A male member the user meets, with a partner wish of at most 35 years and 160 cm or more. */
    private static final String MEMBER = "{\"datingMember\":{\"datingMemberId\":5,\"empNo\":\"F7654321\",\"empName\":\"李大華\","
            + "\"sex\":\"1\",\"likeNum\":3,\"isLike\":\"N\",\"isLikeMe\":\"N\",\"datBir\":\"1992-06-01T00:00:00\","
            + "\"datingMateReqList\":[{\"ageRange\":\"0-35\",\"heightRange\":\"160-0\"}]}}";

    /** The option lists of the profile editor (blood type, constellation, marital status, ...). */
    private static final String OPTIONS = "bcazj/hr/certificateApply_queryColumnDesc.action";

    /**
     * Created in setUp and stopped in tearDown, so stubs and recorded requests stay within one
     * test.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // dating-token is the value the like request's token header is checked against.
        StartSupport.storeLogin("dating-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Extras come as alternating key, value strings and need an even count, because an odd one
     * makes extras[i + 1] go out of bounds.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return StartSupport.open(intent);
    }

    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The shown TextView with the text, or null. */
    private static TextView find(View view, String text) {
        // A view that is not VISIBLE hides its whole subtree, so its children are never searched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is compared after trim, so padded labels still match. The first match in
        // depth-first child order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The cast fails the test if the id is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Counts every recorded request whose path ends with key, so repeated calls are all counted,
     * unlike portal.last.
     */
    private long count(String key) {
        return portal.requests().stream().filter(r -> r.path.endsWith(key)).count();
    }

    /**
     * index is the child position in dating_tabs; the tests use 2 for search, 3 for the 發現 tab and
     * 4 for the "mine" tab. settle lets the chosen tab come up.
     */
    private static void tapTab(Activity main, int index) {
        ((LinearLayout) main.findViewById(R.id.dating_tabs)).getChildAt(index).performClick();
        StartSupport.settle();
    }

    /** The main screen, a web page on it, and the dating home its bridge call runMenuPage {"no":"yujian"} opens. */
    private DatingMemberMainActivity openDatingHomeFromWebPage() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = StartSupport.open(new Intent(app, MainActivity.class));
        // The page URL is on the portal's own address, so the bridge belongs to a page loaded from
        // the server.
        FragmentActivity web = StartSupport.open(new Intent(app, WebPageActivity.class)
                .putExtra("url", portal.address() + "/bcazj/outApply/index.html"));
        // The bridge is the object registered for page scripts under the name android; calling
        // messageHandlers directly does what a page script call would.
        WebPageFragment.JsBridge bridge = (WebPageFragment.JsBridge) shadowOf((WebView) web.findViewById(R.id.web_view))
                .getJavascriptInterface("android");
        bridge.messageHandlers("runMenuPage", "{\"no\":\"yujian\"}");
        // The dating home is started from MainActivity rather than from the web page, so the
        // started intent is read from main.
        Intent home = StartSupport.nextStarted(main);
        assertEquals(DatingMemberMainActivity.class.getName(), home.getComponent().getClassName());
        return StartSupport.open(home);
    }

    /**
     * The profile editor shows the stored profile and saves the edited height; the blood type
     * and constellation never picked keep the member's own values.
     */
    @Test
    public void profileEditorSavesTheEditedProfile() {
        // The stored profile has bloodType 3 and constellation 5, values that the option lists
        // below do not offer.
        portal.reply(HR + "queryMemberByEmpNo.action", "{\"datingMember\":{\"datingMemberId\":8,\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"sex\":\"0\",\"height\":160,\"datBir\":\"1995-02-03T00:00:00\","
                + "\"bloodType\":\"3\",\"constellation\":\"5\"}}");
        // Every option query gets the same one-entry list, so the stored values 3 and 5 cannot
        // have been picked from it.
        portal.reply(OPTIONS, "{\"types\":[{\"columnValue\":\"1\",\"valueDesc\":\"A型\"}]}");
        portal.reply(HR + "updateDatingMember.action", "{\"datingMember\":{\"datingMemberId\":8,\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"sex\":\"0\",\"height\":172,\"datBir\":\"1995-02-03T00:00:00\"}}");
        DatingInfoEditActivity edit = open(DatingInfoEditActivity.class, "DatingInfoEditFragment.scrollType", "1");
        // Waiting until count(OPTIONS) reaches 6 means all six option lists have been requested
        // before the height is edited.
        StartSupport.waitUntil("the profile and its options", () -> shows(edit, "王小明")
                && count(OPTIONS) == 6);
        StartSupport.settle();

        ((EditText) edit.findViewById(R.id.dm_height_edit)).setText("172");
        // Save is a menu item, so it is clicked through the activity shadow.
        shadowOf(edit).clickMenuItem(R.id.menu_item_dating_save);
        JSONObject saved = JSON.parseObject(StartSupport.waitForRequest(portal, HR + "updateDatingMember.action").body())
                .getJSONObject("datingMember");

        // Height 172 comes from the edited field, while empNo, bloodType and constellation come
        // from the stored profile, not from the save reply, which lacks the last two.
        assertEquals(172, saved.getIntValue("height"));
        assertEquals("F1234567", saved.getString("empNo"));
        assertEquals("3", saved.getString("bloodType"));
        assertEquals("5", saved.getString("constellation"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** The dating home (code 407) shows the members met, and a heart likes one. */
    @Test
    public void encounterShowsMembersAndLikesOne() {
        // isLikeMe Y makes the screen answer a like with a dialog saying the member likes the user
        // too.
        portal.reply(HR + "queryMembers.action", "{\"datMemberList\":[{\"empNo\":\"F7654321\",\"empName\":\"李大華\","
                + "\"sex\":\"1\",\"likeNum\":3,\"isLike\":\"N\",\"isLikeMe\":\"Y\"}]}");
        portal.reply(HR + "insertInterestInfo.action", "{\"success\":true}");
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        StartSupport.waitUntil("the member card", () -> shows(main, "F7654321-李大華"));

        main.findViewById(R.id.like_card_view).performClick();
        PortalServer.Request like = StartSupport.waitForRequest(portal, HR + "insertInterestInfo.action");

        // The body is form-encoded with the member's empNo and a deptNo; the message argument
        // prints the body if the check fails.
        assertTrue(like.body(), like.body().contains("empNo=F7654321"));
        assertTrue(like.body(), like.body().contains("deptNo=D100"));
        assertEquals("dating-token", like.header("token"));
        Dialog likesBack = ShadowDialog.getLatestDialog();
        assertNotNull(find(likesBack.getWindow().getDecorView(), "對方也喜歡你哦，您可以到消息列表中點擊查看ta的詳細信息"));
    }

    /** A member whose like state the server leaves out shows an empty heart, and tapping it sends the like. */
    @Test
    public void encounterLikesAMemberWithoutALikeState() {
        // With no likeNum, isLike or isLikeMe sent, the card must treat the missing state as not
        // liked.
        portal.reply(HR + "queryMembers.action", "{\"datMemberList\":[{\"empNo\":\"F7654321\",\"empName\":\"李大華\",\"sex\":\"1\"}]}");
        portal.reply(HR + "insertInterestInfo.action", "{\"success\":true}");
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        StartSupport.waitUntil("the member card", () -> shows(main, "F7654321-李大華"));

        main.findViewById(R.id.like_card_view).performClick();
        StartSupport.settle();

        // Exactly one like request shows the tap sent the like once.
        assertEquals(1, count(HR + "insertInterestInfo.action"));
    }

    /** A shake whose member load fails leaves shaking on, so the next shake loads the members again. */
    @Test
    public void encounterShakesAgainAfterAFailedShakeLoad() throws Exception {
        // An accelerometer is added to the shadow SensorManager before the screen opens, so the
        // screen has a sensor to listen to.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        portal.reply(HR + "queryMembers.action", "{\"datMemberList\":[{\"empNo\":\"F7654321\",\"empName\":\"李大華\",\"sex\":\"1\"}]}");
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        StartSupport.waitUntil("the member card", () -> shows(main, "F7654321-李大華"));
        // After the first load succeeds, every later member load fails.
        portal.fail(HR + "queryMembers.action", 550, "網絡異常");

        // Two shakes, each made of two still readings with 300 ms of real time before them and
        // then a jump to 100 on x 60 ms later.
        for (int shake = 0; shake < 2; shake++) {
            for (float x : new float[] {0, 0, 100}) {
                Thread.sleep(x == 0 ? 300 : 60);
                shadowOf((SensorManager) main.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                        SensorEventBuilder.newBuilder(accelerometer, new float[] {x, 0, 0}).build());
            }
            StartSupport.settle();
        }

        // 3 is the first load plus one per shake, so the failed load of the first shake did not
        // stop the second shake from loading.
        assertEquals(3, count(HR + "queryMembers.action"));
    }

    /**
     * The 發現 tab shows its member lists with their counts; "誰看過我" lists the members sent,
     * pages and refreshes, and a row opens the member.
     */
    @Test
    public void findTabListsWhoLookedAtTheUser() {
        // lookedMeNum 2 and interestedMeNum 1 are shown as counts, while meInterestedNum 0 leaves
        // its badge INVISIBLE, as asserted below.
        portal.reply(HR + "queryWaitNum.action", "{\"waitNum\":{\"messageSum\":0,\"fundSum\":3,\"lookedMeNum\":2,"
                + "\"interestedMeNum\":1,\"meInterestedNum\":0,\"interestEachNum\":0}}");
        portal.reply(HR + "queryLastestInterestMemeber.action", "{\"lookedMe\":{\"empNo\":\"F7654321\",\"sex\":\"1\"}}");
        // Builds 20 rows with empNo F76543 followed by 10 + i, so row 0 is F7654310 and row 19 is
        // F7654329.
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"datingInterestId\":").append(i).append(",\"memberDetailInfo\":{")
                    .append("\"empNo\":\"F76543").append(10 + i).append("\",\"empName\":\"會員").append(i).append("\",\"sex\":\"1\"}}");
        }
        // Every page request gets the same 20 rows, so each new page adds 20 more.
        portal.reply(HR + "queryMemberForLookedMe.action", "{\"datInterestList\":[" + rows + "]}");
        DatingMemberMainActivity main = openDatingHomeFromWebPage();
        tapTab(main, 3);
        StartSupport.waitUntil("the counts", () -> "2".equals(text(main, R.id.find_looked_me_num)));
        assertTrue(shows(main, "誰看過我") && shows(main, "相互喜歡") && shows(main, "交友活動"));
        assertEquals("1", text(main, R.id.find_interested_me_num));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.find_me_interested_num).getVisibility());

        main.findViewById(R.id.find_looked_me).performClick();
        Intent next = StartSupport.nextStarted(main);
        assertEquals(DatingFindConcernsListActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity list = StartSupport.open(next);
        RecyclerView rowsView = list.findViewById(R.id.lovelist_item_recyclerview);
        StartSupport.waitUntil("the members", () -> shows(list, "會員0") && shows(list, "會員1"));
        // StartSupport.form parses the query into its fields; the first load asks for page 1.
        assertEquals("1", StartSupport.form(portal.last(HR + "queryMemberForLookedMe.action").query).get("page"));

        // Scrolling to the last row asks for page 2, and 20 + 20 rows give at least 40 items.
        rowsView.scrollToPosition(rowsView.getAdapter().getItemCount() - 1);
        StartSupport.waitUntil("the next page", () -> rowsView.getAdapter().getItemCount() >= 40);
        assertEquals("2", StartSupport.form(portal.last(HR + "queryMemberForLookedMe.action").query).get("page"));
        rowsView.scrollToPosition(0);
        ((DatingFindConcernsListFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)).onRefresh();
        // The test expects 21 items after onRefresh, not 40 or more, which shows the refresh
        // replaced the appended rows instead of adding to them.
        StartSupport.waitUntil("the first page again", () -> rowsView.getAdapter().getItemCount() == 21);
        assertEquals("1", StartSupport.form(portal.last(HR + "queryMemberForLookedMe.action").query).get("page"));

        ((View) find(list.getWindow().getDecorView(), "會員0").getParent().getParent()).performClick();
        // The row is the grandparent of the 會員0 TextView; clicking it opens that member, F7654310.
        Intent member = StartSupport.nextStarted(list);
        assertEquals(DatingMemberActivity.class.getName(), member.getComponent().getClassName());
        assertEquals("F7654310", member.getStringExtra("DatingMemberFragment.Member_EmpNo"));
    }

    /** The search tab sends the keyword to the result list, which shows the members found. */
    @Test
    public void searchListsTheMembersFound() {
        // One member row with totalCount 1.
        portal.reply(HR + "queryMemberInfoByCon.action", "{\"datMemberList\":[{\"empNo\":\"F7654321\",\"empName\":\"李大華\","
                + "\"sex\":\"1\",\"likeNum\":3,\"totalCount\":1}]}");
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        tapTab(main, 2);
        ((EditText) main.findViewById(R.id.dating_search)).setText("F7654321");
        main.findViewById(R.id.member_search_btn).performClick();
        Intent next = StartSupport.nextStarted(main);
        assertEquals(DatingSearchListActivity.class.getName(), next.getComponent().getClassName());

        Activity list = StartSupport.open(next);
        // The keyword and page 1 are sent in a JSON body.
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, HR + "queryMemberInfoByCon.action").body());
        StartSupport.waitUntil("the member found", () -> shows(list, "李大華"));
        assertEquals("F7654321", sent.getString("keyword"));
        assertEquals(1, sent.getIntValue("page"));
    }

    /** An age range whose min wheel is turned above the max wheel is searched smallest first, as its label shows. */
    @Test
    public void searchSendsTheAgeRangeSmallestFirst() {
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        tapTab(main, 2);
        main.findViewById(R.id.dating_age).performClick();
        // The age picker is a popup window whose content holds the two wheels and a confirm
        // button.
        View ages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) ages.findViewById(R.id.wheel_age_left)).setCurrentItem(12);
        ((WheelView) ages.findViewById(R.id.wheel_age_right)).setCurrentItem(3);
        // The left wheel at 12 is set past the right wheel at 3; after confirm the label still
        // lists the smaller age first.
        ages.findViewById(R.id.wheel_confirm).performClick();
        assertEquals("20-29歲", text(main, R.id.dating_age));

        main.findViewById(R.id.member_search_btn).performClick();
        // The criteria reach the result list as the jsonStr extra, so the test reads them there
        // instead of waiting for a request.
        JSONObject sent = JSON.parseObject(StartSupport.nextStarted(main).getStringExtra("jsonStr"));

        // minAge and maxAge follow the label's order, 20 and then 29.
        assertEquals(20, sent.getIntValue("minAge"));
        assertEquals(29, sent.getIntValue("maxAge"));
    }

    /** A hand-holding request made to the user is accepted from the requests list. */
    @Test
    public void handHoldingRequestIsAccepted() {
        portal.reply(HR + "queryMemberByEmpNo.action", "{\"datingMember\":{\"datingMemberId\":8,\"empNo\":\"F1234567\"}}");
        // One request with id 9 from F7654321 and status W, for which the list offers an accept
        // button.
        portal.reply(HR + "queryMatchList.action", "{\"datFollowerList\":[{\"datingFollowerId\":9,\"status\":\"W\","
                + "\"applyEmpNo\":\"F7654321\",\"applyEmpName\":\"李大華\",\"empName\":\"王小明\",\"totalCount\":1}]}");
        portal.reply(HR + "updateMatchApplyState.action", "{\"success\":true}");
        DatingMsgFollowerActivity requests = open(DatingMsgFollowerActivity.class);
        View root = requests.getWindow().getDecorView();
        StartSupport.waitUntil("the request", () -> shows(requests, "請求與您牽手") && find(root, "接受") != null);

        find(root, "接受").performClick();
        String body = StartSupport.waitForRequest(portal, HR + "updateMatchApplyState.action").body();

        // The accept sends the request id as applyId, state Y and the requester's empNo.
        assertTrue(body, body.contains("applyId=9"));
        assertTrue(body, body.contains("state=Y"));
        assertTrue(body, body.contains("empNo=F7654321"));
        // The row then reads as accepted.
        assertTrue(shows(requests, "已接受"));
    }

    /** The 發現 tab's activities list shows the activities; the gift page shows the dating activity and applies for its gift. */
    @Test
    public void giftIsAppliedForTheActivity() {
        // The list gets two activities, and the second carries an activityMemberInfo with status
        // 1, shown as already applied for. datingActivity 3 is the one the gift page shows, with
        // its page at activityHtml under resources/download.
        portal.reply(HR + "querySpecialActivity.action", "{\"datingActivityList\":[{\"datingActivityId\":3,\"activityTheme\":\"七夕交友活動\"},"
                + "{\"datingActivityId\":4,\"activityTheme\":\"中秋聯誼\",\"activityMemberInfo\":{\"status\":\"1\"}}],"
                + "\"datingActivity\":{\"datingActivityId\":3,"
                + "\"activityTheme\":\"七夕交友活動\",\"activityHtml\":\"gift/qixi.json\"}}");
        // The gift page body is fetched as JSON whose body field holds the HTML.
        portal.reply("bcazj/resources/download/gift/qixi.json", "{\"body\":\"<p>完善資料即可領取禮品</p>\"}");
        portal.reply(HR + "insertActivityMember.action", "{\"success\":true}");
        DatingMemberMainActivity main = openDatingHomeFromWebPage();
        tapTab(main, 3);
        main.findViewById(R.id.find_active).performClick();
        Intent next = StartSupport.nextStarted(main);
        assertEquals(DatingFindActiveAllListActivity.class.getName(), next.getComponent().getClassName());
        Activity list = StartSupport.open(next);
        StartSupport.waitUntil("the activities", () -> shows(list, "七夕交友活動") && shows(list, "中秋聯誼") && shows(list, "已申請"));

        // The gift page is opened directly with an empty state extra instead of from the list.
        DatingGiftActivity gift = open(DatingGiftActivity.class, "DatingGiftFragment.state", "");
        StartSupport.waitForRequest(portal, "bcazj/resources/download/gift/qixi.json");
        // The page is loaded with loadDataWithBaseURL; its data joins the activity theme and the
        // fetched body.
        String page = shadowOf((WebView) gift.findViewById(R.id.gift_html)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("七夕交友活動") && page.contains("完善資料即可領取禮品"));

        gift.findViewById(R.id.gift_apply).performClick();
        JSONObject sent = JSON.parseObject(StartSupport.waitForRequest(portal, HR + "insertActivityMember.action").body());

        assertEquals(3, sent.getJSONObject("datingActivityMember").getIntValue("datingActivityId"));
        // After applying, the button text reads as already applied.
        assertEquals("已申請", text(gift, R.id.gift_apply));
    }

    /** A notice attachment on the gift page that is not saved yet is downloaded and then opened. */
    @Test
    public void giftPageDownloadsAndOpensAnAttachment() {
        portal.reply(HR + "querySpecialActivity.action", "{\"datingActivity\":{\"datingActivityId\":3,"
                + "\"activityTheme\":\"七夕交友活動\",\"activityHtml\":\"gift/qixi.json\"}}");
        portal.reply("bcazj/resources/download/gift/qixi.json", "{\"body\":\"<p>完善資料即可領取禮品</p>\"}");
        // Status 200 with a short PDF text gives the download some content.
        portal.reply("bcazj/resources/download/pubnotice/html/rules.pdf", 200, "%PDF-1.4\n1 0 obj << /Type /Page >> endobj\n%%EOF\n");
        // Storage is reported as mounted before the screen opens, so the download has somewhere to
        // save.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        DatingGiftActivity gift = open(DatingGiftActivity.class, "DatingGiftFragment.state", "");
        StartSupport.waitForRequest(portal, "bcazj/resources/download/gift/qixi.json");
        WebView page = (WebView) gift.findViewById(R.id.gift_html);

        // A link under Urls.baseLoad leads to the download path stubbed above.
        String link = Urls.baseLoad.getValue() + "pubnotice/html/rules.pdf";
        // true means the screen handles the link itself instead of letting the WebView load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
        StartSupport.waitForRequest(portal, "bcazj/resources/download/pubnotice/html/rules.pdf");
        StartSupport.waitUntil("the attachment to open", () -> "文件下載成功".equals(ShadowToast.getTextOfLatestToast()));

        Intent view = StartSupport.nextStarted(gift);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file is opened from a ccfAtt folder under its own name.
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith("/ccfAtt/rules.pdf"));
    }

    /** Swiping through the members met takes the cards left far behind out of the pager. */
    @Test
    public void encounterPagerDropsCardsSwipedPast() {
        // Six members, F7654321 to F7654326, named 會員1 to 會員6.
        StringBuilder list = new StringBuilder("{\"datMemberList\":[");
        for (int i = 1; i <= 6; i++) {
            list.append(i > 1 ? "," : "").append("{\"empNo\":\"F765432").append(i).append("\",\"empName\":\"會員").append(i)
                    .append("\",\"sex\":\"1\",\"likeNum\":0,\"isLike\":\"N\",\"isLikeMe\":\"N\"}");
        }
        portal.reply(HR + "queryMembers.action", list.append("]}").toString());
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        StartSupport.waitUntil("the first card", () -> shows(main, "F7654321-會員1"));
        ViewPager pager = (ViewPager) main.findViewById(R.id.dating_viewpager);

        for (int i = 1; i < 6; i++) {
            // false skips the scroll animation, and settle after each step lets the pager add and
            // drop pages.
            pager.setCurrentItem(i, false);
            StartSupport.settle();
        }

        assertEquals(5, pager.getCurrentItem());
        // At the last of the six cards only three page views remain, and the first card's view is
        // gone.
        assertEquals(3, pager.getChildCount());
        assertFalse(shows(main, "F7654321-會員1"));
        assertTrue(shows(main, "F7654326-會員6"));
    }

    /** Unread counts; the chat list opens a chat that sends and receives (MQTT push). */
    @Test
    public void messagesShowCountsAndTheChatSendsAndReceives() {
        // followerNum 2 and strangerChartNum 5 are the values expected in num_hand and
        // num_stranger.
        portal.reply(HR + "queryWaitNum.action", "{\"waitNum\":{\"followerNum\":2,\"authorityNum\":0,\"interestOther\":0,"
                + "\"systemNoReadNum\":0,\"interestChartNum\":0,\"strangerChartNum\":5}}");
        // Chat group 11 is the group the sent message and the pushed one must both refer to.
        portal.reply(HR + "setUpTwoChat.action", "{\"groupId\":11,\"isPriChatFirst\":\"N\",\"datingChatList\":[{"
                + "\"sender\":\"F7654321\",\"senderName\":\"李大華\",\"receiver\":\"F1234567\",\"msgContent\":\"你好\","
                + "\"priChatGroupId\":11,\"createDate\":\"2024-05-01T10:00:00\"}]}");
        portal.reply(HR + "sendPrivateChatMsg.action", "{\"success\":true}");
        portal.reply(HR + "updateGroupChatPrivateMsgState.action", "{\"success\":true}");
        portal.reply(HR + "queryInterestMsgList.action", "{\"datingChatList\":[{\"sender\":\"F7654321\","
                + "\"senderName\":\"李大華\",\"receiver\":\"F1234567\",\"msgContent\":\"你好\",\"chartCount\":1}]}");
        DatingMsgActivity messages = open(DatingMsgActivity.class);
        StartSupport.waitUntil("the counts", () -> "2".equals(text(messages, R.id.num_hand)));
        assertEquals("5", text(messages, R.id.num_stranger));

        Activity chats = open(DatingMsgChatListActivity.class);
        StartSupport.waitUntil("the chats", () -> shows(chats, "李大華"));
        ((View) find(chats.getWindow().getDecorView(), "李大華").getParent().getParent()).performClick();
        Intent next = StartSupport.nextStarted(chats);
        // The chat is opened with the sender's number in the fjzj.senderno extra.
        assertEquals("F7654321", next.getStringExtra("fjzj.senderno"));
        ChatActivity chat = StartSupport.open(next);
        StartSupport.waitUntil("the last message", () -> shows(chat, "你好"));
        ((EditText) chat.findViewById(R.id.chat_input)).setText("週末有空嗎");
        chat.findViewById(R.id.chat_send).performClick();
        String sent = StartSupport.waitForRequest(portal, HR + "sendPrivateChatMsg.action").body();
        // The form fields are groupId=11 and msgContent with the typed text; the sent message is
        // then shown in the chat.
        assertTrue(sent, sent.contains("groupId=11") && sent.contains("msgContent=週末有空嗎"));
        StartSupport.waitUntil("the message sent", () -> shows(chat, "週末有空嗎"));

        // A push payload in the form receiveMessage reads from the Chatbean extra: group 11,
        // sender, receiver, text and taskType chatInterest.
        JSONObject pushed = new JSONObject();
        pushed.put("chatGroupId", 11);
        pushed.put("senderNo", "F7654321");
        pushed.put("senderName", "李大華");
        pushed.put("receiverNo", "F1234567");
        pushed.put("msgBody", "有空");
        pushed.put("taskType", "chatInterest");
        // getInstance gives the open ChatActivity, and the push is delivered by calling it
        // directly.
        ChatActivity.getInstance().receiveMessage(new Intent().putExtra("Chatbean", pushed.toJSONString()));
        StartSupport.waitUntil("the message received", () -> shows(chat, "有空"));
    }

    /** Married users are kept out of the messages, the hand-holding and "mine" tabs and the 發現 tab's member lists. */
    @Test
    public void marriedUserIsKeptOut() {
        Application app = RuntimeEnvironment.getApplication();
        // isMarried 1 is saved into the stored login user before the screen opens, so the screen
        // reads it on start.
        LoginUser user = AppUtil2.getLoginUser(app);
        user.setIsMarried("1");
        AppUtil2.saveLoginUser(app, user);
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);

        // Both the messages button and tab 4 are tried; neither may start a screen or add the
        // tab-4 fragment.
        main.findViewById(R.id.dating_msg).performClick();
        tapTab(main, 4);

        assertNull(StartSupport.nextStarted(main));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertNotNull(find(dialog.getWindow().getDecorView(), "已婚人士勿入！"));
        assertNull(main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().findFragmentByTag("4"));

        // the 發現 tab shows them the activities only, and asks for no member list
        tapTab(main, 3);
        assertTrue(shows(main, "交友活動"));
        assertTrue(!shows(main, "誰看過我"));
        // No query for the latest interested member is sent for a married user.
        assertNull(portal.last(HR + "queryLastestInterestMemeber.action"));
    }

    /** A search with no criteria and no keyword is refused. */
    @Test
    public void searchWithoutCriteriaIsRefused() {
        DatingMemberMainActivity main = open(DatingMemberMainActivity.class);
        tapTab(main, 2);
        // Nothing is typed or picked before the search.
        main.findViewById(R.id.member_search_btn).performClick();

        assertEquals("請選擇查詢條件！", ShadowToast.getTextOfLatestToast());
        assertNull(StartSupport.nextStarted(main));
        // No result list is started and no search is sent.
        assertNull(portal.last(HR + "queryMemberInfoByCon.action"));
    }

    /** The member screen words the partner wish, and a member gets at most 10 praises a day. */
    @Test
    public void memberScreenAllowsTenPraisesADay() {
        // Stores a praise record for F7654321 dated today with 9 praises, so one more reaches the
        // daily limit of 10.
        PraiseInfo praised = new PraiseInfo();
        praised.setEmpNo("F7654321");
        praised.setPraiseDate(new Date());
        praised.setPraiseNum(9);
        // commit writes synchronously, so the list is in place before the member screen opens.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig.preference_name", Context.MODE_PRIVATE).edit()
                .putString("AppConfig.praiseInfoList", JSON.toJSONString(Collections.singletonList(praised))).commit();
        portal.reply(HR + "queryMemberByEmpNo.action", MEMBER);
        portal.reply(HR + "updateLikeNum.action", "{\"success\":true}");
        DatingMemberActivity member = open(DatingMemberActivity.class, "DatingMemberFragment.Member_EmpNo", "F7654321");
        StartSupport.waitUntil("the member", () -> shows(member, "F7654321-李大華"));
        // The wish ranges 0-35 and 160-0 are worded with the zero end left open: at most 35 years
        // and at least 160 cm.
        assertTrue(shows(member, "35歲及以下"));
        assertTrue(shows(member, "160釐米及以上"));

        // First praise: the day's 9 becomes 10 and is sent, and the shown likeNum goes from 3 to
        // 4.
        member.findViewById(R.id.dm_praise).performClick();
        StartSupport.waitForRequest(portal, HR + "updateLikeNum.action");
        StartSupport.waitUntil("the praise count", () -> shows(member, "4"));
        // A second praise would be the 11th today, so only the toast follows.
        member.findViewById(R.id.dm_praise).performClick();
        StartSupport.settle();

        assertEquals("每天最多給ta點10個贊哦！", ShadowToast.getTextOfLatestToast());
        // Still one request, so the refused praise was never sent.
        assertEquals(1, count(HR + "updateLikeNum.action"));
    }

    /** A member who cannot be loaded closes the member screen with a notice. */
    @Test
    public void memberThatCannotBeLoadedClosesTheScreen() {
        // A 550 status makes the member load fail.
        portal.fail(HR + "queryMemberByEmpNo.action", 550, "會員不存在");
        DatingMemberActivity member = open(DatingMemberActivity.class, "DatingMemberFragment.Member_EmpNo", "F0000000");
        StartSupport.waitUntil("the screen to close", member::isFinishing);

        assertEquals("暂无法查询该员工信息", ShadowToast.getTextOfLatestToast());
    }
}
