/*
 * Gson type token for CertificateApplyB; the fragment argument is accepted but not stored.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.CertificateApplyB;
import com.google.gson.reflect.TypeToken;

class CertificateApplyTypeToken extends TypeToken<CertificateApplyB> {

    CertificateApplyTypeToken(CertificateApplyFragment fragment) {
    }
}
