/*
 * Loads the user's notice filters into NoticeSettingActivity. On success it clears the five
 * per-type filter fields and appends the parsed filters to the activity's list. It then assigns
 * each filter to a field by notice type A to E. Finally it turns off the switch for each type
 * whose filter has isFilterNotice set to Y. A failure shows a toast.
 */
package com.valnovo.macfamily.activity;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.SignNoticeFilter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

import java.util.List;

class NoticeSettingFiltersLoadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final NoticeSettingActivity activity;

	NoticeSettingFiltersLoadCallback(NoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
    public void callback(boolean success, String response, HttpJsonAsyncOptions options) {
        if (success) {
            // The fields are reset first so a type absent from this reply does not keep a filter
            // from an earlier load. For such a null field, the switch listeners create a fresh
            // filter.
            activity.taskFilter = null;
            activity.noCheckFilter = null;
            activity.completeFilter = null;
            activity.supportFilter = null;
            activity.nossFilter = null;

            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject jobj = JSON.parseObject(response);
            JSONArray maplist = jobj.getJSONArray("filters");
            if (maplist != null && maplist.size() > 0) {
                List<SignNoticeFilter> lists = gson.fromJson(maplist.toJSONString(),
                        new TypeToken<List<SignNoticeFilter>>() {
                        }.getType());
                // addAll appends to whatever the list already holds, so a repeated load keeps
                // earlier entries next to the new ones.
                activity.signNoticeFilters.addAll(lists);

                if (activity.signNoticeFilters.size() > 0) {
                    // Later entries overwrite earlier ones, so when a type appears twice, the last
                    // filter in the list ends up in the field. Types other than A to E are
                    // skipped.
                    for (SignNoticeFilter filter : activity.signNoticeFilters) {
                        if ("A".equals(filter.getNoticeType())) {
                            activity.taskFilter = filter;
                        } else if ("B".equals(filter.getNoticeType())) {
                            activity.noCheckFilter = filter;
                        } else if ("C".equals(filter.getNoticeType())) {
                            activity.completeFilter = filter;
                        } else if ("D".equals(filter.getNoticeType())) {
                            activity.supportFilter = filter;
                        } else if ("E".equals(filter.getNoticeType())) {
                            activity.nossFilter = filter;
                        }
                    }
                    // Only Y turns a switch off. Any other value leaves the switch as it was; this
                    // code never turns a switch on.
                    if (activity.taskFilter != null) {
                        if ("Y".equals(activity.taskFilter.getIsFilterNotice())) {
                            activity.taskSwitch.setChecked(false);
                        }
                    }
                    if (activity.noCheckFilter != null) {
                        if ("Y".equals(activity.noCheckFilter.getIsFilterNotice())) {
                            activity.noCheckSwitch.setChecked(false);
                        }
                    }
                    if (activity.completeFilter != null) {
                        if ("Y".equals(activity.completeFilter.getIsFilterNotice())) {
                            activity.completeSwitch.setChecked(false);
                        }
                    }
                    if (activity.supportFilter != null) {
                        if ("Y".equals(activity.supportFilter.getIsFilterNotice())) {
                            activity.supportSwitch.setChecked(false);
                        }
                    }
                    if (activity.nossFilter != null) {
                        if ("Y".equals(activity.nossFilter.getIsFilterNotice())) {
                            activity.nossSwitch.setChecked(false);
                        }
                    }
                }
            }

        } else {
            Toast.makeText(activity, "查询失败！", Toast.LENGTH_SHORT).show();
        }
    }
}
