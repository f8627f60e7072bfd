/*
 * Opens the tapped public notice: the clicked row's item is cast to PubNotice and handed with the
 * fragment to PubNoticeFragment.openNotice. A non-null create date is also formatted in a Chinese
 * year-month-day pattern. Any error from that is only logged, so the notice still opens.
 */
package com.valnovo.macfamily.activity.fragment;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.valnovo.macfamily.bean.PubNotice;

import java.text.SimpleDateFormat;
import java.util.Locale;

class PubNoticeItemClickListener implements AdapterView.OnItemClickListener {
    final PubNoticeFragment fragment;

    PubNoticeItemClickListener(PubNoticeFragment pubNoticeFragment) {
        this.fragment = pubNoticeFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        PubNotice data = (PubNotice) adapterView.getItemAtPosition(position);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINESE);
        if (data.getCreateDate() != null) {
            try {
                sdf.format(data.getCreateDate());
            } catch (Exception e) {
                Log.e("PubNoticeFragment", "转换日期出错", e);
            }
        }
        PubNoticeFragment.openNotice(this.fragment, data);
    }
}
