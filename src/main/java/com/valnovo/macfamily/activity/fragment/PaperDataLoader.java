/*
 * Loads a questionnaire into a PaperQuestionFragment once an integer flag arrives, writing results
 * straight into the fragment's fields. The flag and the fragment's isRealName pick the query URL,
 * and the request is posted with paperNo. The reply's paperBodies and targetEmpProps are parsed
 * with Gson into new lists on the fragment. Bodies that start a titled section are marked first,
 * then the adapters are built from the fragment's lists, its existing answers and isJoined.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.adapter.PaperQuestionAdapter2;
import com.valnovo.macfamily.adapter.EmpPropAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperBody;
import com.valnovo.macfamily.bean.TargetEmpProp;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.AppUtil2;
import com.valnovo.macfamily.util.HttpJsonTask;
import com.valnovo.macfamily.util.IntCallback;
import com.valnovo.macfamily.util.RequestType;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class PaperDataLoader implements IntCallback {
    final PaperQuestionFragment fragment;

    PaperDataLoader(PaperQuestionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValue(int value) {
        // Example: value 1 with isRealName "Y" queries answers by user number; value 1 with any
        // other isRealName, or any value other than 1, queries by terminal number.
        boolean b = value == 1;
        if(b) {
            if("Y".equals(fragment.isRealName)) {
                fragment.submitUrl = Urls.queryAnswersByUserNo.getValue();
            }else {
                fragment.submitUrl = Urls.queryAnswersByTerminalNo.getValue();
            }
        }else {
            fragment.submitUrl = Urls.queryAnswersByTerminalNo.getValue();
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("paperNo", fragment.paperNo);
        // The lists are replaced before the request, so earlier data is dropped and the adapters
        // always get non-null lists even when the reply lacks an array.
        fragment.paperBodies = new ArrayList<>();
        fragment.targetEmpProps = new ArrayList<>();
        HttpJsonAsyncOptions options = new HttpJsonAsyncOptions(true, "正在加载...", true, RequestType.POST, fragment.submitUrl, params, AppUtil2.getToken(fragment.getActivity()), new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
            @Override
            public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
                new ArrayList<>();
                new ArrayList<>();
                // On failure nothing else changes: the lists stay empty and no adapter is set.
                if (success) {
                    JSONObject paperObject = JSON.parseObject(result);
                    // Date fields in the bodies and properties are read in this pattern.
                    Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
                    JSONObject paperHead = paperObject.getJSONObject("paperHead");
                    JSONArray paperBodies = paperObject.getJSONArray("paperBodies");
                    if (paperBodies != null && !paperBodies.isEmpty()) {
                        List<PaperBody> bodies = gson.fromJson(paperBodies.toJSONString(), new TypeToken<List<PaperBody>>() {
                        }.getType());
                        fragment.paperBodies.addAll(bodies);
                        String currentTitle = "";
                        // Finds the first body with a non-null title, marks it as first and
                        // remembers its title.
                        for (int i1 = 0; i1 < fragment.paperBodies.size(); i1++) {
                            if (fragment.paperBodies.get(i1).getItemTitle() == null) continue;
                            currentTitle = fragment.paperBodies.get(i1).getItemTitle();
                            fragment.paperBodies.get(i1).setFirst(true);
                            break;
                        }
                        // Marks each body whose non-null title differs from the last title seen;
                        // for titles A, A, null, B, B the bodies at 0 and 3 are marked, and null
                        // titles are never marked and leave currentTitle unchanged.
                        for (int i1 = 0; i1 < fragment.paperBodies.size(); i1++) {
                            if (fragment.paperBodies.get(i1).getItemTitle() != null && !fragment.paperBodies.get(i1).getItemTitle().equals(currentTitle)) {
                                currentTitle = fragment.paperBodies.get(i1).getItemTitle();
                                fragment.paperBodies.get(i1).setFirst(true);
                            }
                        }
                    }

                    JSONArray targetEmpProps = paperObject.getJSONArray("targetEmpProps");
                    if (targetEmpProps != null && !targetEmpProps.isEmpty()) {
                        List<TargetEmpProp> props = gson.fromJson(targetEmpProps.toJSONString(), new TypeToken<List<TargetEmpProp>>() {
                        }.getType());
                        fragment.targetEmpProps.addAll(props);
                    }

                    // With no target properties, both the list and its enclosing view are hidden
                    // and no adapter is set.
                    if (fragment.targetEmpProps.size() > 0) {
                        fragment.empInfoListView.setAdapter(new EmpPropAdapter(fragment.getActivity(), fragment.targetEmpProps, fragment.ansEmpInfos, fragment.isJoined));
                    } else {
                        fragment.empInfoListView.setVisibility(View.GONE);
                        fragment.empPropView.setVisibility(View.GONE);
                    }

                    fragment.questionListView.setAdapter(new PaperQuestionAdapter2(fragment.getActivity(), fragment.paperBodies, fragment.paperAnsBodies, fragment.isJoined));
                }
            }
        });
        HttpJsonTask.launch(fragment.getActivity(), options);
    }
}
