/*
 * Handles the questionnaire-header response for PaperDetailFragment. A parsed PaperHead is stored
 * on the owner, its joined flag is copied over, and the owner's views are bound from it. A failed
 * request or a null parse result instead shows a translated error toast and finishes the owner's
 * activity. A success whose paperHead is missing or empty does nothing at all.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.PaperHead;
import com.valnovo.macfamily.util.LanguageTranslator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import text.JsonHelper;

class PaperHeadCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback {
	final View view;
	final PaperDetailFragment owner;

	@Override
    public void callback(boolean success, String resultStr, HttpJsonAsyncOptions options) {
        if (success) {
            JSONObject result = JSON.parseObject(resultStr);
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            JSONObject json = result.getJSONObject("paperHead");
            if (json == null || json.isEmpty())
                return;
            owner.paper = gson.fromJson(json.toJSONString(), new TypeToken<PaperHead>() {
            }.getType());
            if (owner.paper != null) {
                // The flag is copied first so it is already set on the owner when bindViews runs.
                owner.isJoined = owner.paper.getIsJoined();
                owner.bindViews(view);
            } else {
                // The message is queued as one item in a TranslationBatch and sent by flush. The
                // toast appears only when translated text comes back through the callback. It uses
                // MainActivity.instance rather than the activity that is finished just below.
                LanguageTranslator.TranslationBatch translationBatch = new LanguageTranslator.TranslationBatch();
                JSONObject item = LanguageTranslator.TranslationBatch.createItem("問卷調查編號無效！", new LanguageTranslator.TextCallback() {
                    @Override
                    public void onText(String text) {
                        Toast.makeText(MainActivity.instance, text, Toast.LENGTH_SHORT).show();
                    }
                });
                translationBatch.items.add(item);
                translationBatch.flush();
                // getActivity() returns null once the fragment is detached, and in that case the
                // finish is skipped.
                if (owner.getActivity() != null)
                    owner.getActivity().finish();
            }
        } else {
            // Same translated message and finish as the null-paper case above.
            LanguageTranslator.TranslationBatch translationBatch = new LanguageTranslator.TranslationBatch();
            JSONObject item = LanguageTranslator.TranslationBatch.createItem("問卷調查編號無效！", new LanguageTranslator.TextCallback() {
                @Override
                public void onText(String text) {
                    Toast.makeText(MainActivity.instance, text, Toast.LENGTH_SHORT).show();
                }
            });
            translationBatch.items.add(item);
            translationBatch.flush();
            if (owner.getActivity() != null)
                owner.getActivity().finish();
        }
    }

	PaperHeadCallback(PaperDetailFragment fragment, View view) {
		super();
		owner = fragment;
		this.view = view;
	}
}
