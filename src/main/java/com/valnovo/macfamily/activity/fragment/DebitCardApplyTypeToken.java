/*
 * Subclass of Gson's TypeToken that fixes DebitCardApplyB as its type argument, so getType()
 * yields that class for deserialization.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.DebitCardApplyB;
import com.google.gson.reflect.TypeToken;

// Gson type token for DebitCardApplyB
class DebitCardApplyTypeToken extends TypeToken<DebitCardApplyB> {

    DebitCardApplyTypeToken(CertificateApplyFragment certificateapplyfragment) {
    }
}
