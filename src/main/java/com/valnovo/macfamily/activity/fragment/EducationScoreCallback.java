/*
 * Fills EducationScoreFragment's score screen from the server reply. On success it takes the
 * "eduScore" object, maps it with Gson into an EducationScore and writes each field it reads into
 * the matching text view on the fragment. It then installs a new adapter on the special-score
 * list. Status codes equal to "1" map to one label, and any other non-null value maps to another.
 * Nothing on screen changes when the request fails, the object is missing or parsing yields null.
 */
package com.valnovo.macfamily.activity.fragment;

import com.valnovo.macfamily.util.NumberUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.SpecializedScoreAdapter;
import com.valnovo.macfamily.bean.EducationScore;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SpecializedScore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class EducationScoreCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final EducationScoreFragment owner;

    EducationScoreCallback(EducationScoreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        // A failed request is ignored silently, and the views keep whatever they showed before.
        if (success) {
            JSONObject jsonObj = JSON.parseObject(result);
            JSONObject dataJson = jsonObj.getJSONObject("eduScore");
            if (dataJson != null) {
                Gson g = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
                EducationScore educationScore = g.fromJson(dataJson.toJSONString(),
                        new TypeToken<EducationScore>() {}.getType());
                // Gson can return null, for example for a JSON null. Returning here means no view
                // is touched.
                if (educationScore == null) {
                    return;
                }
                // Each missing numeric field shows "无". Present values are passed through NumberUtil.round
                // with 2 before display.
                owner.yearCreditTxt.setText(educationScore.getYsxss() == null ? "无"
                        : NumberUtil.round(educationScore.getYsxss(), 2).toString());
                // The yearly status reads getTotalStatus, the same field shown again in
                // totalRealStatusTxt below. "1" gives 达标 and any other non-null value gives 未达标.
                owner.yearCreditAchievedTxt.setText(educationScore.getTotalStatus() == null ? "无"
                        : educationScore.getTotalStatus().equals("1") ? "达标" : "未达标");

                // Per-level values for group, dept and class. These same three values are summed
                // further down into levelScoreTotalTxt.
                owner.groupScoreTxt.setText(educationScore.getGroupSj() == null ? "无"
                        : NumberUtil.round(educationScore.getGroupSj(), 2).toString());
                owner.deptScoreTxt.setText(educationScore.getDeptSj() == null ? "无"
                        : NumberUtil.round(educationScore.getDeptSj(), 2).toString());
                owner.classScoreTxt.setText(educationScore.getClassSj() == null ? "无"
                        : NumberUtil.round(educationScore.getClassSj(), 2).toString());

                // Level statuses follow the same rule as the yearly status. The comparison uses
                // exact equals, so a value such as " 1" with spaces counts as 未达标.
                owner.groupStatusTxt.setText(educationScore.getGroupStatus() == null ? "无"
                        : educationScore.getGroupStatus().equals("1") ? "达标" : "未达标");
                owner.deptStatusTxt.setText(educationScore.getDeptStatus() == null ? "无"
                        : educationScore.getDeptStatus().equals("1") ? "达标" : "未达标");
                owner.classStatusTxt.setText(educationScore.getClassStatus() == null ? "无"
                        : educationScore.getClassStatus().equals("1") ? "达标" : "未达标");

                // Required amounts per category, in the order zz, zcg, tgi, xl, js, ie, read from
                // the Zrl getters; the ie row reads the Iexy getters. The Sj, Srl and Status
                // blocks below keep the same category order.
                owner.zzRequiredTxt.setText(educationScore.getZzZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getZzZrl(), 2).toString());
                owner.zcgRequiredTxt.setText(educationScore.getZcgZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getZcgZrl(), 2).toString());
                owner.tgiRequiredTxt.setText(educationScore.getTgiZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getTgiZrl(), 2).toString());
                owner.xlRequiredTxt.setText(educationScore.getXlZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getXlZrl(), 2).toString());
                owner.jsRequiredTxt.setText(educationScore.getJsZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getJsZrl(), 2).toString());
                owner.ieRequiredTxt.setText(educationScore.getIexyZrl() == null ? "无"
                        : NumberUtil.round(educationScore.getIexyZrl(), 2).toString());

                // Sj values per category, in the same order as the required amounts above.
                owner.zzScoreTxt.setText(educationScore.getZzSj() == null ? "无"
                        : NumberUtil.round(educationScore.getZzSj(), 2).toString());
                owner.zcgScoreTxt.setText(educationScore.getZcgSj() == null ? "无"
                        : NumberUtil.round(educationScore.getZcgSj(), 2).toString());
                owner.tgiScoreTxt.setText(educationScore.getTgiSj() == null ? "无"
                        : NumberUtil.round(educationScore.getTgiSj(), 2).toString());
                owner.xlScoreTxt.setText(educationScore.getXlSj() == null ? "无"
                        : NumberUtil.round(educationScore.getXlSj(), 2).toString());
                owner.jsScoreTxt.setText(educationScore.getJsSj() == null ? "无"
                        : NumberUtil.round(educationScore.getJsSj(), 2).toString());
                owner.ieScoreTxt.setText(educationScore.getIexySj() == null ? "无"
                        : NumberUtil.round(educationScore.getIexySj(), 2).toString());

                // Srl values per category, again in the order zz, zcg, tgi, xl, js, ie.
                owner.zzRealTxt.setText(educationScore.getZzSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getZzSrl(), 2).toString());
                owner.zcgRealTxt.setText(educationScore.getZcgSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getZcgSrl(), 2).toString());
                owner.tgiRealTxt.setText(educationScore.getTgiSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getTgiSrl(), 2).toString());
                owner.xlRealTxt.setText(educationScore.getXlSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getXlSrl(), 2).toString());
                owner.jsRealTxt.setText(educationScore.getJsSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getJsSrl(), 2).toString());
                owner.ieRealTxt.setText(educationScore.getIexySrl() == null ? "无"
                        : NumberUtil.round(educationScore.getIexySrl(), 2).toString());

                // Category statuses use a different label pair from the level statuses: "1" shows
                // 修满 and any other non-null value shows 可修.
                owner.zzStatusTxt.setText(educationScore.getZzStatus() == null ? "无"
                        : educationScore.getZzStatus().equals("1") ? "修满" : "可修");
                owner.zcgStatusTxt.setText(educationScore.getZcgStatus() == null ? "无"
                        : educationScore.getZcgStatus().equals("1") ? "修满" : "可修");
                owner.tgiStatusTxt.setText(educationScore.getTgiStatus() == null ? "无"
                        : educationScore.getTgiStatus().equals("1") ? "修满" : "可修");
                owner.xlStatusTxt.setText(educationScore.getXlStatus() == null ? "无"
                        : educationScore.getXlStatus().equals("1") ? "修满" : "可修");
                owner.jsStatusTxt.setText(educationScore.getJsStatus() == null ? "无"
                        : educationScore.getJsStatus().equals("1") ? "修满" : "可修");
                owner.ieStatusTxt.setText(educationScore.getIexyStatus() == null ? "无"
                        : educationScore.getIexyStatus().equals("1") ? "修满" : "可修");

                // Unlike the single fields, a missing level value counts as 0 here, so this total
                // never shows 无. For example, group 12.5, dept null and class 3.25 sum to 15.75
                // before rounding. The sum is held as a float.
                float levelScoreTotal = (educationScore.getGroupSj() == null ? 0
                        : educationScore.getGroupSj()) + (educationScore.getDeptSj() == null ? 0 : educationScore.getDeptSj())
                        + (educationScore.getClassSj() == null ? 0 : educationScore.getClassSj());
                owner.levelScoreTotalTxt
                        .setText(NumberUtil.round(levelScoreTotal, 2).toString());

                // The totals are rounded like the other numbers. The total status repeats the
                // yearly-status rule on the same getTotalStatus field.
                owner.totalRealHourTxt.setText(educationScore.getTotalSj() == null ? "无"
                        : NumberUtil.round(educationScore.getTotalSj(), 2).toString());
                owner.totalGetHourTxt.setText(educationScore.getTotalSrl() == null ? "无"
                        : NumberUtil.round(educationScore.getTotalSrl(), 2).toString());
                owner.totalRealStatusTxt.setText(educationScore.getTotalStatus() == null ? "无"
                        : educationScore.getTotalStatus().equals("1") ? "达标" : "未达标");
                // The dabiao value is shown as-is with a percent sign appended, not through NumberUtil.round.
                owner.totalStudyRateTxt.setText(educationScore.getDabiao() == null ? "无" : educationScore.getDabiao() + "%");

                // The list goes to a new adapter exactly as returned, and that adapter replaces
                // any earlier one each time a reply arrives.
                List<SpecializedScore> specialScores = educationScore.getSpecialScores();
                owner.specialScoreList
                        .setAdapter(new SpecializedScoreAdapter(owner.getActivity(), specialScores));
            }
        }

    }
}
