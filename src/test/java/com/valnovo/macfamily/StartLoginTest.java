/*
 * Each test starts with cleared static app state and a new PortalServer, which is stopped after
 * the test. A test sets the replies it needs, opens a screen with StartSupport.open, types into
 * fields and clicks, then waits either for the next started activity or for the screen to finish.
 * It then asserts on what the portal recorded (headers, queries, form or JSON bodies), on what
 * AppUtil2 stored, and on the result the screen set.
 */
package com.valnovo.macfamily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.FirstActivity;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.activity.UserForgetActivity;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.activity.UserRegisterActivity;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.PasswordEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;

/** The start with a stored login, logging in, registering, a forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class StartLoginTest {

    /**
     * A new server per test, so last() only sees this test's requests.
     */
    private PortalServer portal;

    @Before
    public void setUp() throws Exception {
        // Static state is cleared before the server starts, so cached preferences or a cached key
        // cannot carry over from the previous test.
        StartSupport.resetAppState();
        portal = PortalServer.start();
    }

    @After
    public void tearDown() {
        portal.stop();
    }

    /**
     * setText fires the field's text watchers just as typing does, which is how the register tests
     * trigger the employee-number lookup.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Same pattern as in StartApp: the array carries the intent out of the lambda, and each call
     * consumes one queued intent.
     */
    private static Intent waitForStart(Activity activity) {
        Intent[] started = new Intent[1];
        StartSupport.waitUntil("a screen to open", () -> (started[0] = StartSupport.nextStarted(activity)) != null);
        return started[0];
    }

    /** A stored token is checked and refreshed, and the start screen moves on by itself. */
    @Test
    public void storedTokenIsRenewedAndTheStartScreenMovesOnToTheMainScreen() throws Exception {
        // Stores the user from the reply file along with a token that the reply below replaces.
        StartSupport.storeLogin("old-token");
        portal.reply("bcazj/au/validToken.action", "{\"loginSuccess\":true,\"token\":\"fresh-token\","
                + "\"loginUserInfo\":{\"userId\":\"10001\",\"userNo\":\"F1234567\",\"empNo\":\"F1234567\"}}");

        Activity first = StartSupport.open(StartSupport.launcher());
        assertTrue(first instanceof FirstActivity);
        Intent next = waitForStart(first);

        // The check carried the stored token in its header; the new token has replaced it only
        // afterwards.
        assertEquals("old-token", portal.last("bcazj/au/validToken.action").header("token"));
        assertEquals("fresh-token", AppUtil2.getToken(first));
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With an expired token, the stored login is dropped and the login screen opens. */
    @Test
    public void expiredTokenLeadsToTheLoginScreen() throws Exception {
        StartSupport.storeLogin("old-token");
        // A false loginSuccess is the expired case.
        portal.reply("bcazj/au/validToken.action", "{\"loginSuccess\":false}");

        Activity first = StartSupport.open(StartSupport.launcher());
        Intent next = waitForStart(first);

        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        // loadLoginUser still returns an object, but its userId is null, so the stored user was
        // cleared.
        assertNull(AppUtil2.loadLoginUser(first).getUserId());
        // The start screen finishes, so going back from the login screen does not return to it.
        assertTrue(first.isFinishing());
    }

    /** The device check, then the login with the password encrypted by the served key. */
    @Test
    public void loginSavesTokenAndUserAndOpensTheMainScreen() throws Exception {
        // Opened directly with no stored login, so no token check runs before it.
        Activity login = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        // The key must arrive before the click, because the password is encrypted with it.
        StartSupport.waitForRequest(portal, "bcazj/login/queryPk.action");
        // Typed in lower case; the assertions expect upper case in both requests, so the app
        // converts it.
        type(login, R.id.userNoInput, "f1234567");
        type(login, R.id.userPassInput, "secret1");
        login.findViewById(R.id.loginButton).performClick();
        Intent next = waitForStart(login);

        // The device check comes first and sends the user number in the query string, not the
        // body.
        assertTrue(portal.last("bcazj/login/validUserDevice.action").query.contains("userNo=F1234567"));
        // The login body is form-encoded, so it is split into fields.
        Map<String, String> sent = StartSupport.form(portal.last("bcazj/login/doLogin.action").body());
        assertEquals("F1234567", sent.get("userNo"));
        // the device check and the login name the same device
        assertNotNull(sent.get("clientImeiNo"));
        assertEquals(sent.get("clientImeiNo"),
                StartSupport.form(portal.last("bcazj/login/validUserDevice.action").query).get("clientImeiNo"));
        assertNotNull(sent.get("passwd"));
        // Only that the password is not sent in plain text is checked, since the exact ciphertext
        // is not fixed.
        assertNotEquals("secret1", sent.get("passwd"));
        // No doLogin reply was set in this test, so the token comes from the portal's default
        // reply.
        assertEquals("standin-token-0001", AppUtil2.getToken(login));
        assertEquals("F1234567", AppUtil2.loadLoginUser(login).getUserNo());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Register from the login screen: name and phone looked up, SMS code, the new account. */
    @Test
    public void registerSendsTheAccountAndReturnsItToTheLoginScreen() throws Exception {
        // The lookup reply supplies the name and full phone number, with existUser false so
        // registration may go on.
        portal.reply("bcazj/nau/queryEmpNameByEmpNo.action", "{\"empName\":\"李四\",\"existUser\":false,"
                + "\"telphoneNo\":\"13912345678\",\"pageHint\":{\"hint\":\"温馨提示\"}}");
        // The server sends the code's MD5, and the screen compares the typed code's MD5 with it.
        portal.reply("bcazj/nau/querySmsCode.action", "{\"smsCode\":\"" + PasswordEncoder.encode("2468", 32) + "\"}");
        // The insert reply reports success, so the screen finishes with a result.
        portal.reply("bcazj/nau/insertUserInfo.action", "{\"success\":true}");
        Activity login = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        // The register screen is started from the login screen, so the result below goes back to
        // it.
        login.findViewById(R.id.registBtn).performClick();
        Activity register = StartSupport.open(waitForStart(login));
        assertTrue(register instanceof UserRegisterActivity);

        // Typing the number starts the lookup; its reply must be handled before the SMS button can
        // use the phone number.
        type(register, R.id.userNoInput, "F7654321");
        StartSupport.waitForRequest(portal, "bcazj/nau/queryEmpNameByEmpNo.action");
        register.findViewById(R.id.smsBtn).performClick();
        StartSupport.waitForRequest(portal, "bcazj/nau/querySmsCode.action");
        type(register, R.id.validCodeInput, "2468");
        type(register, R.id.userPassInput, "secret1");
        type(register, R.id.passRepeatInput, "secret1");
        // Registration runs asynchronously, so the test waits for the screen to finish rather than
        // for a started activity.
        register.findViewById(R.id.regitButton).performClick();
        StartSupport.waitUntil("the registration", register::isFinishing);

        // Unlike login, the insert request carries a JSON body.
        JSONObject sent = JSON.parseObject(portal.last("bcazj/nau/insertUserInfo.action").body());
        assertEquals("F7654321", sent.getString("userNo"));
        // The full number from the lookup is sent, not the masked one shown in the field.
        assertEquals("13912345678", sent.getString("telphoneNo"));
        // The result carries the new user number back to the login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals("F7654321", shadowOf(register).getResultIntent().getStringExtra("userNo"));
    }

    /**
     * A China Telecom number (prefix 133) is first told to use the other channel; the second tap
     * gets the code through the SMS SDK, and the account is registered with it.
     */
    @Test
    public void registerWithATelecomNumberGetsTheCodeOnTheSecondTap() throws Exception {
        // The phone number starts with 133.
        portal.reply("bcazj/nau/queryEmpNameByEmpNo.action", "{\"empName\":\"李四\",\"existUser\":false,"
                + "\"telphoneNo\":\"13312345678\",\"pageHint\":{\"hint\":\"温馨提示\"}}");
        portal.reply("bcazj/nau/insertUserInfo.action", "{\"success\":true}");
        Activity register = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class));
        type(register, R.id.userNoInput, "F7654321");
        EditText phone = register.findViewById(R.id.mobilPhoneInput);
        // The field shows only the first three and last four digits, with four asterisks between.
        StartSupport.waitUntil("the phone number", () -> "133****5678".equals(phone.getText().toString()));

        // Two taps: the first only shows the notice and the second requests the code.
        register.findViewById(R.id.smsBtn).performClick();
        register.findViewById(R.id.smsBtn).performClick();
        // Lets the second tap's work run before the log is read.
        StartSupport.settle();
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("SMSSDK");
        // Exactly one SDK log line, so only the second tap asked the SDK for a code.
        assertEquals(1, sms.size());
        // the SDK stand-in logs the code it made at the end of its message
        type(register, R.id.validCodeInput, sms.get(0).msg.substring(sms.get(0).msg.length() - 4));
        type(register, R.id.userPassInput, "secret1");
        type(register, R.id.passRepeatInput, "secret1");
        register.findViewById(R.id.regitButton).performClick();
        StartSupport.waitUntil("the registration", register::isFinishing);

        // The code came only from the SDK; the portal's SMS path was never called.
        assertNull(portal.last("bcazj/nau/querySmsCode.action"));
        assertEquals("13312345678", JSON.parseObject(portal.last("bcazj/nau/insertUserInfo.action").body()).getString("telphoneNo"));
    }

    /** A forgotten password is reset with the ID card and hire date. */
    @Test
    public void forgottenPasswordIsResetWithIdCardAndHireDate() throws Exception {
        // The reply names the user, and the screen returns that name as its result.
        portal.reply("bcazj/nau/updateUserPasswordByIdCard.action", "{\"userNo\":\"F1234567\"}");
        Activity login = StartSupport.open(new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class));
        login.findViewById(R.id.forgetPassBtn).performClick();
        Activity forget = StartSupport.open(waitForStart(login));
        assertTrue(forget instanceof UserForgetActivity);
        // Like the login screen, the reset screen asks for the key as it opens, and the new
        // password is sent encrypted with it.
        StartSupport.waitForRequest(portal, "bcazj/login/queryPk.action");

        type(forget, R.id.user_id, "F1234567");
        type(forget, R.id.id_card_no, "110101199001011234");
        type(forget, R.id.date_in, "2015-03-02");
        type(forget, R.id.userPassInput, "newpass1");
        type(forget, R.id.passRepeatInput, "newpass1");
        forget.findViewById(R.id.submitBtn).performClick();
        StartSupport.waitUntil("the reset", forget::isFinishing);

        Map<String, String> sent = StartSupport.form(portal.last("bcazj/nau/updateUserPasswordByIdCard.action").body());
        // The ID card number and hire date are sent as typed, in a form-encoded body.
        assertEquals("110101199001011234", sent.get("idCardNo"));
        assertEquals("2015-03-02", sent.get("inDate"));
        // The new password is not sent in plain text.
        assertNotEquals("newpass1", sent.get("passwd"));
        // The user number from the portal's reply goes back to the login screen.
        assertEquals(Activity.RESULT_OK, shadowOf(forget).getResultCode());
        assertEquals("F1234567", shadowOf(forget).getResultIntent().getStringExtra("userNo"));
    }
}
