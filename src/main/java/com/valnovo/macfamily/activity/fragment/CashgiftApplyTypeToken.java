/*
 * Gson type token for deserializing a CashgiftApplyB; the constructor ignores its fragment
 * argument.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.CashgiftApplyB;
import com.google.gson.reflect.TypeToken;

class CashgiftApplyTypeToken extends TypeToken<CashgiftApplyB> {
    CashgiftApplyTypeToken(CertificateApplyFragment certificateApplyFragment) {
    }
}
