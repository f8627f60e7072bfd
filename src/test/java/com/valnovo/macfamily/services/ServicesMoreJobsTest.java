/*
 * Robolectric tests drive the canteen, song-request, group-buy offer and shop screens, and the
 * payment step of a web order page, against a local PortalServer that answers each path and
 * records every request. Screens are reached through a home fragment result, home banners or the
 * web page's JavaScript interface, and each started intent is then opened in turn. Helpers fill
 * the song form, pick a colleague by handing the form an activity result, and record a short wish
 * through Robolectric's AudioRecord shadow. Request bodies are read as JSON or as form fields,
 * whichever the screen sends, so the checks on saved favourites hold either way.
 */
package com.valnovo.macfamily.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.AffairsAndResActivity;
import com.valnovo.macfamily.activity.AffairsAndResDetailActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.PersonSearchActivity;
import com.valnovo.macfamily.activity.RequestSongActivity;
import com.valnovo.macfamily.activity.SelectionSongActivity;
import com.valnovo.macfamily.activity.ShopDetailActivity;
import com.valnovo.macfamily.activity.TuanDetailActivity;
import com.valnovo.macfamily.pubModel.activity.WebPageActivity;
import com.valnovo.macfamily.pubModel.fragment.WebPageFragment;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/** Canteens and dishes, song requests with a recorded wish, the group-buy shop and its wares. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ServicesMoreJobsTest {

    /**
     * Created in setUp for each test; replies must be registered on it before the screen that asks
     * for them opens.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Each test starts from reset app state, a new server and a stored login token.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("svcb-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static MainActivity openMain() {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep the intent it finds; the check is repeated until
        // nextStarted gives a non-null intent.
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** The canteen module (800) loads the first area's dishes; a dish opens its detail and takes a praise. */
    @Test
    public void canteenShowsTheDishesAndADishTakesAPraise() {
        // One area with one child restaurant; the dish request is expected to carry that child's
        // number, A01, the first area's first restaurant.
        portal.reply("bcazj/au/dish_queryRestaurants.action", "{\"restarants\":[{\"areaName\":\"一区\",\"areaNo\":\"A\","
                + "\"children\":[{\"areaName\":\"一餐厅\",\"areaNo\":\"A01\"}]}]}");
        portal.reply("bcazj/au/dish_queryDishes.action", "{\"restarants\":[{\"areaName\":\"一餐厅\",\"dishes\":[{\"dishInfoId\":9,"
                + "\"dishName\":\"红烧肉\",\"dishType\":\"2\",\"price\":\"8元\",\"priseCount\":3,\"restaName\":\"一餐厅\"}]}]}");
        portal.reply("bcazj/au/dish_addPraise.action", "{\"praiseId\":77}");
        MainActivity main = openMain();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("0");
        // Result code 800 with RESULT_OK, delivered to the home fragment tagged "0", is what opens
        // the canteen screen here.
        home.onActivityResult(800, Activity.RESULT_OK, null);
        Intent canteen = waitForStart(main);
        assertEquals(AffairsAndResActivity.class.getName(), canteen.getComponent().getClassName());

        Activity dishes = StartSupport.open(canteen);
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/au/dish_queryDishes.action").body().contains("A01"));
        StartSupport.waitUntil("the dishes", () -> shows(dishes, "红烧肉"));
        // The section header joins area and restaurant names between dashes; dishType 2 is
        // expected as the lunch label and priseCount 3 as 3.0.
        assertTrue(shows(dishes, "---一区一餐厅---") && shows(dishes, "一餐厅") && shows(dishes, "午餐") && shows(dishes, "3.0"));

        ListView dishList = dishes.findViewById(R.id.resta_dishes);
        // This list has no header views, so position 0 is the first dish.
        dishList.performItemClick(dishList.getChildAt(0), 0, 0);
        Intent detail = StartSupport.nextStarted(dishes);
        assertEquals(AffairsAndResDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity dish = StartSupport.open(detail);
        assertTrue(shows(dish, "红烧肉") && shows(dish, "8元") && shows(dish, "一餐厅") && shows(dish, "午餐") && shows(dish, "3.0"));
        dish.findViewById(R.id.dish_detail_zan).performClick();
        // The praise request carries dish id 9, and after the reply the shown count goes from 3 to
        // 4.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/au/dish_addPraise.action").body().contains("9"));
        assertTrue(shows(dish, "4"));
    }

    /** A web page opens the song page, which lists the requests; a new request picks a colleague, records a wish, uploads it and submits. */
    @Test
    public void songRequestUploadsTheRecordedWishAndSubmits() throws Exception {
        portal.reply("bcazj/hr_nau/RequestSong_queryRequestSongs.action", "{\"requestSongList\":[{\"requestSongId\":5,"
                + "\"status\":\"2\",\"wishType\":\"A\",\"wishes\":\"生日快乐\",\"song\":{\"songName\":\"朋友\",\"singer\":\"周华健\"}}],\"total\":1}");
        portal.reply("bcazj/hr/RequestSong_queryRequestSongsByEmp.action", "{\"requestSongList\":[],\"total\":0}");
        portal.reply("bcazj/hr/RequestSong_queryUserInfo.action", "{\"emp\":{\"empNo\":\"F1234567\",\"telephone\":\"5678\",\"mobilePhone\":\"13800000000\"}}");
        portal.reply("bcazj/hr/RequestSong_queryInfoByEmpNo.action", "{\"employeeList\":[{\"empNo\":\"F7654321\",\"empName\":\"李四\","
                + "\"deptNo\":\"D01\",\"deptDesc\":\"设备课\"}],\"total\":1}");
        portal.reply("bcazj/hr/voiceUpload.action", "{\"voicePath\":\"voice/wish1.mp3\"}");
        portal.reply("bcazj/hr/RequestSong_submitRequestSong.action", "{}");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class);
        page.putExtra("url", portal.address() + "/bcazj/index.html");
        Activity web = StartSupport.open(page);
        // The page's JavaScript object, called with the RequestSong handler and an empty argument,
        // starts the song list screen.
        bridge(web).messageHandlers("RequestSong", "");
        Intent intent = waitForStart(web);
        assertEquals(RequestSongActivity.class.getName(), intent.getComponent().getClassName());
        Activity songs = StartSupport.open(intent);
        StartSupport.waitForRequest(portal, "bcazj/hr_nau/RequestSong_queryRequestSongs.action");
        StartSupport.waitUntil("the song in the player", () -> shows(songs, "朋友") && shows(songs, "周华健"));
        // The user's own requests are loaded by a separate request, starting from page 1.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/RequestSong_queryRequestSongsByEmp.action").query.contains("page=1"));

        songs.findViewById(R.id.request_song).performClick();
        Intent selection = StartSupport.nextStarted(songs);
        assertEquals(SelectionSongActivity.class.getName(), selection.getComponent().getClassName());
        Activity wish = StartSupport.open(selection);
        // The form fills the mobile number from the user-info reply; waiting for it makes sure
        // that reply is applied before the form is used.
        StartSupport.waitUntil("the user's phones", () -> "13800000000".equals(
                ((TextView) wish.findViewById(R.id.mobile_phone)).getText().toString()));

        wish.findViewById(R.id.person_search).performClick();
        Intent search = StartSupport.nextStarted(wish);
        assertEquals(PersonSearchActivity.class.getName(), search.getComponent().getClassName());
        Activity people = StartSupport.open(search);
        ((TextView) people.findViewById(R.id.search_person_info)).setText("李四");
        people.findViewById(R.id.query_button).performClick();
        // A search by name is expected to send type=1.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/RequestSong_queryInfoByEmpNo.action").query.contains("type=1"));
        ListView found = ((com.handmark.pulltorefresh.library.PullToRefreshListView) people.findViewById(R.id.person_list)).getRefreshableView();
        StartSupport.waitUntil("the colleague", () -> shows(people, "F7654321 - 李四"));
        // The position is offset by the header count, so this picks the first result; a null view
        // is passed since only the position is used to pick.
        found.performItemClick(null, found.getHeaderViewsCount(), 0);
        assertTrue(people.isFinishing());
        // Robolectric does not return a finished activity's result on its own, so the search
        // result intent is delivered to the form by hand.
        shadowOf(wish).receiveResult(search, Activity.RESULT_OK, shadowOf(people).getResultIntent());
        StartSupport.settle();
        // The picked colleague shows as the employee number followed by a dash.
        assertTrue(shows(wish, "F7654321—"));

        fillSong(wish);
        // The picker was set to next year, zero-based month 2 and day 5; the field shows them as
        // year-3-5, month one-based and not padded.
        assertEquals((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-3-5",
                ((TextView) wish.findViewById(R.id.date_picker)).getText().toString());

        recordWish(wish);

        wish.findViewById(R.id.submit_btn).performClick();
        // The uploaded body starts with a RIFF container header, as WAV audio does.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/hr/voiceUpload.action").body().contains("RIFF"));
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/hr/RequestSong_submitRequestSong.action");
        JSONObject song = JSON.parseObject(sent.body()).getJSONObject("requestSong");
        // wishes holds the path the upload returned and wishType B marks a recorded wish; about a
        // second of recording gives a wishLength of at least 1.
        assertEquals("voice/wish1.mp3", song.getString("wishes"));
        assertEquals("B", song.getString("wishType"));
        assertEquals("朋友", song.getString("songName"));
        assertEquals("周华健", song.getString("singer"));
        assertEquals("13800000000", song.getString("requestMobilePhone"));
        assertEquals("F7654321", song.getJSONArray("targetList").getJSONObject(0).getString("targetNo"));
        assertTrue(Integer.parseInt(song.getString("wishLength")) >= 1);
    }

    /** After a recorded wish is sent, the cleared form sends the next wish as typed text. */
    @Test
    public void typedWishAfterARecordedOneIsSent() throws Exception {
        String submit = "bcazj/hr/RequestSong_submitRequestSong.action";
        // Only the endpoints this form uses are answered.
        portal.reply("bcazj/hr/RequestSong_queryUserInfo.action", "{\"emp\":{\"empNo\":\"F1234567\"}}");
        portal.reply("bcazj/hr/voiceUpload.action", "{\"voicePath\":\"voice/wish1.mp3\"}");
        portal.reply(submit, "{}");
        Activity wish = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), SelectionSongActivity.class));
        StartSupport.waitForRequest(portal, "bcazj/hr/RequestSong_queryUserInfo.action");
        pickColleague(wish);
        fillSong(wish);
        recordWish(wish);
        wish.findViewById(R.id.submit_btn).performClick();
        assertEquals("B", JSON.parseObject(StartSupport.waitForRequest(portal, submit).body()).getJSONObject("requestSong").getString("wishType"));

        // The colleague, song and date are entered again for the second request.
        pickColleague(wish);
        fillSong(wish);
        ((TextView) wish.findViewById(R.id.wishes_edit_keyboard)).setText("生日快乐");
        wish.findViewById(R.id.submit_btn).performClick();
        // Submits are counted so the check below reads the second one, not the first.
        StartSupport.waitUntil("the typed wish", () -> portal.requests().stream().filter(r -> r.path.endsWith(submit)).count() == 2);
        JSONObject song = JSON.parseObject(portal.last(submit).body()).getJSONObject("requestSong");
        // wishType A with the typed text, not the earlier voice path, shows the recorded wish did
        // not carry over into the next request.
        assertEquals("A", song.getString("wishType"));
        assertEquals("生日快乐", song.getString("wishes"));
    }

    /** Picks a colleague from the search as its result. */
    private static void pickColleague(Activity wish) {
        wish.findViewById(R.id.person_search).performClick();
        // The search screen is never opened; its result is handed straight to the form, with the
        // employee as JSON under the extra key the form reads.
        shadowOf(wish).receiveResult(StartSupport.nextStarted(wish), Activity.RESULT_OK, new Intent()
                .putExtra("SelectionSongFragment.Employee", "{\"empNo\":\"F7654321\",\"empName\":\"李四\",\"deptNo\":\"D01\"}"));
    }

    /** Fills in the song, the singer and a date next year. */
    private static void fillSong(Activity wish) {
        ((TextView) wish.findViewById(R.id.submit_song_name)).setText("朋友");
        ((TextView) wish.findViewById(R.id.submit_singer)).setText("周华健");
        // Clicking the date field opens a DatePickerDialog, taken as the latest dialog.
        wish.findViewById(R.id.date_picker).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, so 2 is March; using next year keeps the date ahead of
        // today.
        picker.getDatePicker().updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
    }

    /** Records a wish of about a second; the recorder hands over a little silence at a time, as a microphone would. */
    private static void recordWish(Activity wish) throws InterruptedException {
        // Each read sleeps 20 ms and returns at most 882 samples without writing to the buffer, so
        // reads supply up to 882 samples per 20 ms, or 44,100 a second.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // If the reading thread is interrupted during its sleep, the read reports 0
                    // samples.
                    return 0;
                }
                return Math.min(size, 882);
            }
        });
        // The voice button is pressed before the record view is touched.
        wish.findViewById(R.id.wishes_button_voice).performClick();
        android.view.View voice = wish.findViewById(R.id.wishes_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // The real sleep lets the recording thread run for about 65 reads of 20 ms; idling the
        // main looper by the same 1300 ms moves its clock on, so work timed on it sees the same
        // length.
        Thread.sleep(1300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // Lifting the finger ends the recording, after which the playback layout must be visible.
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        StartSupport.settle();
        assertEquals(android.view.View.VISIBLE, wish.findViewById(R.id.voice_play_layout).getVisibility());
        // Gives background work another 300 ms before the helper returns to the caller.
        Thread.sleep(300);
    }

    /** A field of a request body, sent as JSON or as a form. */
    private static String field(String body, String name) {
        // A body starting with { is parsed as JSON and anything else as form fields.
        return body.trim().startsWith("{") ? JSON.parseObject(body).getString(name) : StartSupport.form(body).get(name);
    }

    /** Taps the view as a finger would (down, then up on the same spot). */
    private static void tap(android.view.View view) {
        // Down and up on the same point 10 ms apart, sent through dispatchTouchEvent so touch
        // listeners run, which performClick would not reach.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A home banner opens a group-buy offer; it and its shop are saved to the favourites. */
    @Test
    public void bannerOpensTheOfferAndItsShopWhichAreSaved() {
        // advertAndroidPath wares|31 is expected to make the banner fetch ware 31 before the offer
        // screen starts.
        portal.reply("bcazj/nau/welcomeService_queryAdvertByPosition.action", "{\"result\":[{\"advertId\":1,"
                + "\"advertTitle\":\"夏日团购\",\"advertAndroidPath\":\"wares|31\"}]}");
        String shop = "{\"shopInfoId\":12,\"shopName\":\"好味餐馆\",\"fiveStarGrade\":4,\"addressProvince\":\"广东\","
                + "\"addressCity\":\"深圳\",\"addressCounty\":\"龙华\",\"addressDetail\":\"一路1号\",\"remark\":\"家常菜\"}";
        String ware = "{\"shopWaresId\":31,\"waresName\":\"双人套餐\",\"waresPrefPrice\":88.0,\"waresOldPrice\":128.0,"
                + "\"validDateStart\":\"2024-06-01 00:00:00\",\"validDateEnd\":\"2024-06-30 00:00:00\",\"fiveStarGrade\":5,"
                + "\"usageRule\":\"周末通用\",\"shop\":" + shop + "}";
        portal.reply("bcazj/nau/groupon_queryWaresById.action", "{\"ware\":" + ware + "}");
        portal.reply("bcazj/nau/groupon_queryShopWaresByShopId.action", "{\"wares\":[{\"shopWaresId\":31,\"waresName\":\"双人套餐\","
                + "\"waresPrefPrice\":88.0,\"waresOldPrice\":128.0,\"fiveStarGrade\":5}]}");
        // saveSate false means the offer is not saved yet, so tapping save sends an insert.
        portal.reply("bcazj/au/personalsetupservice_queryFavoriteExsit.action", "{\"saveSate\":false}");
        portal.reply("bcazj/au/personalsetupservice_insertUserFavorite.action", "{}");
        MainActivity main = openMain();
        android.view.ViewGroup banner = main.findViewById(R.id.topAdvView);
        RecyclerView pictures = (RecyclerView) banner.getChildAt(0);
        // Both the banner's pictures and the advert request are awaited, so the tap lands on a
        // bound item.
        StartSupport.waitUntil("the banner", () -> pictures.getChildCount() > 0 && portal.last("bcazj/nau/welcomeService_queryAdvertByPosition.action") != null);
        pictures.getChildAt(0).performClick();
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/nau/groupon_queryWaresById.action").query.contains("id=31"));
        Intent offerIntent = waitForStart(main);
        assertEquals(TuanDetailActivity.class.getName(), offerIntent.getComponent().getClassName());

        Activity offer = StartSupport.open(offerIntent);
        // The offer screen checks whether the ware is already saved, using sourceId 31.
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/au/personalsetupservice_queryFavoriteExsit.action").query.contains("sourceId=31"));
        assertTrue(shows(offer, "双人套餐") && shows(offer, "88.0") && shows(offer, "2024年06月30日") && shows(offer, "好味餐馆")
                && shows(offer, "周末通用"));
        tap(offer.findViewById(R.id.save_tuan_detail));
        String saved = StartSupport.waitForRequest(portal, "bcazj/au/personalsetupservice_insertUserFavorite.action").body();
        // An offer is saved with type B and the ware id as sourceId; the shop below is saved with
        // type C and its shop id.
        assertEquals("B", field(saved, "type"));
        assertEquals("T0B177", field(saved, "tableNo"));
        assertEquals("31", field(saved, "sourceId"));

        // The shop row fetches the shop's wares by shopId 12 before the shop screen starts.
        offer.findViewById(R.id.shopItem).performClick();
        assertTrue(StartSupport.waitForRequest(portal, "bcazj/nau/groupon_queryShopWaresByShopId.action").query.contains("shopId=12"));
        Intent shopIntent = waitForStart(offer);
        assertEquals(ShopDetailActivity.class.getName(), shopIntent.getComponent().getClassName());
        Activity shopPage = StartSupport.open(shopIntent);
        StartSupport.settle();
        // The address parts are joined with hyphens in province, city, county, detail order.
        assertTrue(shows(shopPage, "好味餐馆") && shows(shopPage, "广东-深圳-龙华-一路1号") && shows(shopPage, "家常菜"));
        tap(shopPage.findViewById(R.id.save_shop_detail));
        // last gives the newest insert, so this waits until it is the shop's and not the offer's.
        StartSupport.waitUntil("the shop saved", () -> "12".equals(field(
                portal.last("bcazj/au/personalsetupservice_insertUserFavorite.action").body(), "sourceId")));
        assertEquals("C", field(portal.last("bcazj/au/personalsetupservice_insertUserFavorite.action").body(), "type"));

        ListView wares = shopPage.findViewById(R.id.listviewWares);
        // Tapping a ware starts the offer screen again, with the ware as JSON under the detail
        // extra.
        wares.performItemClick(null, 0, 0);
        Intent again = StartSupport.nextStarted(shopPage);
        assertEquals(31, (int) JSON.parseObject(again.getStringExtra("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail"))
                .getInteger("shopWaresId"));
    }

    /** An offer whose images have none marked as cover opens with its details. */
    @Test
    public void offerWithoutCoverImageOpens() {
        portal.reply("bcazj/au/personalsetupservice_queryFavoriteExsit.action", "{\"saveSate\":false}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuanDetailActivity.class);
        // The only image has isCoverImg N, so the screen must open with no cover image marked.
        intent.putExtra("com.valnovo.fujinfamily.activity.TuanDetailFragment.detail", "{\"shopWaresId\":31,\"waresName\":\"双人套餐\","
                + "\"waresPrefPrice\":88.0,\"waresOldPrice\":128.0,\"validDateStart\":\"2024-06-01 00:00:00\","
                + "\"validDateEnd\":\"2024-06-30 00:00:00\",\"fiveStarGrade\":5,\"imgInfos\":[{\"imgUrl\":\"wares/a.jpg\","
                + "\"isCoverImg\":\"N\"}],\"shop\":{\"shopInfoId\":12,\"shopName\":\"好味餐馆\"}}");
        Activity offer = StartSupport.open(intent);
        StartSupport.waitForRequest(portal, "bcazj/au/personalsetupservice_queryFavoriteExsit.action");
        assertTrue(shows(offer, "双人套餐") && shows(offer, "88.0") && shows(offer, "好味餐馆"));
    }

    private static WebPageFragment.JsBridge bridge(Activity page) {
        // Reads the object registered on the WebView under the JavaScript name android, so tests
        // can call its handlers as page script would.
        return (WebPageFragment.JsBridge) shadowOf((WebView) page.findViewById(R.id.web_view)).getJavascriptInterface("android");
    }

    /** A group-buy banner's page opens the order; Alipay answers unpaid and the order list is offered. */
    @Test
    public void groupBuyOrderIsAnsweredUnpaidAndOffersTheOrders() {
        // sourceType B with sourceId 66 is expected to open a web page whose URL carries
        // groupGoodsId=66.
        portal.reply("bcazj/nau/welcomeService_queryAdvertByPosition.action", "{\"result\":[{\"advertId\":2,"
                + "\"advertTitle\":\"拼团\",\"sourceType\":\"B\",\"sourceId\":\"66\"}]}");
        portal.reply("bcazj/nau/welcomeService_findAdvertForClick.action", "{}");
        MainActivity main = openMain();
        RecyclerView pictures = (RecyclerView) ((android.view.ViewGroup) main.findViewById(R.id.topAdvView)).getChildAt(0);
        StartSupport.waitUntil("the banner", () -> pictures.getChildCount() > 0 && portal.last("bcazj/nau/welcomeService_queryAdvertByPosition.action") != null);
        pictures.getChildAt(0).performClick();
        Intent detail = waitForStart(main);
        assertEquals(WebPageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(portal.address() + "/bcazj/grouponNau/groupDetailWelcome.action?isMessage=Y&titleColor=456da9&groupGoodsId=66",
                detail.getStringExtra("url"));

        Activity goods = StartSupport.open(detail);
        // The page's openPage call with the order URL starts another web screen marked with
        // pageType group.
        bridge(goods).messageHandlers("openPage", portal.address() + "/bcazj/grouponAu/groupOrder.action?groupGoodsId=66");
        Intent orderIntent = waitForStart(goods);
        assertEquals("group", orderIntent.getStringExtra("pageType"));
        Activity order = StartSupport.open(orderIntent);
        // A pay call with trade number and amount; here the payment comes back as cancelled by the
        // user, shown as the dialog message.
        bridge(order).messageHandlers("pay", "out_trade_no=2001&total_amount=88.00");
        StartSupport.waitUntil("the payment result", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("用户中途取消", shadowOf(dialog).getMessage().toString());

        // Confirming that dialog starts the order list page with pageType orderList.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartSupport.settle();
        Intent orders = StartSupport.nextStarted(order);
        assertEquals(portal.address() + "/bcazj/grouponAu/myGroupPurchaseWelcome.action", orders.getStringExtra("url"));
        assertEquals("orderList", orders.getStringExtra("pageType"));
    }
}
