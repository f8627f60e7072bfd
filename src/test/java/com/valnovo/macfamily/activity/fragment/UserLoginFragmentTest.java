/*
 * Checks the login screen end to end with a fresh RSA key pair. Its public key is served as the
 * queryPk reply, and once an id and password are typed and login is tapped, the passwd field of
 * the login request must decrypt with the matching private key. The device-check and login replies
 * are primed so the flow can reach a stored token. await pumps the main looper between checks, so
 * main-thread callbacks run while the test polls.
 */
package com.valnovo.macfamily.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.valnovo.macfamily.R;
import com.valnovo.macfamily.activity.UserLoginActivity;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.standin.PortalServer;
import com.valnovo.macfamily.util.AppUtil2;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A login through the screen's own requests against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UserLoginFragmentTest {

    private PortalServer portal;

    @Before
    public void startPortal() throws Exception {
        portal = PortalServer.start();
    }

    @After
    public void stopPortal() {
        portal.stop();
    }

    @Test
    public void sendsThePasswordEncryptedWithTheKeyQueryPkReturned() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit pair made for each run, so only this run's private key can open what the app
        // encrypts.
        generator.initialize(2048);
        final KeyPair keys = generator.generateKeyPair();
        // Served as base64 of the public key's standard X.509 encoding.
        portal.reply(Urls.queryPk.getValue(),
                "{\"pk\":\"" + Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()) + "\"}");
        portal.reply(Urls.validUserDevice.getValue(), "{\"deviceValid\":true}");
        // A successful login carrying token t-42, which the test later waits to see stored.
        portal.reply(Urls.login.getValue(),
                "{\"loginSuccess\":true,\"token\":\"t-42\",\"loginUserInfo\":{\"userNo\":\"F1234567\"}}");

        final UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        // Waits until encryptRsa produces ciphertext this key pair can open, so the queried key is
        // in use before the password is typed.
        await(() -> "probe".equals(decrypt(keys, AppUtil2.encryptRsa("probe"))));

        ((EditText) activity.findViewById(R.id.userNoInput)).setText("f1234567");
        ((EditText) activity.findViewById(R.id.userPassInput)).setText("pass1234");
        activity.findViewById(R.id.loginButton).performClick();
        // A stored token of t-42 shows the login reply was handled.
        await(() -> "t-42".equals(AppUtil2.getToken(activity)));

        Map<String, String> form = form(portal.last(Urls.login.getValue()).body());
        // Typed in lowercase; the request must carry it upper-cased.
        assertEquals("F1234567", form.get("userNo"));
        // The password must decrypt back to exactly what was typed.
        assertEquals("pass1234", decrypt(keys, form.get("passwd")));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about ten seconds; each round drains the main looper before
        // sleeping.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    /** The form body as sent: key=value pairs joined by '&', values not URL-encoded. */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            // Splits at the first '=' only, so a value may hold '=' as base64 padding does; a pair
            // without '=' gives -1 and substring throws.
            int eq = pair.indexOf('=');
            form.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return form;
    }

    private static String decrypt(KeyPair keys, String base64) {
        // A missing value gives null, so comparisons fail instead of throwing.
        if (base64 == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            // The MIME decoder tolerates line breaks in the base64. ISO-8859-1 maps each byte to
            // one char, which is enough for the ASCII texts compared here.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.ISO_8859_1);
        } catch (Exception e) {
            // Any decryption failure gives null, so await keeps polling and the assertion reports
            // a mismatch rather than an exception.
            return null;
        }
    }
}
