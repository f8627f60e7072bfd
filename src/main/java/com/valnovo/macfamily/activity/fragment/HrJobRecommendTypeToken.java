/*
 * Gson TypeToken subclass that captures the HrJobRecommend type; its constructor takes a fragment
 * and does nothing with it.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.bean.HrJobRecommend;
import androidx.fragment.app.Fragment;
import com.google.gson.reflect.TypeToken;

class HrJobRecommendTypeToken extends TypeToken<HrJobRecommend> {

    HrJobRecommendTypeToken(Fragment owner) {
    }
}
