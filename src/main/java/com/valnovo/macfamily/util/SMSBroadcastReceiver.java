/*
 * Listens for incoming SMS broadcasts, checks each message's sender against a fixed number suffix,
 * and passes the four digits following a fixed prefix text to a registered listener before
 * aborting the broadcast. The listener lives in a static field, so setListener on any receiver
 * instance replaces it for all of them.
 */
package com.valnovo.macfamily.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    public static interface OnCodeReceivedListener {
        public void onCodeReceived(String code);
    }

    private static OnCodeReceivedListener listener;

    public void setListener(OnCodeReceivedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();//获得短信内容对象
            // Each PDU is one raw SMS segment as a byte array and is decoded separately, so a
            // multi-part message is checked part by part.
            Object[] pdus = (Object[]) bundle.get("pdus");//内容获得pdus短信用的是Object
            for (Object pdu : pdus) {
                SmsMessage message = SmsMessage.createFromPdu((byte[]) pdu);
                String address = message.getDisplayOriginatingAddress();
                String fullMessage = message.getDisplayMessageBody();
                long date = message.getTimestampMillis();
                Date date1 = new Date(date);
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateStr = format.format(date1);
                // compare the last 7 digits of the sender number
                if ("5550100".equals(address.subSequence(address.length() > 7 ? address.length() - 7 : 0, address.length()))) {
                    // Only the first match of exactly four digits directly after the prefix text
                    // is used; when none is found the listener receives null.
                    Matcher matcher = Pattern.compile("驗證碼([0-9]{4})").matcher(fullMessage);
                    // group(1) returns just the four digits, without the prefix text.
                    listener.onCodeReceived(matcher.find() ? matcher.group(1) : null);
                    // abortBroadcast only takes effect on ordered broadcasts, where it keeps
                    // lower-priority receivers from seeing a matching message.
                    this.abortBroadcast();
                }
            }
        }
    }
}
