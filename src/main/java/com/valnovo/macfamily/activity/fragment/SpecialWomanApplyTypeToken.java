/*
 * Gson type token for SpecialWomanApplyB; the constructor ignores its CertificateApplyFragment
 * argument.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.SpecialWomanApplyB;
import com.google.gson.reflect.TypeToken;

class  SpecialWomanApplyTypeToken extends TypeToken<SpecialWomanApplyB> {
    SpecialWomanApplyTypeToken(CertificateApplyFragment certificateApplyFragment) {
    }
}
