/*
 * A Gson type token for PersonalInfoApplyB; its constructor ignores the fragment argument.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.PersonalInfoApplyB;
import com.google.gson.reflect.TypeToken;

class PersonalInfoApplyTypeToken extends TypeToken<PersonalInfoApplyB> {
    PersonalInfoApplyTypeToken(CertificateApplyFragment owner) {}
}
