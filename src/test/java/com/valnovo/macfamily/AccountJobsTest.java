/*
 * Runs the account screens end to end under Robolectric against a PortalServer. Each test stubs
 * replies with portal.reply or portal.fail, opens a screen through StartSupport and acts on its
 * views. It then checks the requests the portal recorded and the resulting texts, toasts, dialogs,
 * results and started intents. setUp resets app state, starts the server and stores a login whose
 * token later shows up in request headers; tearDown stops the server and restores the shared
 * language field. The helpers build intents from key/value extras, read started intents, search
 * visible texts and feed touch strokes to gesture pads.
 */
package com.valnovo.macfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.valnovo.macfamily.activity.ChangeEmailActivity;
import com.valnovo.macfamily.activity.ChangePassActivity;
import com.valnovo.macfamily.activity.ChoiceLanguageActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewActivity;
import com.valnovo.macfamily.activity.GesturePointPasswordNewAddActivity;
import com.valnovo.macfamily.activity.GestureValidPasswordActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.MyinfoCardActivity;
import com.valnovo.macfamily.activity.NoteCheckActivity;
import com.valnovo.macfamily.activity.NoticeSettingActivity;
import com.valnovo.macfamily.activity.PersonContactInfosActivity;
import com.valnovo.macfamily.activity.PersonInfoActivity;
import com.valnovo.macfamily.activity.PersonTelephoneInfosActivity;
import com.valnovo.macfamily.activity.SettingActivity;
import com.valnovo.macfamily.activity.UserInfoActivity;
import com.valnovo.macfamily.pubModel.activity.UploadSignNameActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.valnovo.macfamily.util.PasswordEncoder;
import com.valnovo.macfamily.util.SystemUtil;
import com.valnovo.macfamily.view.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Password, phone, gesture password, personal info, the "me" page, signature, settings, language. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Created in setUp and stopped in tearDown, so stubs and recorded requests never carry from
     * one test into the next.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Runs before the login is stored, so the reset cannot wipe the login stored two lines
        // below.
        StartSupport.resetAppState();
        portal = PortalServer.start();
        // This token is the value later checked in the token header of authenticated requests such
        // as changeUserPass, changeEmail and workFlow_updateEmpSignature.
        StartSupport.storeLogin("acct-token");
    }

    @After
    public void tearDown() {
        portal.stop();
        // LanguageTranslator.language is static and chosenLanguageIsSavedAndItsWordsFetched
        // changes it, so it is put back to zh here; otherwise later tests would no longer see the
        // Chinese texts they assert.
        LanguageTranslator.language = "zh";
    }

    /**
     * Builds an explicit intent for the screen and adds extras as alternating key, value strings:
     * open(X, "k1", "v1", "k2", "v2") puts k1=v1 and k2=v2. The varargs need an even length,
     * because an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException. With no
     * extras the screen opens with a bare intent.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return StartSupport.open(intent);
    }

    /**
     * Polls StartSupport.nextStarted until it yields an intent the activity started, and returns
     * that intent. The one-element array lets the lambda pass its result out, since a lambda
     * cannot assign a local variable.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /**
     * Searches only this activity's own window; a dialog has its own window, which is why the
     * tests read dialogs through ShadowDialog instead.
     */
    private static boolean shows(Activity activity, String text) {
        return StartSupport.visibleTexts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * Sets the text directly with no key events, so TextWatchers on the field still run but no IME
     * action is triggered.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Builds a single-pointer event whose down time equals its event time and dispatches it
     * synchronously. It is recycled afterwards because MotionEvent.obtain hands out pooled
     * objects.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Draws a line through the cells (0-8, row by row) of a 3x3 pad filling the view's square. */
    private static void drawPattern(View pad, int... cells) {
        // Uses the shorter side so the 3x3 grid is square, and centres it horizontally only; a pad
        // taller than wide is treated as starting at the top. Example: a 400 x 300 view gives side
        // 300 and left 50.
        float side = Math.min(pad.getWidth(), pad.getHeight());
        float left = (pad.getWidth() - side) / 2;
        for (int i = 0; i < cells.length; i++) {
            // The cell centre uses column cells[i] % 3 and row cells[i] / 3, each moved in by half
            // a cell. With side 300 and left 0, cell 5 lands at x = (2 + 0.5) * 100 = 250 and y =
            // (1 + 0.5) * 100 = 150.
            float x = left + (cells[i] % 3 + 0.5f) * side / 3;
            float y = (cells[i] / 3 + 0.5f) * side / 3;
            // The first cell opens the stroke with ACTION_DOWN and every later one extends it with
            // ACTION_MOVE, so the whole pattern arrives as one continuous gesture.
            touch(pad, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
            if (i == cells.length - 1) {
                // ACTION_UP at the last cell's position ends the stroke; a single-cell call still
                // gets DOWN followed by UP.
                touch(pad, MotionEvent.ACTION_UP, x, y);
            }
        }
        // Runs whatever the finished stroke posted to the main looper, so callers can assert right
        // after drawing.
        StartSupport.settle();
    }

    /** A changed initial password is sent encrypted and the user is logged in again with it. */
    @Test
    public void initialPasswordIsChangedAndTheUserLoggedInAgain() {
        // Only the change itself is stubbed; the queryPk and doLogin requests awaited below get no
        // reply set up in this test.
        portal.reply("bcazj/au/changeUserPass.action", "{}");
        // The login.isInitialPass extra Y opens the screen in the initial-password mode, whose
        // success path in this test leads to a fresh login and MainActivity.
        Activity change = open(ChangePassActivity.class, "login.isInitialPass", "Y");
        // Waits for the queryPk request before typing, so the key request has gone out before
        // submit.
        StartSupport.waitForRequest(portal, "bcazj/login/queryPk.action");
        type(change, R.id.inputOldPass, "oldpass1");
        type(change, R.id.inputNewPass, "newpass1");
        type(change, R.id.inputRepeatPass, "newpass1");
        change.findViewById(R.id.submitButton).performClick();

        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/au/changeUserPass.action");
        assertEquals("acct-token", sent.header("token"));
        // The field names must be present while the plain new password must not, which is how the
        // test shows that the body carries an encoded value.
        assertTrue(sent.body().contains("oldPassword=") && sent.body().contains("passwd="));
        assertFalse(sent.body().contains("newpass1"));
        PortalServer.Request login = StartSupport.waitForRequest(portal, "bcazj/login/doLogin.action");
        // The fresh login is sent with the stored user number.
        assertTrue(login.body().contains("userNo=F1234567"));
        assertEquals(MainActivity.class.getName(), waitForStart(change).getComponent().getClassName());
    }

    /** The web pages' password menu item checks for an update; an app that is up to date stays as it is. */
    @Test
    public void passwordMenuItemFindsTheAppUpToDate() {
        // appVersionCode 0 is below any positive version code, so the check finds nothing newer.
        portal.reply("bcazj/login/queryAVersion.action", "{\"appVersionCode\":0,\"appVersion\":\"0.1\"}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // mima is the menu code passed for this item; the empty JSONObject passes no parameters.
        SystemUtil.handleMenuAction(main, "mima", new JSONObject());
        StartSupport.waitForRequest(portal, "bcazj/login/queryAVersion.action");
        // The activity is not finishing, which shows the up-to-date answer did not close or
        // restart the app.
        assertFalse(main.isFinishing());
    }

    /** Updating on mobile data first asks, with a cancel button that reads 取消. */
    @Test
    public void updateOnMobileDataAsksWithACancelButton() {
        // Version code 999 is above the app's own version, so an update dialog is offered with the
        // file name and size.
        portal.reply("bcazj/login/queryAVersion.action", "{\"appVersionCode\":999,\"appVersion\":\"9.9\","
                + "\"apkFileName\":\"app.apk\",\"apkSize\":1048576}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SystemUtil.handleMenuAction(main, "shengji", new JSONObject());
        // Waits for a dialog that actually has btn_update, so an earlier dialog is not taken as
        // the latest one.
        StartSupport.waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_update).performClick();

        // The dialog opened by the update button is now the latest; the cast fails the test if it
        // is not an AlertDialog.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", ask.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    }

    /** A new password equal to the old one is refused before anything is sent. */
    @Test
    public void newPasswordEqualToTheOldOneIsRefused() {
        // Opened without login.isInitialPass, which is the ordinary change-password mode.
        Activity change = open(ChangePassActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/login/queryPk.action");
        type(change, R.id.inputOldPass, "samepass1");
        type(change, R.id.inputNewPass, "samepass1");
        type(change, R.id.inputRepeatPass, "samepass1");
        change.findViewById(R.id.submitButton).performClick();
        // Runs the posted work so the toast exists before it is read.
        StartSupport.settle();

        assertEquals("新密码与旧密码重复", ShadowToast.getTextOfLatestToast());
        // portal.last gives null when no request to the path was recorded, which proves the check
        // ran before any network call.
        assertNull(portal.last("bcazj/au/changeUserPass.action"));
    }

    /** A new e-mail address is sent and the updated user goes back to the info screen. */
    @Test
    public void newEmailIsSentAndTheUpdatedUserReturned() {
        // The reply's loginUserInfo is the updated user the screen hands back to its caller.
        portal.reply("bcazj/au/changeEmail.action", "{\"loginUserInfo\":{\"userNo\":\"F1234567\",\"mailAddress\":\"new@corp.example\"}}");
        // The extra key carries the old address under the name the screen reads.
        Activity email = open(ChangeEmailActivity.class, "com.valnovo.fujinfamily.activity.ChangeEmailFragment.org_email", "old@corp.example");
        type(email, R.id.inputTelphone, "new@corp.example");
        email.findViewById(R.id.submitButton).performClick();

        PortalServer.Request sent = StartSupport.waitForRequest(portal, "bcazj/au/changeEmail.action");
        assertEquals("acct-token", sent.header("token"));
        assertTrue(sent.body().contains("email=new@corp.example"));
        // The screen finishes with RESULT_OK, and its user_info extra holds the reply's user JSON
        // containing the new address.
        assertEquals(Activity.RESULT_OK, shadowOf(email).getResultCode());
        assertTrue(shadowOf(email).getResultIntent()
                .getStringExtra("com.valnovo.fujinfamily.activity.ChangeEmailFragment.user_info").contains("new@corp.example"));
    }

    /** A rejected phone change is corrected and sent again with its two photos, then submitted. */
    @Test
    public void rejectedPhoneChangeIsSentAgainAndSubmitted() {
        // The current record's mobilePhone is the value the saved change must report as
        // previousValue.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action",
                "{\"emp\":{\"empNo\":\"F1234567\",\"deptNo\":\"D100\",\"mobilePhone\":\"13800000000\"}}");
        // Two attachments are listed for the application's affix group, so the screen has its two
        // photos to show.
        portal.reply("bcazj/hr/queryAffix.action", "{\"fileInfoList\":["
                + "{\"affixId\":1,\"fileName\":\"a.jpg\",\"fileOldName\":\"a.jpg\",\"filePath\":\"/f\"},"
                + "{\"affixId\":2,\"fileName\":\"b.jpg\",\"fileOldName\":\"b.jpg\",\"filePath\":\"/f\"}]}");
        // The personalInfoApplyHId 55 in this reply is the id the follow-up state update has to
        // carry.
        portal.reply("bcazj/hr/personalApply_savePersonalApplysForPhone.action", "{\"personApplyB\":{\"personalInfoApplyHId\":55}}");
        portal.reply("bcazj/hr/personalApply_updateInfoEditApplyState.action", "{}");
        // The application handed to the screen, with affix group AG1 and the requested number in
        // changeFields.
        String apply = "{\"applyType\":\"E\",\"personalInfoApplStatus\":\"X\",\"affixGroupNo\":\"AG1\","
                + "\"changeFields\":[{\"changedFieldNo\":\"MOBILE_PHONE\",\"currentValue\":\"13900000000\"}]}";
        Activity phone = open(PersonTelephoneInfosActivity.class,
                "com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr", apply);
        StartSupport.waitForRequest(portal, "bcazj/hr/personalApply_queryPersonalInfo.action");
        StartSupport.waitForRequest(portal, "bcazj/hr/queryAffix.action");
        // The requested number is prefilled from the application's changeFields currentValue.
        assertEquals("13900000000", ((EditText) phone.findViewById(R.id.new_phone_no)).getText().toString());
        // The ID card and entry date fields are filled before Next; the saved body is later
        // checked for the ID card value.
        type(phone, R.id.id_card_no, "110101199001011234");
        type(phone, R.id.date_in, "20150302");
        phone.findViewById(R.id.nextButton).performClick();

        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/hr/personalApply_savePersonalApplysForPhone.action");
        // empNo goes in the query string, and the application goes in the JSON body.
        assertTrue(saved.query.contains("empNo=F1234567"));
        JSONObject body = JSON.parseObject(saved.body());
        assertEquals("110101199001011234", body.getString("idCardNo"));
        JSONObject applyB = body.getJSONObject("personApplyB");
        assertEquals("AG1", applyB.getString("affixGroupNo"));
        // Trace: currentValue 13900000000 comes from the application passed in, and previousValue
        // 13800000000 comes from queryPersonalInfo's emp.mobilePhone.
        assertEquals("13900000000", applyB.getJSONArray("changeFields").getJSONObject(0).getString("currentValue"));
        assertEquals("13800000000", applyB.getJSONArray("changeFields").getJSONObject(0).getString("previousValue"));
        PortalServer.Request state = StartSupport.waitForRequest(portal, "bcazj/hr/personalApply_updateInfoEditApplyState.action");
        // The id 55 from the save reply and status 1 show that the save was chained into the state
        // update.
        assertTrue(state.query.contains("personalInfoApplyHId=55") && state.query.contains("status=1"));
    }

    /** Without a new phone number nothing is saved and the field says why. */
    @Test
    public void phoneChangeWithoutANewNumberIsNotSent() {
        // Opened with no application extra, so no number is prefilled.
        Activity phone = open(PersonTelephoneInfosActivity.class);
        phone.findViewById(R.id.nextButton).performClick();
        StartSupport.settle();
        // The validation message appears under the field itself, not as a toast.
        assertEquals("新手机号不能为空", ((TextView) phone.findViewById(R.id.new_phone_no_valid)).getText().toString());
        assertNull(portal.last("bcazj/hr/personalApply_savePersonalApplysForPhone.action"));
    }

    /** The gesture lock in front of the salary pages sends the drawn pattern and lets the user on. */
    @Test
    public void gestureLockChecksTheDrawnPatternWithTheServer() {
        // Result 0 from the existence check lets the screen ask for a pattern.
        portal.reply("bcazj/au/isExistHandSecret.action", "{\"handSecretResult\":\"0\"}");
        // The password in this reply is what the screen must store in AppUtil2.lastValue.
        portal.reply("bcazj/au/checkHandSecret.action", "{\"handSecretResult\":\"0\",\"password\":\"server-pass\"}");
        Activity lock = open(GesturePointPasswordNewActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/au/isExistHandSecret.action");
        // Draws the top row and then the middle-right cell as one stroke.
        drawPattern(lock.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);

        PortalServer.Request check = StartSupport.waitForRequest(portal, "bcazj/au/checkHandSecret.action");
        // cells 0,1,2,5 are the keypad digits 1,4,7,8 in the app's table
        assertEquals(PasswordEncoder.encode("1478", 32), JSON.parseObject(check.body()).getString("password"));
        // lastValue is the static field where the screen keeps the password returned by the
        // server.
        assertEquals("server-pass", AppUtil2.lastValue);
        // The lock closes with RESULT_OK so the page behind it can open.
        assertTrue(lock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
    }

    /** A pattern the server rejects shows its message in red, and 1.5 s later the default hint is back. */
    @Test
    public void rejectedGesturePatternShowsTheErrorThenTheHintAgain() throws Exception {
        portal.reply("bcazj/au/isExistHandSecret.action", "{\"handSecretResult\":\"0\"}");
        // Result 1 together with an error text rejects the pattern, and that text is shown as it
        // is.
        portal.reply("bcazj/au/checkHandSecret.action", "{\"handSecretResult\":\"1\",\"handSecretErrDesc\":\"图案错误\"}");
        Activity lock = open(GesturePointPasswordNewActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/au/isExistHandSecret.action");
        drawPattern(lock.findViewById(R.id.pattern_lock_view), 0, 1, 2, 5);
        StartSupport.waitForRequest(portal, "bcazj/au/checkHandSecret.action");
        TextView prompt = lock.findViewById(R.id.prompt);
        assertEquals("图案错误", prompt.getText().toString());
        assertEquals(android.graphics.Color.RED, prompt.getCurrentTextColor());
        // The watcher is attached only after the error is on screen, so it records only the later
        // restore.
        Thread[] restoredOn = watchChanges(prompt);

        // A real 2000 ms sleep outlasts the 1.5 s delay by 500 ms; settle then runs whatever that
        // delay posted to the main looper.
        Thread.sleep(2000);
        StartSupport.settle();
        assertEquals("请输入您的手势密码", prompt.getText().toString());
        assertEquals(android.graphics.Color.BLACK, prompt.getCurrentTextColor());
        // views may only be changed on the UI thread
        assertEquals(Looper.getMainLooper().getThread(), restoredOn[0]);
        // The lock stays open after a rejection, ready for another try.
        assertFalse(lock.isFinishing());
    }

    /** Holds the thread on which the view's text is changed last. */
    private static Thread[] watchChanges(TextView view) {
        // Holder written by the watcher; it stays null if the text never changes.
        Thread[] changedOn = new Thread[1];
        view.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable text) {
                // Only afterTextChanged records the thread, once per change, so each later change
                // overwrites the thread of an earlier one.
                changedOn[0] = Thread.currentThread();
            }
        });
        return changedOn;
    }

    /** A new pattern confirmed with another one shows the mismatch, then the screen starts over on the UI thread. */
    @Test
    public void mismatchedNewGesturePatternShowsTheErrorThenStartsOver() throws Exception {
        // No reply is stubbed here; the steps below only draw on the pad and read the prompt.
        Activity add = open(GesturePointPasswordNewAddActivity.class);
        View pad = add.findViewById(R.id.pattern_lock_view);
        TextView prompt = add.findViewById(R.id.prompt);
        drawPattern(pad, 0, 1, 2, 5);
        // The first pattern is taken and a confirmation is asked for.
        assertEquals("请再次输入密码", prompt.getText().toString());
        // This pattern differs only in its last cell, 4 instead of 5, which is enough for a
        // mismatch.
        drawPattern(pad, 0, 1, 2, 4);
        assertEquals("密码不一致，请重新输入密码", prompt.getText().toString());
        Thread[] changedOn = watchChanges(prompt);

        Thread.sleep(2000);
        StartSupport.settle();
        assertEquals("请输入您的手势密码", prompt.getText().toString());
        assertEquals(android.graphics.Color.BLACK, prompt.getCurrentTextColor());
        // views may only be changed on the UI thread
        assertEquals(Looper.getMainLooper().getThread(), changedOn[0]);
        // A drawing after the reset is treated as a first entry rather than a confirmation, which
        // shows the earlier pattern was dropped.
        drawPattern(pad, 0, 1, 2, 4);
        assertEquals("请再次输入密码", prompt.getText().toString());
    }

    /** The gesture pad of the other check accepts only the stored pattern. */
    @Test
    public void gesturePadAcceptsOnlyTheStoredPattern() {
        // The stored hand password is the encoded form of 1235, using the same encode call with
        // length 32 as the lock test.
        portal.reply("bcazj/au/queryCczjUserHandSecret.action",
                "{\"userHandSecret\":{\"handPwd\":\"" + PasswordEncoder.encode("1235", 32) + "\"}}");
        Activity valid = open(GestureValidPasswordActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/au/queryCczjUserHandSecret.action");
        // The pad is the first child of gesture_view, and its last child is the view that takes
        // the touches.
        ViewGroup pad = (ViewGroup) ((ViewGroup) valid.findViewById(R.id.gesture_view)).getChildAt(0);
        View lines = pad.getChildAt(pad.getChildCount() - 1);

        // This pattern does not match, so the screen shows the wrong-password text and stays open.
        drawPattern(lines, 0, 1, 2, 5);
        assertEquals("密码错误", ((TextView) valid.findViewById(R.id.valid_password)).getText().toString());
        assertFalse(valid.isFinishing());
        // the wrong line stays a second before the pad takes input again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // This pattern is accepted, so under this pad's cell numbering it is the stored one.
        drawPattern(lines, 0, 1, 2, 4);
        assertTrue(valid.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(valid).getResultCode());
    }

    /** The list of my info-change applications shows each one and opens it in its own screen. */
    @Test
    public void infoChangeApplicationsAreListedAndOpened() {
        // One application with its form number; its applyType and status are rendered as the texts
        // asserted below.
        portal.reply("bcazj/hr/personalApply_queryPersonalApplys.action", "{\"personApplyBs\":[{\"personalInfoApplyBId\":1,"
                + "\"personalInfoFormNo\":\"PI2024001\",\"applyType\":\"E\",\"personalInfoApplStatus\":\"S\"}]}");
        Activity list = open(PersonInfoActivity.class);
        StartSupport.waitUntil("the application", () -> shows(list, "PI2024001"));
        assertTrue(shows(list, "手机号码") && shows(list, "签核中"));

        // performItemClick counts header rows, so the first data row sits at
        // getHeaderViewsCount(). getChildAt uses the same index because the list is still scrolled
        // to the top.
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.personinfo_list)).getRefreshableView();
        int first = rows.getHeaderViewsCount();
        rows.performItemClick(rows.getChildAt(first), first, 0);
        Intent next = waitForStart(list);
        assertEquals(PersonTelephoneInfosActivity.class.getName(), next.getComponent().getClassName());
        // The whole application is passed on as JSON, so its form number appears in the extra.
        assertTrue(next.getStringExtra("com.valnovo.macfamily.activity.fragment.PersonInfosTwoFragment.PersonalInfoApplyBstr")
                .contains("PI2024001"));
    }

    /** When the card query fails, the card screen says so. */
    @Test
    public void failedCardQueryIsReported() {
        // A 550 status with a message makes the card query fail.
        portal.fail("bcazj/au/queryUserVcardInfo.action", 550, "查询失败");
        Activity card = open(MyinfoCardActivity.class, "com.valnovo.macfamily.activity.UserInfoFragment.userinfo",
                "{\"empNo\":\"F1234567\",\"empName\":\"王小明\"}");
        StartSupport.waitForRequest(portal, "bcazj/au/queryUserVcardInfo.action");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartSupport.visibleTexts(dialog.getWindow().getDecorView()).contains("名片信息查询失败"));
        // No QR image is set when the query fails.
        assertNull(((ImageView) card.findViewById(R.id.iv_qr_image)).getDrawable());
    }

    /** A new QQ number is saved as a contact-info change application. */
    @Test
    public void contactChangeIsSavedAsAnApplication() {
        // qqNo 10001 is the current value shown on screen and sent back as previousValue.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action",
                "{\"emp\":{\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"deptNo\":\"D100\",\"qqNo\":\"10001\"}}");
        portal.reply("bcazj/hr/personalApply_savePersonalApplys.action", "{\"personApplyB\":{\"personalInfoApplyHId\":7,"
                + "\"personalInfoApplyBId\":8,\"personalInfoFormNo\":\"PI9\",\"personalInfoApplStatus\":\"0\",\"empNo\":\"F1234567\","
                + "\"changeFields\":[{\"changedFieldName\":\"QQ号\",\"currentValue\":\"123456\"}]}}");
        Activity contact = open(PersonContactInfosActivity.class);
        StartSupport.waitUntil("the current values", () -> shows(contact, "10001"));
        View qq = contact.findViewById(R.id.info_qqnum_list);
        // The row's button is clicked before the new value is typed into the row's edit field.
        qq.findViewById(R.id.quxiaoButton).performClick();
        ((EditText) qq.findViewById(R.id.newedit)).setText("123456");
        contact.findViewById(R.id.save_btn).performClick();

        PortalServer.Request saved = StartSupport.waitForRequest(portal, "bcazj/hr/personalApply_savePersonalApplys.action");
        assertTrue(saved.query.contains("empNo=F1234567"));
        JSONObject field = JSON.parseObject(saved.body()).getJSONObject("personApplyB").getJSONArray("changeFields").getJSONObject(0);
        assertEquals("123456", field.getString("currentValue"));
        assertEquals("10001", field.getString("previousValue"));
        // The form number from the save reply is shown on the screen afterwards.
        assertTrue(shows(contact, "PI9"));
    }

    /** A QQ number that is no number shows the hint and keeps saving off. */
    @Test
    public void malformedQqNumberKeepsSavingOff() {
        // The employee has no qqNo, so the row starts empty.
        portal.reply("bcazj/hr/personalApply_queryPersonalInfo.action", "{\"emp\":{\"empNo\":\"F1234567\",\"deptNo\":\"D100\"}}");
        Activity contact = open(PersonContactInfosActivity.class);
        StartSupport.waitForRequest(portal, "bcazj/hr/personalApply_queryPersonalInfo.action");
        View qq = contact.findViewById(R.id.info_qqnum_list);
        qq.findViewById(R.id.quxiaoButton).performClick();
        ((EditText) qq.findViewById(R.id.newedit)).setText("12");
        // Lets the field's validation run before the hint and the button are checked.
        StartSupport.settle();
        assertEquals(View.VISIBLE, qq.findViewById(R.id.yanzheng).getVisibility());
        // While the hint is visible, the save button stays disabled.
        assertFalse(contact.findViewById(R.id.save_btn).isEnabled());
    }

    /**
     * Stubs the three calls the me tab makes, opens MainActivity, switches to the person tab and
     * waits for the header that joins user number and name with " - ". Callers may add their own
     * stubs before calling it.
     */
    private MainActivity mainOnMeTab() {
        portal.reply("bcazj/au/queryUser.action", "{\"loginUserInfo\":{\"userNo\":\"F1234567\",\"empNo\":\"F1234567\","
                + "\"empName\":\"王小明\",\"portraitPath\":\"p.jpg\"}}");
        portal.reply("bcazj/workflow/workFlow_getEmpSignature.action", "{}");
        portal.reply("bcazj/au/personalsetupservice_queryTypeOrderCount.action", "{\"unreadedMsgNum\":0}");
        MainActivity main = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_person).performClick();
        StartSupport.waitUntil("the user header", () -> shows(main, "F1234567 - 王小明"));
        return main;
    }

    /** The "me" page shows the user and opens the QR business card. */
    @Test
    public void mePageShowsTheUserAndTheQrCard() {
        // The vCard text in message is the content for which the card screen must produce a QR
        // drawable.
        portal.reply("bcazj/au/queryUserVcardInfo.action", "{\"message\":\"BEGIN:VCARD F1234567 END:VCARD\"}");
        MainActivity main = mainOnMeTab();
        main.findViewById(R.id.myinfoCard).performClick();
        // The started intent has to be opened by hand, because Robolectric only records starts.
        Activity card = StartSupport.open(waitForStart(main));
        assertTrue(card instanceof MyinfoCardActivity);
        StartSupport.waitForRequest(portal, "bcazj/au/queryUserVcardInfo.action");

        assertTrue(shows(card, "F1234567") && shows(card, "王小明"));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_qr_image)).getDrawable());
    }

    /** Tapping the user number on the "me" page opens personal info only through the gesture check. */
    @Test
    public void userNumberGoesThroughTheGestureCheck() {
        // Result 1 from the gesture query sends the user to NoteCheckActivity.
        portal.reply("bcazj/au/queryCczjUserHandSecret.action", "{\"handSecretResult\":\"1\"}");
        MainActivity main = mainOnMeTab();
        main.findViewById(R.id.txtUserNo).performClick();
        Intent next = waitForStart(main);
        // the note check opens from the server's gesture reply, not straight to the personal info page
        assertEquals(NoteCheckActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(portal.last("bcazj/au/queryCczjUserHandSecret.action"));
    }

    /** A handwritten signature drawn on the pad is uploaded from the "me" page. */
    @Test
    public void drawnSignatureIsUploaded() {
        portal.reply("bcazj/workflow/workFlow_updateEmpSignature.action", "{}");
        MainActivity main = mainOnMeTab();
        main.findViewById(R.id.sign_name_upload).performClick();
        // The pad intent is kept so the result can be delivered back to main against that same
        // intent.
        Intent padIntent = waitForStart(main);
        Activity pad = StartSupport.open(padIntent);
        assertTrue(pad instanceof UploadSignNameActivity);
        StartSupport.settle();
        View sign = pad.findViewById(R.id.sign_view);
        // Three points make one stroke on sign_view, so the pad has something to save.
        touch(sign, MotionEvent.ACTION_DOWN, 40, 40);
        touch(sign, MotionEvent.ACTION_MOVE, 120, 90);
        touch(sign, MotionEvent.ACTION_MOVE, 220, 60);
        touch(sign, MotionEvent.ACTION_UP, 220, 60);
        pad.findViewById(R.id.sign_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        Intent result = shadowOf(pad).getResultIntent();
        assertNotNull(result.getStringExtra("sinName"));

        // Delivers the pad's result to MainActivity as if the pad had returned, and that leads to
        // the upload.
        shadowOf(main).receiveResult(padIntent, Activity.RESULT_OK, result);
        PortalServer.Request upload = StartSupport.waitForRequest(portal, "bcazj/workflow/workFlow_updateEmpSignature.action");
        assertEquals("acct-token", upload.header("token"));
        // chomeSign is the field name the upload body is checked for.
        assertTrue(upload.body().contains("chomeSign"));
    }

    /** A portrait whose crop comes back as an address instead of an inline picture is uploaded. */
    @Test
    public void portraitCroppedToAnAddressIsUploaded() throws Exception {
        portal.reply("bcazj/au/personImgUpload.action", "{\"filePath\":\"/img/F1234567.png\"}");
        Activity info = open(UserInfoActivity.class, "com.valnovo.macfamily.activity.UserInfoFragment.userinfo",
                "{\"empNo\":\"F1234567\",\"empName\":\"王小明\",\"portraitPath\":\"/img/old.png\"}");
        info.findViewById(R.id.userImg).performClick();
        // The dialog's imageBtn picks the picture source, which starts a picker intent.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageBtn).performClick();
        // A real 150 x 150 PNG is written into the cache, so the Uri points at a readable file.
        File photo = new File(info.getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // First result: the picked picture, answered with the file Uri; the screen then starts a
        // crop.
        shadowOf(info).receiveResult(waitForStart(info), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = waitForStart(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());

        // Second result: the crop, answered with a data Uri and no inline bitmap extra, which is
        // the address case this test covers.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        PortalServer.Request upload = StartSupport.waitForRequest(portal, "bcazj/au/personImgUpload.action");
        // The picture is sent as a multipart form upload.
        assertTrue(upload.header("content-type").startsWith("multipart/form-data"));
    }

    /** Settings open the sign-notice filters; switching one off saves that filter. */
    @Test
    public void settingsSaveASignNoticeFilter() {
        // One filter with noticeType A on way B and isFilterNotice Y; the screen shows it as
        // checktask_switch being off.
        portal.reply("bcazj/au/personalsetupservice_querySignNoticeFilterByUserNoAndNoticeWay.action", "{\"filters\":["
                + "{\"signNoticeFilterId\":3,\"noticeType\":\"A\",\"noticeWay\":\"B\",\"isFilterNotice\":\"Y\"}]}");
        portal.reply("bcazj/au/personalsetupservice_saveSignNotice.action", "{\"filter\":{\"signNoticeFilterId\":9}}");
        Activity settings = open(SettingActivity.class);
        settings.findViewById(R.id.noticess_setting).performClick();
        Activity notices = StartSupport.open(waitForStart(settings));
        assertTrue(notices instanceof NoticeSettingActivity);
        PortalServer.Request query = StartSupport.waitForRequest(portal,
                "bcazj/au/personalsetupservice_querySignNoticeFilterByUserNoAndNoticeWay.action");
        // The notice way B is sent as type=B.
        assertTrue(query.body().contains("type=B"));
        assertFalse(((SwitchButton) notices.findViewById(R.id.checktask_switch)).isChecked());

        notices.findViewById(R.id.notice_checkcomplete_switch).performClick();
        // The wait matches the save by noticeType C, so a save for some other type does not end
        // it.
        StartSupport.waitUntil("the saved filter", () -> {
            PortalServer.Request save = portal.last("bcazj/au/personalsetupservice_saveSignNotice.action");
            return save != null && save.body().contains("\"noticeType\":\"C\"");
        });
        JSONObject filter = JSON.parseObject(portal.last("bcazj/au/personalsetupservice_saveSignNotice.action").body())
                .getJSONObject("filter");
        // Switching this filter off saves isFilterNotice Y for way B.
        assertEquals("Y", filter.getString("isFilterNotice"));
        assertEquals("B", filter.getString("noticeWay"));
    }

    /** The chosen language is saved for the app and its word list fetched. */
    @Test
    public void chosenLanguageIsSavedAndItsWordsFetched() {
        Activity choice = open(ChoiceLanguageActivity.class);
        StartSupport.settle();
        assertTrue(shows(choice, "简体中文") && shows(choice, "English"));
        RecyclerView list = choice.findViewById(R.id.list);
        // Row 1 is the second language in the list, the one saved as en below.
        list.getChildAt(1).performClick();
        StartSupport.settle();
        choice.findViewById(R.id.sure).performClick();

        // The word list comes through the shared requestHrApi path, with the real interface named
        // in the body.
        StartSupport.waitForRequest(portal, "question/openApi/requestHrApi");
        assertTrue(portal.last("question/openApi/requestHrApi").body().contains("hrInterface/language/getLanguageList"));
        // The choice is saved under the language key of AppConfig.preference_name.
        assertEquals("en", choice.getSharedPreferences("AppConfig.preference_name", Context.MODE_PRIVATE)
                .getString("language", ""));
        // The static field moves off zh here; tearDown sets it back.
        assertNotEquals("zh", LanguageTranslator.language);
        assertTrue(choice.isFinishing());
    }
}
