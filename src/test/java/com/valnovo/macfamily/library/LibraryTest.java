/*
 * Robolectric tests drive the library screens against a local portal server and check both the
 * requests they send and the views they fill from canned JSON replies. Each test first registers
 * replies by action path, then opens an activity and waits for the matching request before it
 * asserts, because the screens load over the network off the main thread. State is reset, a fresh
 * server started and a login token stored before every test, so each screen's first request
 * already carries that token. The last test follows one e-book from the catalogue through the
 * download, the PDF viewer and the read-page save.
 */
package com.valnovo.macfamily.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.StartSupport;
import com.valnovo.macfamily.activity.DownAndOpenActivity;
import com.valnovo.macfamily.activity.LibPDFViewActivity;
import com.valnovo.macfamily.activity.LibraryAllBookActivity;
import com.valnovo.macfamily.activity.LibraryAllElebookActivity;
import com.valnovo.macfamily.activity.LibraryBookRecordPreActivity;
import com.valnovo.macfamily.activity.LibraryEbookRecordActivity;
import com.valnovo.macfamily.activity.LibraryFirstActivity;
import com.valnovo.macfamily.activity.LibraryPersonInfoActivity;
import com.valnovo.macfamily.activity.LibrarySearchInfoActivity;
import com.valnovo.macfamily.standin.PortalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The library home (MainFragment code 408), search, catalogue and the user's records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class LibraryTest {

    /**
     * Recreated for every test in setUp and stopped in tearDown, so replies and recorded requests
     * never leak from one test into the next.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // The app state is cleared before the server starts and the login is stored, so no screen
        // can read a token or cache left by an earlier test.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // This token is what the screens send in the "token" header, which
        // homeShowsTheHottestEbook checks.
        StartSupport.storeLogin("lib-token");
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * Builds an explicit intent against the test application and hands it to StartSupport.open,
     * which returns the started activity typed as the requested class.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * Exact match against every visible text under the window's decor view, so a label like "作者:
     * 曹雪芹" must match with its prefix and spacing.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void homeShowsTheHottestEbook() {
        // Two books come back and only the first, with its click count, is expected in the home
        // slots, so the order of bkEbookList decides what is shown.
        portal.reply("bcazj/party/library_queryHot3Ebooks.action",
                "{\"bkEbookList\":[{\"bookname\":\"红楼梦\",\"clicknumber\":57},{\"bookname\":\"三国演义\",\"clicknumber\":12}]}");
        Activity home = open(LibraryFirstActivity.class);
        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/party/library_queryHot3Ebooks.action");
        // Waiting for the request first guarantees the reply has been handled before the views are
        // read.
        assertEquals("lib-token", sent.header("token"));
        assertEquals("红楼梦", ((TextView) home.findViewById(R.id.ebookname)).getText().toString());
        assertEquals("57", ((TextView) home.findViewById(R.id.ebookcount)).getText().toString());
    }

    @Test
    public void personalPageListsLoansAndRenews() {
        // One current loan with isrenew 0 and the three other lists empty; the renew reply echoes
        // the same loan id 31.
        portal.reply("bcazj/party/library_queryAllMyBooksInfo.action",
                "{\"loanrecordList\":[{\"id\":31,\"code\":\"B031\",\"name\":\"平凡的世界\",\"isrenew\":0}],"
                        + "\"preloanrecordList\":[],\"loanrecordHistoryList\":[],\"bkEbookList\":[]}");
        portal.reply("bcazj/party/library_reLoan.action",
                "{\"BkLoanrecord\":{\"id\":31,\"code\":\"B031\",\"name\":\"平凡的世界\",\"type\":\"1\"}}");
        Activity page = open(LibraryPersonInfoActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/party/library_queryAllMyBooksInfo.action");
        ListView loans = page.findViewById(R.id.nowtushulistview);
        assertEquals(1, loans.getAdapter().getCount());
        // The no-data area stays visible although the loan list has a row, because the other
        // record lists in the reply are empty.
        assertEquals(View.VISIBLE, page.findViewById(R.id.zanwudatayu).getVisibility());

        // Building row 0 straight from the adapter with no recycled view gives a row whose renew
        // button can be clicked without laying the list out.
        View row = loans.getAdapter().getView(0, null, loans);
        assertTrue(StartSupport.visibleTexts(row).toString(), StartSupport.visibleTexts(row).toString().contains("平凡的世界"));
        row.findViewById(R.id.detail_xujie).performClick();
        PortalServer.Request renew = StartSupport.waitForRequest(portal, "bcazj/party/library_reLoan.action");
        // The renew request must name loan 31 taken from the row's data, not from the reply.
        assertTrue(renew.body(), renew.body().contains("31"));
    }

    @Test
    public void searchListsMatchingEbooksAndSearchesAgain() {
        String byCon = "bcazj/party/library_queryEbookByCon.action";
        portal.reply(byCon, "{\"bkEbookList\":[{\"bookname\":\"红楼梦\",\"author\":\"曹雪芹\",\"totalCount\":1}]}");
        // The search text arrives through this extra key, and the screen sends it as the "con"
        // field of the first query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LibrarySearchInfoActivity.class)
                .putExtra("com.valnovo.macfamily.activity.fragment.LibrarySearchInfoFragment.editstr", "红楼");
        Activity results = StartSupport.open(intent);
        assertEquals("红楼", JSON.parseObject(StartSupport.waitForRequest(portal, byCon).body()).getString("con"));
        StartSupport.waitUntil("the result", () -> shows(results, "红楼梦"));
        assertTrue(shows(results, "作者: 曹雪芹"));

        ((EditText) results.findViewById(R.id.searchedit)).setText("");
        results.findViewById(R.id.sousuotxt).performClick();
        assertEquals("请输入搜索条件!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, portal.requests().stream().filter(r -> r.path.endsWith("library_queryEbookByCon.action")).count());

        ((EditText) results.findViewById(R.id.searchedit)).setText("三国");
        results.findViewById(R.id.sousuotxt).performClick();
        StartSupport.waitUntil("the new search", () -> "三国".equals(JSON.parseObject(portal.last(byCon).body()).getString("con")));
        // A new search always restarts at page 1, whatever page the previous results had reached.
        assertEquals(1, (int) JSON.parseObject(portal.last(byCon).body()).getInteger("page"));
    }

    @Test
    public void catalogueListsBooksAndFiltersByCategory() {
        String libers = "bcazj/party/library_queryLibers.action";
        portal.reply("bcazj/party/library_queryBookCategory.action",
                "{\"bkCategoryList\":[{\"categoryNo\":\"C1\",\"categoryName\":\"文学\"}]}");
        portal.reply(libers, "{\"bkLiberList\":[{\"code\":\"A001\",\"name\":\"围城\",\"author\":\"钱钟书\"}]}");
        Activity books = open(LibraryAllBookActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/party/library_queryBookCategory.action");
        // The catalogue asks for categories and then for page 1 of the books, read from the query
        // string rather than the body.
        assertEquals("1", StartSupport.form(StartSupport.waitForRequest(portal, libers).query).get("page"));
        StartSupport.waitUntil("the book", () -> shows(books, "A001 - 围城"));
        assertTrue(shows(books, "作者: 钱钟书"));

        books.findViewById(R.id.btnCategory).performClick();
        // Item 1 is the server's only category "文学", so the dialog lists one entry ahead of the
        // returned categories.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        StartSupport.waitUntil("the filtered query",
                () -> "C1".equals(StartSupport.form(portal.last(libers).query).get("categoryNo")));
        assertTrue(shows(books, "文学"));
    }

    @Test
    public void loanRecordsListTheLoans() {
        String loans = "bcazj/party/library_queryLoanRecs.action";
        // A single loan with totalCount 1, so the first page already holds every record and the
        // list reports there is no more to load.
        portal.reply(loans, "{\"loanrecordList\":[{\"code\":\"B031\",\"name\":\"平凡的世界\",\"islongloan\":1,"
                + "\"totalCount\":1,\"startdate\":\"2024-03-01T09:00:00\"}]}");
        Activity records = open(LibraryBookRecordPreActivity.class);
        assertEquals(1, (int) JSON.parseObject(StartSupport.waitForRequest(portal, loans).body()).getInteger("page"));
        StartSupport.waitUntil("the loan", () -> shows(records, "B031 - 平凡的世界"));
        // The start timestamp is shown with dots instead of dashes and without its time part.
        assertTrue(shows(records, "借阅日期: 2024.03.01"));
        // islongloan 1 is rendered as the long-loan label.
        assertTrue(shows(records, "长期借阅"));
        assertTrue("all loaded", shows(records, "没有更多数据了"));
    }

    @Test
    public void ebookRecordsListReadBooksAndOpenOne() {
        String read = "bcazj/party/library_queryReadEbooks.action";
        portal.reply(read, "{\"bkEbookList\":[{\"bkEbookId\":7,\"bookname\":\"红楼梦\",\"readRate\":12,\"totalCount\":1}]}");
        Activity records = open(LibraryEbookRecordActivity.class);
        StartSupport.waitForRequest(portal, read);
        // readRate 12 is displayed as the page reached, "读到第12页".
        StartSupport.waitUntil("the book", () -> shows(records, "读到第12页"));

        RecyclerView rows = records.findViewById(R.id.recyclerview);
        // Tapping the first card starts DownAndOpenActivity with the whole e-book serialised to
        // JSON in an extra, so bkEbookId 7 can be read back from it.
        rows.getChildAt(0).performClick();
        Intent next = StartSupport.nextStarted(records);
        assertEquals(DownAndOpenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, (int) JSON.parseObject(next.getStringExtra(
                "com.valnovo.macfamily.activity.DownAndOpenFragment.ebook_json")).getInteger("bkEbookId"));
    }

    /** The library page's "queryEBookList" opens the e-books; a tapped book downloads, opens and saves the page reached. */
    @Test
    public void ebookDownloadsOpensAndSavesTheReadPage() {
        // Storage is reported as mounted and any earlier copy of the file is deleted, so the tap
        // must go through the download path instead of opening a cached PDF.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(Environment.getExternalStorageDirectory(), "bcazj/pdf/hlm.pdf").delete();
        portal.reply("bcazj/party/library_queryEbookCategory.action", "{\"bkCategoryList\":[]}");
        portal.reply("bcazj/party/library_queryEbooks.action", "{\"bkEbookList\":[{\"bkEbookId\":7,\"bookname\":\"红楼梦\","
                + "\"totalCount\":1,\"eBookFileList\":[{\"linkname\":\"hlm.pdf\"}]}]}");
        portal.reply("bcazj/party/library_queryEbookDownloadPath.action", "{\"downloadPath\":\"/ebook/hlm.pdf\"}");
        // The downloaded body holds two "/Type /Page" markers besides one "/Type /Pages", and the
        // viewer title later reports two pages.
        portal.reply("bcazj/resources/download/ebook/hlm.pdf", "%PDF /Type /Page x /Type /Page y /Type /Pages");
        portal.reply("bcazj/party/library_updateEbookClickNum.action", "{}");
        portal.reply("bcazj/party/library_saveEbookReadRate.action", "{}");
        Activity books = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), LibraryAllElebookActivity.class)
                .putExtra("LibraryAllElebookFragment.orderByWay", "2"));
        // The sort order passed in the extra is forwarded unchanged as the orderByWay query
        // parameter.
        assertEquals("2", StartSupport.form(StartSupport.waitForRequest(portal, "bcazj/party/library_queryEbooks.action").query).get("orderByWay"));
        StartSupport.waitUntil("the book", () -> shows(books, "红楼梦"));

        ListView list = books.findViewById(R.id.bookList).findViewById(android.R.id.list);
        // Position 1 is the single book, so the list has one row ahead of it.
        list.performItemClick(null, 1, 0);
        PortalServer.Request path = StartSupport.waitForRequest(portal, "bcazj/party/library_queryEbookDownloadPath.action");
        assertTrue(path.body(), path.body().contains("7"));
        if (ShadowAlertDialog.getLatestAlertDialog() != null) {  // not on Wi-Fi: "继续"
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // The viewer is started only after the download finishes, so the test waits for a started
        // activity instead of a request.
        StartSupport.waitUntil("the download", () -> shadowOf(books).peekNextStartedActivity() != null);
        Intent next = StartSupport.nextStarted(books);
        assertEquals(LibPDFViewActivity.class.getName(), next.getComponent().getClassName());

        Activity viewer = StartSupport.open(next);
        PortalServer.Request click = StartSupport.waitForRequest(portal, "bcazj/party/library_updateEbookClickNum.action");
        assertTrue(click.body(), click.body().contains("7"));
        // The title joins the file's link name and the current page over the page count, "1/2" for
        // the two-page file.
        assertEquals("hlm.pdf    1/2", viewer.getTitle().toString());
        // Finishing the viewer is what triggers the read-rate save; readRate 1 is the page open
        // when it closed.
        viewer.finish();
        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/party/library_saveEbookReadRate.action");
        assertEquals(1, (int) JSON.parseObject(saved.body()).getJSONObject("bkEbook").getInteger("readRate"));
    }
}
