/*
 * Loads attachment metadata for the sign detail screen and opens the files it names. run() picks
 * one of two query endpoints and a parameter name from isById, then posts the affix value with the
 * user's token through HttpJsonTask, which shows a translated loading mask. The callback parses
 * the reply. In group mode it reads a fileInfoList array and either shows a popup list or opens
 * the single file; in id mode it reads one fileInfo object and opens it. Every file is opened
 * through SignDetailActivity.openAffixFile.
 */
package com.valnovo.macfamily.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.FileInfo;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import com.valnovo.macfamily.util.DisplayUtil;

/**
 * Holds three values, all fixed at construction: the activity used for context, toasts and the
 * popup, the lookup mode, and the id or group number to send.
 */
class AffixLoadTask implements Runnable {
    final SignDetailActivity activity;
    final boolean isById;
    final String affixValue;
    AffixLoadTask(SignDetailActivity activity, boolean isById, String affixValue) {
        this.activity = activity;
        this.isById = isById;
        this.affixValue = affixValue;
    }
    @Override
    public void run() {
        String url = null, param = null;
        // When isById is true, the query asks for one file by its id. When it is false, it asks
        // for a group, whose reply may hold several files.
        if (isById) {//根据文件ID获取文件
            url = Urls.queryAffixById.getValue();
            param = "affixId";
        } else {//根据组号获取文件
            url = Urls.queryAffix.getValue();
            param = "affixGroupNo";
        }
        // With a null or empty value, nothing is sent and no message is shown.
        if (affixValue != null && !"".equals(affixValue)) {
            String paramValue = null;
            if (affixValue != null && !"".equals(affixValue))
                paramValue = affixValue;
            else {
                Toast.makeText(activity.getBaseContext(), "附件组号为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The builder collects the POST method, URL, token, a single form parameter and the
            // mask text; execute() sends the request. The callback set below receives the success
            // flag and the raw reply string.
            HttpJsonTask.HttpJsonAsyncTaskBuilder builder = new HttpJsonTask.HttpJsonAsyncTaskBuilder(activity);
            builder.usePost();
            builder.setUrl(url);
            builder.setToken(AppUtil2.getToken(activity));
            builder.addParam(param, (Object) paramValue);
            builder.setMaskMessage(new LanguageTranslator().translate("加载中..."));
            builder.setCallback(new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                @Override
                public void callback(boolean success, String result, HttpJsonAsyncOptions httpJsonAsyncOptions) {
                    // A failed request is dropped without any message; the reply is parsed only on
                    // success.
                    if (success) {
                        JSONObject jobj = JSON.parseObject(result);
                        if (!isById) {
                            // Group mode expects a fileInfoList array. When that key is missing,
                            // the user gets an "attachment does not exist" toast.
                            JSON fileInfoList = (JSON) jobj.getJSONArray("fileInfoList");
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            if (fileInfoList != null) {
                                String fileInfos = fileInfoList.toJSONString();
                                try {
                                    // fastjson maps each array element to a FileInfo, keeping the
                                    // reply's order.
                                    List<FileInfo> files = JSON.parseArray(fileInfos, FileInfo.class);
                                    if (files != null) {
                                        // Several files are shown in a popup list. A single
                                        // file opens directly, and an empty list opens nothing.
                                        if (files.size() > 1) {//多个文件
                                            // The popup is a vertical layout padded 10dp on each
                                            // side, holding a grey header label above the file
                                            // list.
                                            LinearLayout myLayout = new LinearLayout(activity.getApplication());
                                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            myLayout.setOrientation(LinearLayout.VERTICAL);
                                            myLayout.setLayoutParams(params);
                                            Integer tenDp = DisplayUtil.dip2px(activity.getApplication(), 10f);
                                            myLayout.setPadding(tenDp, tenDp, tenDp, tenDp);
                                            myLayout.setGravity(Gravity.CENTER);
                                            ListView listView = new ListView(activity);
                                            listView.setElevation(DisplayUtil.dip2px(activity.getApplication(), 10f));
                                            listView.setLayoutParams(new ViewGroup.LayoutParams(params));
                                            // The adapter reads straight from files, so the rows
                                            // follow the reply order. getItemId returns 0 for
                                            // every row, so click handling relies on the position
                                            // instead of the id.
                                            listView.setAdapter(new BaseAdapter() {
                                                @Override
                                                public int getCount() {
                                                    return files.size();
                                                }

                                                @Override
                                                public Object getItem(int position) {
                                                    return files.get(position);
                                                }

                                                @Override
                                                public long getItemId(int position) {
                                                    return 0;
                                                }

                                                @Override
                                                public View getView(int position, View convertView, ViewGroup parent) {
                                                    // Rows are recycled: a new simple_list_item_1 is
                                                    // inflated only when no old view is passed in. text1
                                                    // is set every time, so a reused row shows its new
                                                    // file's original name.
                                                    if (convertView == null) {
                                                        convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, null, false);
                                                    }
                                                    TextView text = (TextView) convertView.findViewById(android.R.id.text1);
                                                    text.setTextSize(15);
                                                    text.setText(files.get(position).getFileOldName());
                                                    return convertView;
                                                }
                                            });
                                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                    // getItemAtPosition returns the adapter's getItem
                                                    // for that row, which is the FileInfo at the same
                                                    // index in files.
                                                    FileInfo fileInfo = (FileInfo) parent.getItemAtPosition(position);
                                                    SignDetailActivity.openAffixFile(activity, fileInfo);
                                                }
                                            });
                                            // The header asks the user to tap a file to view it.
                                            // It is added before the list, so it sits above it.
                                            TextView global = new TextView(activity.getApplication());
                                            global.setText("请点击查看");
                                            global.setLayoutParams(params);
                                            global.setTextColor(activity.getResources().getColor(R.color.black));
                                            global.setGravity(Gravity.CENTER);
                                            global.setBackgroundColor(activity.getResources().getColor(R.color.grey_7));
                                            myLayout.addView(global);
                                            myLayout.addView(listView);
                                            // The finished layout is handed to the activity, which
                                            // shows it as a popup.
                                            activity.showPopupWindow(myLayout);
                                        } else if (files.size() == 1) {//一个文件
                                            FileInfo fileInfo = files.get(0);
                                            SignDetailActivity.openAffixFile(activity, fileInfo);
                                        }
                                    }
                                } catch (JsonSyntaxException e) {
                                    // Parse errors caught here are only logged, and no file is
                                    // opened.
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(activity.getBaseContext(), "附件不存在！", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Id mode expects a single fileInfo object; when it is missing, a
                            // "failed to get file" toast is shown.
                            JSON fi = jobj.getJSONObject("fileInfo");
                            // Gson reads dates in the pattern year-month-day, a literal T, then
                            // hours, minutes and seconds.
                            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                            Type type = new TypeToken<FileInfo>() {
                            }.getType();
                            if (fi != null) {
                                // The fastjson object is turned back into a string so that Gson
                                // can build the FileInfo with its date pattern.
                                FileInfo fileInfo = gson.fromJson(fi.toJSONString(), type);
                                SignDetailActivity.openAffixFile(activity, fileInfo);
                            } else {
                                Toast.makeText(activity, "获取文件失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            builder.execute();
        }
    }
}
