/*
 * Gson type token for HrJobRecruit; the fragment passed to the constructor is not kept.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HrJobRecruit;
import androidx.fragment.app.Fragment;
import com.google.gson.reflect.TypeToken;

class HrJobRecruitTypeToken extends TypeToken<HrJobRecruit> {
    HrJobRecruitTypeToken(Fragment listFragment) {

    }
}
