/*
 * Callback for a request on a NoticeListFragment that does nothing on failure. On success it
 * retitles the fragment's first menu item, switches the list adapter to mode 1, hides noticeLinear
 * and sets RESULT_OK on the host activity.
 */
package com.valnovo.macfamily.activity.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.valnovo.macfamily.activity.MainActivity;
import com.valnovo.macfamily.adapter.NoticeAdapter;
import com.valnovo.macfamily.bean.HttpJsonAsyncOptions;

class EditResultCallback implements
        HttpJsonAsyncOptions.HttpJsonOptionsCallback {
    final NoticeListFragment fragment;

    EditResultCallback(NoticeListFragment noticelistfragment) {
        this.fragment = noticelistfragment;
    }

    @Override
    public void callback(boolean success, String result, HttpJsonAsyncOptions options) {
        if (success) {
            this.fragment.menu.getItem(0).setTitle("\u7F16\u8F91");
            ((NoticeAdapter) this.fragment.listView
                    .getAdapter()).setMode(1);
            this.fragment.noticeLinear.setVisibility(View.GONE);
            this.fragment.noticeLinear
                    .setVisibility(View.GONE);
            // If setting the result throws, for example because getActivity() returns null once
            // the fragment is detached, a toast is shown through MainActivity.instance instead.
            try {
                this.fragment.getActivity().setResult(Activity.RESULT_OK);
            } catch (Exception e) {
                Toast.makeText(
                        MainActivity.instance,
                        "\u6570\u636e\u5f02\u5e38\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u9875\u9762\u67e5\u770b\uff01",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
