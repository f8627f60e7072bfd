package com.valnovo.macfamily.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.LibraryFirstActivity;
import com.valnovo.macfamily.activity.LibraryPersonInfoActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs I1 and I3: the library home (MainFragment code 408) and the personal library page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LibraryTest {

    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        StartSupport.resetAppState();
        portal = PortalServer.start();
        StartSupport.storeLogin("lib-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @Test
    public void homeShowsTheHottestEbook() {
        portal.reply("bcazj/party/library_queryHot3Ebooks.action",
                "{\"bkEbookList\":[{\"bookname\":\"红楼梦\",\"clicknumber\":57},{\"bookname\":\"三国演义\",\"clicknumber\":12}]}");
        Activity home = open(LibraryFirstActivity.class);
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/party/library_queryHot3Ebooks.action");
        assertEquals("lib-token", sent.header("token"));
        assertEquals("红楼梦", ((TextView) home.findViewById(R.id.ebookname)).getText().toString());
        assertEquals("57", ((TextView) home.findViewById(R.id.ebookcount)).getText().toString());
    }

    @Test
    public void personalPageListsLoansAndRenews() {
        portal.reply("bcazj/party/library_queryAllMyBooksInfo.action",
                "{\"loanrecordList\":[{\"id\":31,\"code\":\"B031\",\"name\":\"平凡的世界\",\"isrenew\":0}],"
                        + "\"preloanrecordList\":[],\"loanrecordHistoryList\":[],\"bkEbookList\":[]}");
        portal.reply("bcazj/party/library_reLoan.action",
                "{\"BkLoanrecord\":{\"id\":31,\"code\":\"B031\",\"name\":\"平凡的世界\",\"type\":\"1\"}}");
        Activity page = open(LibraryPersonInfoActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/party/library_queryAllMyBooksInfo.action");
        ListView loans = page.findViewById(R.id.nowtushulistview);
        assertEquals(1, loans.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.zanwudatayu).getVisibility());

        View row = loans.getAdapter().getView(0, null, loans);
        assertTrue(StartSupport.visibleTexts(row).toString(), StartSupport.visibleTexts(row).toString().contains("平凡的世界"));
        row.findViewById(R.id.detail_xujie).performClick();
        PortalServer.Request renew = StartSupport.waitForRequest(portal, "bcazj/party/library_reLoan.action");
        assertTrue(renew.body(), renew.body().contains("31"));
    }
}
