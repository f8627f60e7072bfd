/*
 * Builds a raw SMS PDU by hand, sends it as an ordered SMS_RECEIVED broadcast to a newly
 * registered SMSBroadcastReceiver, and collects what its listener reports. A message from one
 * sender must yield exactly one code. A message from another sender must yield none.
 */
package com.valnovo.macfamily.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;

import com.valnovo.macfamily.StartSupport;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SMS code of the portal's number fills itself in; other messages are left alone. */
@RunWith(RobolectricTestRunner.class)
public class SMSBroadcastReceiverTest {

    private final List<String> codes = new ArrayList<>();

    /** A received SMS (3GPP SMS-DELIVER, UCS2 text) from the number, as the radio hands it over. */
    private static byte[] pdu(String number, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        // The length byte counts digits, not octets, so it is taken before any F padding is added.
        pdu.write(number.length());
        pdu.write(0x81);
        // An odd digit count is padded with F, and each pair is written low digit first. For
        // example, "123" becomes "123F", which is written as 0x21 and then 0xF3.
        String digits = number.length() % 2 == 0 ? number : number + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x42, 0x21, 0x41, 0x21, 0x00, 0x00, 0x23});
        // UTF-16BE gives two octets per character here, and the length byte counts octets.
        // "您的驗證碼4321" has 9 characters, so the length is 18.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }

    /** Registered and listened to as the phone-change screens do, then an SMS arrives. */
    private void receive(String number, String text) {
        Application app = RuntimeEnvironment.getApplication();
        SMSBroadcastReceiver receiver = new SMSBroadcastReceiver();
        IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        filter.setPriority(Integer.MAX_VALUE);
        app.registerReceiver(receiver, filter);
        // The listener is set after registering but before the broadcast is sent, so the first
        // message already reaches codes.
        receiver.setListener(codes::add);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu(number, text)});
        app.sendOrderedBroadcast(sms, null);
        // settle lets the broadcast be delivered before the receiver is unregistered. Each call
        // registers a new receiver, so one call's receiver never sees another call's message.
        StartSupport.settle();
        app.unregisterReceiver(receiver);
    }

    @Test
    public void theCodeFromThePortalsNumberReachesTheScreen() {
        receive("13905550100", "您的驗證碼4321，請勿告知他人");
        assertEquals(1, codes.size());
        // Only the last four characters are compared, so the reported string may carry other text
        // before the code.
        assertEquals("4321", codes.get(0).substring(codes.get(0).length() - 4));
    }

    @Test
    public void messagesFromOtherNumbersAreIgnored() {
        receive("13912345678", "您的驗證碼4321");
        assertTrue(codes.isEmpty());
    }
}
