/*
 * Fills UserInfoFragment's union section from a reply carrying a unionMap object. The union name,
 * group and group leader go straight into text views, while the fragment's own joinUnionDate is
 * reparsed and reformatted for display. Tapping the group-member view then opens
 * GroupMemeberActivity with the group number and name. When the request fails or unionMap is
 * absent, all five union views are hidden instead.
 */
package com.valnovo.macfamily.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.GroupMemeberActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class UnionInfoCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final UserInfoFragment fragment;

    UnionInfoCallback(UserInfoFragment userinfofragment) {
        fragment = userinfofragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject unionMap = JSON.parseObject(result).getJSONObject("unionMap");
            if (unionMap != null) {
                String unionName = unionMap.getString("union");
                // unionGroup and unionGroupNo are final because the click listener below captures
                // them.
                final String unionGroup = unionMap.getString("unionGroup");
                String groupLeader = unionMap.getString("groupLeader");
                final String unionGroupNo = unionMap.getString("unionGroupNo");
                // Display pattern; the second pattern parses the stored timestamp, so the join
                // date is shown in a date-only layout with the time dropped.
                SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy\u5E74MM\u6708dd\u65E5", Locale.CHINA);
                SimpleDateFormat simpledateformat1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);
                Date date = null;
                // The join date comes from the fragment's userInfo, not from unionMap, and
                // userInfo must already be loaded because it is read without a null check.
                String joinUnionDate = fragment.userInfo.getString("joinUnionDate");
                try {
                    // A parse failure or a missing joinUnionDate leaves date null, so the join
                    // date shows as empty.
                    if (joinUnionDate != null) {
                        date = simpledateformat1.parse(joinUnionDate);
                    }
                } catch (ParseException parseexception) {
                    parseexception.printStackTrace();
                }
                // Each missing value is shown as an empty string.
                fragment.unionText.setText(unionName == null ? "" : unionName);
                fragment.groupText.setText(unionGroup != null ? unionGroup : "");
                fragment.grouperText.setText(groupLeader == null ? "" : groupLeader);
                fragment.joinGroupDateText.setText(date != null ? simpledateformat.format(date) : "");
                fragment.groupMemberText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(fragment.getActivity(), GroupMemeberActivity.class);
                        intent.putExtra("GroupMemberFragment.groupNo", unionGroupNo);
                        intent.putExtra("GroupMemberFragment.groupName", unionGroup);
                        fragment.startActivity(intent);
                    }
                });
                // Returning here keeps the fields visible; a failed request or a missing unionMap
                // falls through to hiding all five views.
                return;
            }
        }
        // GONE: the fields also give up their layout space.
        fragment.unionText.setVisibility(View.GONE);
        fragment.groupText.setVisibility(View.GONE);
        fragment.grouperText.setVisibility(View.GONE);
        fragment.joinGroupDateText.setVisibility(View.GONE);
        fragment.groupMemberText.setVisibility(View.GONE);
    }
}
