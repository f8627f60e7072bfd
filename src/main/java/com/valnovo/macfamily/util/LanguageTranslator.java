/*
 * Translates UI text into the chosen language, backed by a local word store and a remote
 * translation service. Each lookup first asks the store for an entry keyed by source text and
 * target language. A hit is used at once; a miss goes to the service, and the answer is saved with
 * saveIfAbsent. The static language and activity are shared by all instances and set by the
 * constructors, and when language is "zh" text passes through untouched. Single texts go through
 * translate, translateView or translateWithCallback. Whole screens go through collectTexts,
 * partition and TranslationBatch.flush, and fetchLanguageList fills the store from the server.
 */
package com.valnovo.macfamily.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.R;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.Urls;
import com.valnovo.macfamily.util.database.LanguageDao;
import com.valnovo.macfamily.util.database.LanguageEntry;
import text.JsonHelper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.stream.IntStream;

public class LanguageTranslator {
    /**
     * Resolved once when the class loads; every request in this class posts to it.
     */
    static final String webserviceUrl = Urls.webservice.getRealValue();
    /**
     * Two-letter code of the device default locale, used when no language has been saved.
     */
    public static String systemLanguage(){return Locale.getDefault().getLanguage();}
    /**
     * Languages offered for selection; type is matched against language, and findLanguageField
     * reads nameZh from here to label stored entries.
     */
    public static JSONArray languages=new JSONArray(){{
            add(new JSONObject(){{
                put("type","zh");
                put("name","简体中文");
                put("nameZh","简体中文");
                put("image", R.drawable.cn);
            }});
        add(new JSONObject(){{
            put("type","en");
            put("name","English");
            put("nameZh","英文");
            put("image", R.drawable.en);
        }});
        add(new JSONObject(){{
            put("type","vi");
            put("name","Tiếng Việt");
            put("nameZh","越南文");
            put("image", R.drawable.vi);
        }});
    }};
    /**
     * Starts as the system language at class load and is replaced by the saved choice whenever an
     * instance is built; all instances read this one static value.
     */
    public static String language=systemLanguage();
    /**
     * Set only by the Activity constructor and used by every request and preference read,
     * including those of instances made later with create().
     */
    public static Activity activity;

    /**
     * Reads preferences through the static activity, so an earlier of() or init() call must have
     * set it.
     */
    public LanguageTranslator() {
        loadLanguagePreference();
    }
    /**
     * On first run nothing is saved, so the system language is saved and adopted, and later runs
     * keep it even if the device locale changes.
     */
    private void loadLanguagePreference(){
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
        String language = sharedPreferences.getString("language", "");
        if ("".equals(language)) {
            language=systemLanguage();
            saveLanguage(language);
            LanguageTranslator.language=language;
        } else {
            LanguageTranslator.language = language;
        }
    }
    public static LanguageTranslator create() {
        return new LanguageTranslator();
    }
    public static LanguageTranslator of(Activity activity){return new LanguageTranslator(activity);}
    public static LanguageTranslator init(Activity activity){return of(activity);}
    /**
     * Stores the activity in the static field shared by all instances, then loads the saved
     * language.
     */
    LanguageTranslator(Activity activity){ this.activity=activity; loadLanguagePreference();}
    /**
     * Blocking translation: returns the stored word, or waits on the calling thread for the
     * service and returns its first translated string. A thrown exception, an empty response, a
     * result other than "1" or an empty text array leaves "" as the answer. Example: language
     * "en", no entry, reply text ["Hello"] returns "Hello" and stores it labelled 英文.
     */
    public String translate(String text){
        if("zh".equals(language))return text;
        LanguageEntry entry=new LanguageEntry();
        entry.setLocalWord(text);
        entry.setTargetType(language);
        LanguageEntry find = LanguageDao.getInstance().find(entry);
        String ret="" ;
        if(find!=null){
            return find.getTargetWord();
        }else{
            JSONObject json = new TranslateRequest(this,text);

            JSONObject postEntrySys = new JSONObject();
            postEntrySys.put("name","hrInterface/language/Translate");
            postEntrySys.put("type","POST");
            postEntrySys.put("json",json.toJSONString());

            // A fresh pool is built per call and shut down right after its only task is
            // submitted.
            ExecutorService executor = Executors.newFixedThreadPool(2048);
            FutureTask<String> future = new FutureTask<String>(new JsonPostTask(postEntrySys));
            executor.execute(future);
            executor.shutdown();
            try {
                // get() blocks until the posted task ends; an exception from it is printed and the
                // empty answer kept.
                String jsonStr = future.get();
                if(!"".equals(jsonStr)){
                    // The data field holds a JSON string, so it is parsed a second time before
                    // result is read.
                    jsonStr=JSON.parseObject(jsonStr).getString("data");
                    JSONObject jsonData=JSON.parseObject(jsonStr);
                    if("1".equals(jsonData.getString("result"))){
                        JSONArray array = (JSONArray)jsonData.get("text");
                        if(array.size()>0){
                            ret=(String) array.get(0);
                            LanguageEntry languageEntry=new LanguageEntry();
                            languageEntry.setLocalWord(text);
                            languageEntry.setTargetType(language);
                            languageEntry.setTargetTypeName(findLanguageField(language,"nameZh"));
                            languageEntry.setTargetWord(ret);
                            LanguageDao.getInstance().saveIfAbsent(languageEntry);
                        }
                    }
                }
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }
    /**
     * commit() writes synchronously; this only stores the choice and does not change the static
     * language.
     */
    public void saveLanguage(String language) {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
        sharedPreferences.edit().putString("language", language).commit();
    }
    /**
     * Returns fieldName of the last languages entry whose type equals value, or "" when none
     * matches or reading throws; for example ("vi", "nameZh") gives 越南文.
     */
    private static String findLanguageField(String value,String fieldName){
        String ret="";
        try {
            for(int i=0;i<languages.size();i++){
                JSONObject jsonObject = (JSONObject)languages.get(i);
                if(jsonObject.getString("type").equals(value)){
                    ret=jsonObject.getString(fieldName);
                }
            }
        }catch (Exception e){
        }
        return ret;
    }
    /**
     * Sets text on any object with setText(CharSequence): at once for "zh" or a stored word,
     * otherwise later from the network callback, and never if that request fails.
     */
    public void translateView(String text, View view){
        if("zh".equals(language)){
            setTextOn(view,text);
            return;
        }
        LanguageEntry entry=new LanguageEntry();
        entry.setLocalWord(text);
        entry.setTargetType(language);
        LanguageEntry find = LanguageDao.getInstance().find(entry);
        if(find!=null){
            setTextOn(view,find.getTargetWord());
        }else {
            requestTranslation(text,view);
        }
    }
    /**
     * Same flow as translateView but delivers through the callback; on a failed or empty reply the
     * callback is never called.
     */
    public void translateWithCallback(String text, TextCallback callback){
        if("zh".equals(language)){
            callback.onText(text);
            return;
        }
        LanguageEntry entry=new LanguageEntry();
        entry.setLocalWord(text);
        entry.setTargetType(language);
        LanguageEntry find = LanguageDao.getInstance().find(entry);
        if(find!=null){
            callback.onText(find.getTargetWord());
        }else {
            requestTranslation(text,callback);
        }
    }

    /** translateWithCallback under the name the forgotten-password screen calls. */
    public void translate(String text, TextCallback callback) {
        translateWithCallback(text, callback);
    }

    /**
     * Asynchronous single translation used by translateView and translateWithCallback. The reply
     * is stored before delivery, which goes to a View through setTextOn or to a TextCallback; any
     * other callback type only fills the store.
     */
    public void requestTranslation(String text,Object callback) {
        JSONObject postEntrySys = new JSONObject();
        JSONObject json = new JSONObject(){{
            put("from","zh-tw");
            put("sysId","602");
            put("to",language);
            put("text","['"+text+"']");
        }};


        postEntrySys.put("name","hrInterface/language/Translate");
        postEntrySys.put("type","POST");
        postEntrySys.put("json",json.toJSONString());
        // The callback acts only when the request reports success, and delivers nothing when
        // result is not "1" or the text array is empty.
        HttpRequestManager.launch(activity,new HttpJsonAsyncOptions(RequestType.POST, webserviceUrl, new HashMap<>(),postEntrySys,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        public void callback(boolean isSuccess, String jsonStr, HttpJsonAsyncOptions options) {
                            if(isSuccess){
                                JSONObject jsonObject = JsonHelper.getObject(jsonStr, "data");
                                if("1".equals(jsonObject.getString("result"))){
                                    JSONArray array= (JSONArray) jsonObject.get("text");
                                    if (array.size()>0){
                                      String text1 = (String)array.get(0);
                                      LanguageEntry languageEntry=new LanguageEntry();
                                      languageEntry.setLocalWord(text);
                                      languageEntry.setTargetType(language);
                                      languageEntry.setTargetTypeName(findLanguageField(language,"nameZh"));
                                      languageEntry.setTargetWord(text1);
                                      LanguageDao.getInstance().saveIfAbsent(languageEntry);
                                      if(callback instanceof View){
                                          setTextOn(callback,text1);
                                      } else if(callback instanceof TextCallback){
                                          ((TextCallback) callback).onText(text1);
                                      }
                                    }
                                }
                            }
                        }
                    }));

    }
    /**
     * Receives the translated string; not called when a request fails.
     */
    public interface TextCallback {
        void onText(String translation);
    }
    /**
     * Receives a map from each requested source text to its translation.
     */
    public interface BatchResultCallback{
        void onResult(JSONObject jsonObject);
    }
    /** 获取json字符串value,出错时返回空字符串
     */
	public static String getStringOrEmpty(JSONObject jsonObj, String key) {
		try {
			return jsonObj.getString(key);
		} catch (Exception e) {
			return "";
		}
	}
    /**
     * Translates several texts with at most one request and reports them in one map keyed by
     * source text. Stored or "zh" texts are filled in and dropped from list, so list ends in the
     * same order as bathes and reply string i belongs to list.get(i). Example: texts A, B, C with
     * only B stored leaves list [A, C]; reply ["a","c"] yields {B: stored, A: "a", C: "c"}.
     */
    public void translateBatch(BatchResultCallback resultCallback,String... texts){
        List<String> bathes=new ArrayList<>();
        JSONObject jsonResult =new JSONObject();
        List<String> list = new ArrayList<>(Arrays.asList(texts));
        for (int i=0;i<list.size();i++){
            String text = list.get(i);
            LanguageEntry entry=new LanguageEntry();
            entry.setLocalWord(text);
            entry.setTargetType(language);
            LanguageEntry find = LanguageDao.getInstance().find(entry);
            if("zh".equals(language)){
                jsonResult.put(text,text);
                // Removing and stepping i back keeps the loop on the element that slid into this
                // index.
                list.remove(i);
                i--;
            }else if(find==null){
                bathes.add(text);
            }else {
                jsonResult.put(text,find.getTargetWord());
                list.remove(i);
                i--;
            }
        }
        // Nothing is left to fetch, so the callback runs synchronously with the local results.
        if(bathes.size()==0){
            resultCallback.onResult(jsonResult);
            return;
        }
        // Texts are joined into one bracketed, quoted list string, so A and C become ['A','C'].
        String string = String.join("','", bathes);
        String format = JsonHelper.concat("['", string, "']");
        JSONObject postEntrySys = new JSONObject();
        JSONObject json = new JSONObject() {{
            put("from", "zh-tw");
            put("sysId", "602");
            put("to", language);
            put("text", format);
        }};

        postEntrySys.put("name", "hrInterface/language/Translate");
        postEntrySys.put("type", "POST");
        postEntrySys.put("json", json.toJSONString());
        HttpRequestManager.launch(activity, new HttpJsonAsyncOptions(RequestType.POST, webserviceUrl, new HashMap<>(), postEntrySys,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    public void callback(boolean isSuccess, String jsonStr, HttpJsonAsyncOptions options) {
                        if (isSuccess) {
                            JSONObject jsonObject = JsonHelper.getObject(jsonStr, "data");
                            if ("1".equals(jsonObject.getString("result"))) {
                                JSONArray array = (JSONArray) jsonObject.get("text");
                                if (array.size() > 0) {
                                    // A reply item with no matching entry in list throws inside
                                    // the try and is only printed, and the callback still runs
                                    // afterwards. When success, result "1" or a non-empty array is
                                    // missing, the callback is never called.
                                    for(int i=0;i<array.size();i++) {
                                        try {
                                            String text1 = (String) array.get(i);
                                            jsonResult.put(list.get(i),text1);
                                            LanguageEntry languageEntry = new LanguageEntry();
                                            languageEntry.setLocalWord(list.get(i));
                                            languageEntry.setTargetType(language);
                                            languageEntry.setTargetTypeName(findLanguageField(language, "nameZh"));
                                            languageEntry.setTargetWord(text1);
                                            LanguageDao.getInstance().saveIfAbsent(languageEntry);
                                        }catch (Exception e){
                                            System.out.println(e.toString());
                                        }
                                    }
                                    resultCallback.onResult(jsonResult);
                                }
                            }
                        }
                    }
                }));
    }

    /**
     * Asks the service for entries changed since the saved language_time, empty on the first sync,
     * and hands a successful reply to LanguageListSyncTask.
     */
    public void fetchLanguageList() {
        JSONObject postEntry = new JSONObject();
        JSONObject json = new JSONObject() {{
            SharedPreferences sharedPreferences = activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
            put("updateDate", sharedPreferences.getString("language_time", ""));
            put("sysid", "602");
        }};
        postEntry.put("name", "hrInterface/language/getLanguageList");
        postEntry.put("type", "POST");
        postEntry.put("json", json.toJSONString());
        HttpRequestManager.launch(activity, new HttpJsonAsyncOptions(RequestType.POST, webserviceUrl, new HashMap<>(), postEntry,
                new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                    public void callback(boolean isSuccess, String jsonStr, HttpJsonAsyncOptions options) {
                        if (isSuccess) {
                            new LanguageListSyncTask(jsonStr).execute();
                        }
                    }
                }));
    }
    // 将服务端返回的词库保存到本地,并记录同步时间
    private class LanguageListSyncTask extends AsyncTask {
        /**
         * Raw reply body; its data field is itself a JSON string.
         */
        String json = null;

        public LanguageListSyncTask(String json) {
            this.json = json;
        }

        /**
         * Runs off the UI thread and stores each entry of Result through saveIfAbsent. Only when
         * success is true does it stamp language_time with the current local time as yyyy-MM-dd
         * HH:mm:ss, even for an empty list. A bad entry is skipped alone. A failure before the
         * loop skips the stamp, so the next sync asks again from the old time.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            try {
                JSONObject jsonObjectData = JSON.parseObject(json);
                String data = jsonObjectData.getString("data");
                JSONObject jsonObject = JSON.parseObject(data);
                if (jsonObject.getBoolean("success")) {
                    JSONArray array = (JSONArray) jsonObject.get("Result");
                    if (array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            try {
                                JSONObject jsonObject1 = (JSONObject) array.get(i);
                                LanguageEntry languageEntry = new LanguageEntry();
                                languageEntry.setLocalWord(jsonObject1.getString("localWord"));
                                languageEntry.setTargetType(jsonObject1.getString("targetType"));
                                languageEntry.setTargetTypeName(jsonObject1.getString("targetTypeName"));
                                languageEntry.setTargetWord(jsonObject1.getString("targetWord"));
                                languageEntry.setCreateTime(jsonObject1.getString("createTime"));
                                jsonObject1.getString("updateTime");
                                LanguageDao.getInstance().saveIfAbsent(languageEntry);
                            } catch (Exception e) {
                                System.out.println(e.toString());
                            }
                        }
                    }
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    String times = sdf.format(new Date());
                    SharedPreferences sharedPreferences = activity.getSharedPreferences("AppConfig.preference_name", Context.MODE_MULTI_PROCESS);
                    sharedPreferences.edit().putString("language_time", times).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }
    }
    /**
     * Calls a public setText(CharSequence) found by reflection, so a TextView or any similar
     * object works; a missing method or failing call only prints the stack trace.
     */
    public static void setTextOn(Object callback,String text1){
        try {
            Method method = callback.getClass().getMethod("setText",CharSequence.class);
            method.invoke(callback,text1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
    /**
     * 递归收集指定View中文本框的Text,跳过excludes中的id
     */
    @RequiresApi
    public static List collectTexts(View view, JSONArray items, int[] excludes){
        // Depth-first walk. A TextView, including subclasses such as Button and EditText, adds its
        // text unless its id is in excludes or the text is empty. Each item pairs the text with
        // the view itself, and a ViewGroup's children are all visited. Items are appended to the
        // caller's array, which is also returned.
        if(view instanceof TextView){
            try {
                int id = view.getId();
                Boolean isExclude= IntStream.of(excludes).anyMatch(x -> x == id);
                if(!isExclude){
                    String text = ((TextView) view).getText().toString();
                    if(!text.equals("")){
                        items.add(TranslationBatch.createItem(text,view));
                    }
                }
            }catch (Exception e){}
        }
        if (view instanceof ViewGroup) {
            int childcount = ((ViewGroup) view).getChildCount();
            for (int i = 0; i < childcount; i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), items,excludes);
            }
        }
        return items;
    }
    public static List collectViewTexts(View view, JSONArray items, int[] excludes){
        return collectTexts(view, items, excludes);
    }
    /**
     * Splits collected items into batches of subLength and translates each; the return value is
     * partition's.
     */
    public static JSONArray translateTexts(JSONArray array, int subLength) {
        return partition(array, subLength);
    }
     /**
      * Holds items that pair a text with a target object; flush translates them and writes each
      * result back to its target.
      */
     public static class TranslationBatch{
        public JSONArray items=new JSONArray();
        /**
         * object may be a View, a TextCallback or anything else; flush delivers only to the first
         * two.
         */
        public static JSONObject createItem(String text, Object callback){
            JSONObject item=new JSONObject();
            item.put("text",text);
            item.put("object",callback);
            return item;
        }
        public static JSONObject createCallbackItem(String text, TextCallback callback){
            return createItem(text, callback);
        }
        public static JSONObject createTextItem(String text, TextCallback callback){
            return createItem(text, callback);
        }
        /**
         * Delivers stored or "zh" texts at once and removes them from items, leaving items in the
         * same order as bathes; the rest go out in one request. Reply string i is then delivered
         * to items.get(i) and stored. Example: items A, B, C with B stored leaves [A, C]; reply
         * ["a","c"] sets A to "a" and C to "c". A target that is both View and TextCallback
         * receives both.
         */
        public void flush(){
            List<String> bathes=new ArrayList<>();
            for(int i=0;i<items.size();i++){
                String text = ((JSONObject)items.get(i)).getString("text");
                LanguageEntry entry=new LanguageEntry();
                entry.setLocalWord(text);
                entry.setTargetType(language);
                LanguageEntry find = LanguageDao.getInstance().find(entry);
                if("zh".equals(language)){
                    Object callback = ((JSONObject) items.get(i)).get("object");
                    if(callback instanceof View){
                        setTextOn(callback,text);
                    }
                    if(callback instanceof TextCallback){
                        ((TextCallback) callback).onText(text);
                    }
                    items.remove(i);
                    i--;
                }else if(find==null){
                    bathes.add(text);
                }else {
                    Object callback = ((JSONObject) items.get(i)).get("object");
                    if(callback instanceof View){
                        setTextOn(callback,find.getTargetWord());
                    }
                    if(callback instanceof TextCallback){
                        ((TextCallback) callback).onText(find.getTargetWord());
                    }
                    items.remove(i);
                    i--;
                }
            }
            // Everything was resolved locally, so no request is made.
            if(bathes.size()==0){
                return;
            }
            String string = String.join("','", bathes);
            String format = JsonHelper.concat("['", string, "']");
            JSONObject postEntrySys = new JSONObject();
            JSONObject json = new JSONObject() {{
                put("from", "zh-tw");
                put("sysId", "602");
                put("to", language);
                put("text", format);
            }};

            postEntrySys.put("name", "hrInterface/language/Translate");
            postEntrySys.put("type", "POST");
            postEntrySys.put("json", json.toJSONString());
            HttpRequestManager.launch(activity, new HttpJsonAsyncOptions(RequestType.POST, webserviceUrl, new HashMap<>(), postEntrySys,
                    new HttpJsonAsyncOptions.HttpJsonOptionsCallback() {
                        public void callback(boolean isSuccess, String jsonStr, HttpJsonAsyncOptions options) {
                            if (isSuccess) {
                                JSONObject jsonObject = JsonHelper.getObject(jsonStr, "data");
                                if ("1".equals(jsonObject.getString("result"))) {
                                    // Here text is read as a string and parsed into an array,
                                    // unlike the other replies.
                                    JSONArray array = JSON.parseArray(jsonObject.getString("text"));
                                    if (array.size() > 0) {
                                        for(int i=0;i<array.size();i++) {
                                            try {
                                                String text1 = (String) array.get(i);
                                                Object callback = ((JSONObject) items.get(i)).get("object");
                                                if(callback instanceof View){
                                                    setTextOn(callback,text1);
                                                }
                                                if(callback instanceof TextCallback){
                                                    ((TextCallback) callback).onText(text1);
                                                }
                                                LanguageEntry languageEntry = new LanguageEntry();
                                                languageEntry.setLocalWord((String)((JSONObject)items.get(i)).get("text"));
                                                languageEntry.setTargetType(language);
                                                languageEntry.setTargetTypeName(findLanguageField(language, "nameZh"));
                                                languageEntry.setTargetWord(text1);
                                                LanguageDao.getInstance().saveIfAbsent(languageEntry);
                                            }catch (Exception e){
                                                System.out.println(e.toString());
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }));
        }
    }
    // 按subLength分批翻译,返回的数组不会被填充
    public static JSONArray partition(JSONArray array, int subLength) {
        // Null, an empty array or subLength below 1 returns null without translating anything.
        if (array == null || array.size() == 0 || subLength < 1) {
            return null;
        }
        JSONArray temp = new JSONArray();
        int len = array.size();
        // Ceiling division: len 5 and subLength 2 give count 3, so batches cover indexes 0–1, 2–3
        // and 4.
        int count = (len + subLength - 1) / subLength;
        for (int i = 0; i < count; i++) {
            int fromIndex = i * subLength;
            int toIndex = (i + 1) * subLength;
            toIndex = toIndex > len ? len : toIndex;
            List list = array.subList(fromIndex, toIndex);
            TranslationBatch batch=new TranslationBatch();
            for(int j = 0; j < list.size(); j++){
                batch.items.add(list.get(j));
            }
            // Each batch flushes separately, so one request is made per batch that still has
            // unstored texts.
            batch.flush();
        }
        return temp;
    }

}
