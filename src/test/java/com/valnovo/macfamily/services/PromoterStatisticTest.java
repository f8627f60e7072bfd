/*
 * Drives the promoter shop statistics flow under Robolectric against a local PortalServer. The
 * to-do tab lists an item whose androidClass names PromoterStatisticActivity, and tapping it
 * starts that screen, which shows the stubbed shop name and totals; its order button then opens
 * the order report. Every reply is registered before MainActivity opens, because the screens send
 * their requests while starting. The test also reads back the request bodies the portal recorded,
 * checking the last-month start date and the report's dateType.
 */
package com.valnovo.macfamily.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.PromoterOrderReportsActivity;
import com.valnovo.macfamily.activity.PromoterStatisticActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/** The promoter's shop statistics, opened from a to-do that names the screen's class. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class PromoterStatisticTest {

    /**
     * Shared path prefix of the shop endpoints; each stub appends its action name.
     */
    private static final String SHOP = "bcazj/groupmember/promoterShop_";
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // State is reset before the portal starts and the login is stored, so each test begins
        // with only this token.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("promoter-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * The one-element array lets the lambda keep what nextStarted returned; waitUntil polls until
     * that is non-null, and that Intent is returned.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** The shop's name, its order and money totals, last month's, and the order report's week total. */
    @Test
    public void statisticsShowTheShopsNumbers() {
        // The to-do's androidClass carries the statistics screen's class name, which is what
        // tapping the first to-do row follows.
        portal.reply("question/openApi/listToDo", "{\"data\":[{\"id\":\"5\",\"bizTitle\":\"店铺统计\",\"linkType\":\"app\","
                + "\"androidClass\":\"" + PromoterStatisticActivity.class.getName() + "\"}]}");
        portal.reply("question/openApi/requestGetCount", "{\"data\":0}");
        portal.reply(SHOP + "queryMyShop.action", "{\"promoterShop\":{\"shopName\":\"小林的店\"}}");
        portal.reply(SHOP + "queryOrderNumAndProfit.action", "{\"orderCount\":{\"totalOrderNum\":58,\"totalBenefit\":1260}}");
        portal.reply(SHOP + "queryOrderNumAndProfitForLastMonth.action", "{\"orderCount\":{\"totalOrderNum\":7,\"totalBenefit\":95}}");
        // Only the first day carries totalOrderNum 3, which matches the week total expected on the
        // report; the orderNum values 2 + 1 also add up to 3.
        portal.reply(SHOP + "queryOrderCountByDay.action", "{\"orderCounts\":[{\"sdate\":\"2026-12-07T00:00:00\","
                + "\"orderNum\":2,\"benefit\":30,\"totalOrderNum\":3,\"totalBenefit\":45},{\"sdate\":\"2026-12-08T00:00:00\","
                + "\"orderNum\":1,\"benefit\":15}]}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_todo).performClick();
        RecyclerView todos = main.findViewById(R.id.to_do_list);
        StartSupport.waitUntil("the to-do", () -> StartSupport.visibleTexts(todos).contains("店铺统计"));
        todos.getChildAt(0).performClick();

        Activity stats = StartSupport.open(waitForStart(main));
        assertTrue(stats instanceof PromoterStatisticActivity);
        // containsAll ignores order, so the wait ends once all five values are on screen at the
        // same time.
        StartSupport.waitUntil("the numbers", () -> StartSupport.visibleTexts(stats.getWindow().getDecorView())
                .containsAll(List.of("小林的店", "58", "1260", "7", "95")));
        // Expected startDate is the first day of the previous month as yyyy/MM/01; Calendar.MONTH
        // is zero-based, hence the +1, and in January add(-1) rolls back to December of the
        // previous year.
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        String startDate = String.format("%d/%02d/01", lastMonth.get(Calendar.YEAR), lastMonth.get(Calendar.MONTH) + 1);
        assertEquals(startDate, StartSupport.form(portal.last(SHOP + "queryOrderNumAndProfitForLastMonth.action").body())
                .get("startDate"));

        // The pr_order view is expected to start the order report screen.
        stats.findViewById(R.id.pr_order).performClick();
        Intent next = waitForStart(stats);
        assertEquals(PromoterOrderReportsActivity.class.getName(), next.getComponent().getClassName());
        Activity reports = StartSupport.open(next);
        StartSupport.waitUntil("the week's orders", () -> StartSupport.visibleTexts(reports.getWindow().getDecorView())
                .contains("本周总订单：3"));
        // The report's daily query must ask with dateType "D".
        assertEquals("D", StartSupport.form(portal.last(SHOP + "queryOrderCountByDay.action").body()).get("dateType"));
    }
}
