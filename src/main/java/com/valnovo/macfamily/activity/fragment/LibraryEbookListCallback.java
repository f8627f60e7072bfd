/*
 * Handles the server's ebook-list response for LibraryPersonInfoFragment by writing straight into
 * that fragment's fields and views. It parses the "bkEbookList" array into fragment.ebooks and
 * shows the first book's name and creation date. When the array is missing or empty it hides the
 * record row and shows the no-data view. A failed request changes nothing on screen.
 */
package com.valnovo.macfamily.activity.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;
import com.valnovo.macfamily.bean.librarybean.BkEbook;
import text.JsonHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

class LibraryEbookListCallback implements HttpJsonAsyncOptions.HttpJsonOptionsCallback{
    final LibraryPersonInfoFragment fragment;

    LibraryEbookListCallback(LibraryPersonInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void callback(boolean isSuccess, String rt, HttpJsonAsyncOptions options) {
        if (isSuccess) {
            // Gson reads timestamps with a 'T' separator and no zone. sdf shows them as a
            // four-digit year, month and day joined by dots.
            Gson gson = JsonHelper.createGson("yyyy-MM-dd'T'HH:mm:ss");
            final SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            JSONObject jsonObject = JSON.parseObject(rt);
            JSONArray bkEbookArr = jsonObject.getJSONArray("bkEbookList");
            if (bkEbookArr != null) {
                // fragment.ebooks is replaced even when the parsed list is empty.
                fragment.ebooks = gson.fromJson(bkEbookArr.toJSONString(), new TypeToken<List<BkEbook>>(){}.getType());
                if (fragment.ebooks != null && fragment.ebooks.size() > 0) {
                    fragment.mBookName.setText(fragment.ebooks.get(0).getBookname());
                    // A missing creation date is shown as "暂无" instead of being formatted.
                    fragment.mLookDate.setText(fragment.ebooks.get(0).getCreateDate() != null ? sdf.format(fragment.ebooks.get(0).getCreateDate()) : "暂无");
                    // When records exist, mRecordLinear keeps whatever visibility it already had.
                    fragment.mNoData.setVisibility(View.GONE);
                }else {
                    fragment.mRecordLinear.setVisibility(View.GONE);
                    fragment.mNoData.setVisibility(View.VISIBLE);
                }
            }else {
                fragment.mRecordLinear.setVisibility(View.GONE);
                fragment.mNoData.setVisibility(View.VISIBLE);
            }
        }
    }
}
